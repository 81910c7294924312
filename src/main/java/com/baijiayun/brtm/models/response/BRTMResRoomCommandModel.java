/*
 * A command message, with the command's raw JSON in `data` and its sender read from
 * signal_send_by. `getSignalSender` returns that field as it is, so it is null when Gson found no
 * such key.
 */
package com.baijiayun.brtm.models.response;

import com.baijiayun.brtm.models.BRTMRoomServerAdditionUserModel;
import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

/** command_receive: the command and who sent it. */
public class BRTMResRoomCommandModel extends BRTMResRoomModel {
    public JsonObject data;
    @SerializedName("signal_send_by")
    public BRTMRoomServerAdditionUserModel signalSendBy;

    public BRTMRoomServerAdditionUserModel getSignalSender() {
        return signalSendBy;
    }
}
