/*
 * Gson reply carrying the room's document list plus a doc_id, page, step and page_id, the same
 * position keys BRTMResRoomPageChangeModel reads.
 */
package com.baijiayun.brtm.models.response;

import com.baijiayun.brtm.models.doc.BRTMDocumentModel;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class BRTMResRoomDocAllModel extends BRTMResRoomModel {
    @SerializedName("doc_list")
    public List<BRTMDocumentModel> docList;
    @SerializedName("doc_id")
    public String docId;
    @SerializedName("page")
    public int page;
    @SerializedName("step")
    public int step;
    @SerializedName("page_id")
    public int pageId;

}
