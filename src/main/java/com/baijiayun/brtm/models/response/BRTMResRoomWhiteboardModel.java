package com.baijiayun.brtm.models.response;

import com.google.gson.annotations.SerializedName;

/** page_add / page_del: a whiteboard page added or deleted. */
public class BRTMResRoomWhiteboardModel extends BRTMResRoomModel {
    @SerializedName("doc_id")
    public String docId;
    @SerializedName("page_id")
    public int pageId;
}
