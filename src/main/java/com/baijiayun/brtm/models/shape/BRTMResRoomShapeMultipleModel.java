/*
 * Several shapes of one page, identified by `docId` and `page` and filled by Gson. `shapeList` and
 * `shapeAppendList` are separate keys, so either may be null when a message carries only the
 * other.
 */
package com.baijiayun.brtm.models.shape;

import com.baijiayun.brtm.models.BRTMShapeModel;
import com.baijiayun.brtm.models.response.BRTMResRoomModel;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/** Several shapes of a page (shape_all_res, shape_update). */
public class BRTMResRoomShapeMultipleModel extends BRTMResRoomModel {
    @SerializedName("doc_id")
    public String docId;
    public int page;
    @SerializedName("shape_list")
    public List<BRTMShapeModel> shapeList;
    @SerializedName("shape_append_list")
    public List<BRTMShapeModel> shapeAppendList;
}
