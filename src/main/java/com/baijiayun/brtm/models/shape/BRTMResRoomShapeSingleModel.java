/*
 * One shape of one page, identified by `docId` and `page`, for messages that add, append or point
 * out a single shape.
 */
package com.baijiayun.brtm.models.shape;

import com.baijiayun.brtm.models.BRTMShapeModel;
import com.baijiayun.brtm.models.response.BRTMResRoomModel;
import com.google.gson.annotations.SerializedName;

/** One shape on a page (shape_add, shape_append, shape_laser). */
public class BRTMResRoomShapeSingleModel extends BRTMResRoomModel {
    @SerializedName("doc_id")
    public String docId;
    public int page;
    public BRTMShapeModel shape;
}
