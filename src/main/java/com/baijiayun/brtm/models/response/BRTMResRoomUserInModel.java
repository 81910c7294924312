package com.baijiayun.brtm.models.response;

import com.baijiayun.brtm.models.BRTMUserModel;

/** user_in: a member came in. */
public class BRTMResRoomUserInModel extends BRTMResRoomModel {
    public BRTMUserModel user;
}
