package com.baijiayun.brtm.models.response;

import com.baijiayun.brtm.models.BRTMUserModel;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/** user_more_res: a page of the room's members. */
public class BRTMResRoomUserMoreModel extends BRTMResRoomModel {
    @SerializedName("user_list")
    public List<BRTMUserModel> userList;
}
