package com.baijiayun.brtm.models.shape;

import com.baijiayun.brtm.models.response.BRTMResRoomModel;
import com.google.gson.annotations.SerializedName;

/** shape_del: shapes removed from a page, by comma-separated ids; no id clears the page. */
public class BRTMResRoomShapeDelModel extends BRTMResRoomModel {
    @SerializedName("doc_id")
    public String docId;
    public int page;
    @SerializedName("shape_id")
    public String shapeId;
}
