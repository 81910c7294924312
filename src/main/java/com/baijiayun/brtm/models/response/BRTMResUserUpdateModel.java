package com.baijiayun.brtm.models.response;

import com.baijiayun.brtm.models.BRTMUserModel;

/** user_update: a member's changed fields. */
public class BRTMResUserUpdateModel extends BRTMResRoomModel {
    public BRTMUserModel user;
}
