package com.baijiayun.brtm.models.response;

import com.baijiayun.brtm.models.BRTMDataModel;
import com.google.gson.annotations.SerializedName;

/** A room-server message: its type and the member it is about. */
public class BRTMResRoomModel extends BRTMDataModel {
    @SerializedName("message_type")
    public String messageType;
    @SerializedName("user_id")
    public String userId;

    public String getMessageType() {
        return messageType;
    }
}
