package com.baijiayun.brtm.models.response;

import com.baijiayun.brtm.models.doc.BRTMDocumentModel;

/** doc_add: the document added to the room. */
public class BRTMResRoomDocAddModel extends BRTMResRoomModel {
    public BRTMDocumentModel doc;
}
