/*
 * Callbacks for a room's document area: which page is selected, taps on the page or on a shape,
 * whiteboard pages added or deleted, the document list received whole or changed, and the document
 * service switched for a user.
 */
package com.baijiayun.brtm.listener;

import com.baijiayun.brtm.models.doc.BRTMResRoomPageChangeModel;
import com.baijiayun.brtm.models.response.BRTMResRoomDocAddModel;
import com.baijiayun.brtm.models.response.BRTMResRoomDocAllModel;
import com.baijiayun.brtm.models.response.BRTMResRoomDocDelModel;

/** Told of the room's documents, pages and taps on them. */
public interface IBRTMDocumentListener {
    void onPageSelected(BRTMResRoomPageChangeModel model);

    void onSingleTapConfirmed();

    void onDoubleTapConfirmed();

    /**
     * Unlike `IOnTapListener.onDoubleTapOnShape`, this callback carries no shape.
     */
    void onDoubleTapOnShape();

    void onWhiteboardPageAdded();

    void onWhiteboardPageDeleted();

    void onDocumentServiceEnable(boolean enable, String userId);

    void onAllDocumentsReceived(BRTMResRoomDocAllModel model);

    void onDocumentAdded(BRTMResRoomDocAddModel model);

    void onDocumentDeleted(BRTMResRoomDocDelModel model);

    void onDocumentListChanged(String docId);

    void onDocumentTypeChanged(String documentType);
}
