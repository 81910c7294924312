package com.baijiayun.brtm.models;

import com.baijiayun.brtm.context.BRTMConstants;
import com.google.gson.annotations.SerializedName;

/** The sender that goes with every room-server message (signal_send_by). */
public class BRTMRoomServerAdditionUserModel {
    @SerializedName("id")
    public String userId;
    @SerializedName("group")
    public int groupId;
    @SerializedName("number")
    public String number;
    @SerializedName("type")
    public BRTMConstants.BRTMUserRole type;
}
