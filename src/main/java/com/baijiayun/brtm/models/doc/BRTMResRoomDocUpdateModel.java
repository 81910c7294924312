package com.baijiayun.brtm.models.doc;

import com.baijiayun.brtm.models.response.BRTMResRoomModel;

/** doc_update. */
public class BRTMResRoomDocUpdateModel extends BRTMResRoomModel {
}
