/*
 * Gives every `IBRTMDocumentListener` callback an empty body, so a subclass overrides only the
 * events it cares about and the rest are dropped. The class is not abstract, so each method added
 * to the interface also needs an empty body here, or this class stops compiling.
 */
package com.baijiayun.brtm.listener.defalutImpl;

import com.baijiayun.brtm.listener.IBRTMDocumentListener;
import com.baijiayun.brtm.models.doc.BRTMResRoomPageChangeModel;
import com.baijiayun.brtm.models.response.BRTMResRoomDocAddModel;
import com.baijiayun.brtm.models.response.BRTMResRoomDocAllModel;
import com.baijiayun.brtm.models.response.BRTMResRoomDocDelModel;

/** A document listener that ignores everything; override what is wanted. */
public class BRTMSimpleDocumentListener implements IBRTMDocumentListener {
    @Override
    public void onPageSelected(BRTMResRoomPageChangeModel model) {
    }

    @Override
    public void onSingleTapConfirmed() {
    }

    @Override
    public void onDoubleTapConfirmed() {
    }

    @Override
    public void onDoubleTapOnShape() {
    }

    @Override
    public void onWhiteboardPageAdded() {
    }

    @Override
    public void onWhiteboardPageDeleted() {
    }

    /**
     * Both the switch and the user it applies to are ignored unless overridden.
     */
    @Override
    public void onDocumentServiceEnable(boolean enable, String userId) {
    }

    /**
     * A subclass that keeps its own document list should override this together with
     * `onDocumentAdded` and `onDocumentDeleted`, or its list falls out of step with the room.
     */
    @Override
    public void onAllDocumentsReceived(BRTMResRoomDocAllModel model) {
    }

    @Override
    public void onDocumentAdded(BRTMResRoomDocAddModel model) {
    }

    @Override
    public void onDocumentDeleted(BRTMResRoomDocDelModel model) {
    }

    @Override
    public void onDocumentListChanged(String docId) {
    }

    @Override
    public void onDocumentTypeChanged(String documentType) {
    }
}
