package com.baijiayun.brtm.models.response;

import com.google.gson.annotations.SerializedName;

/** doc_del: the document removed from the room. */
public class BRTMResRoomDocDelModel extends BRTMResRoomModel {
    @SerializedName("doc_id")
    public String docId;
}
