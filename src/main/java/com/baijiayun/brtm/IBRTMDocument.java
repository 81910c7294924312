/*
 * Defines the contract for one shown document: binding it to a room document id, reaching its
 * view, moving between pages, adding and deleting whiteboard pages, and setting the drawing tools.
 * Page operations return a BRTMError, or null on success, rather than throwing.
 */
package com.baijiayun.brtm;

import android.graphics.Bitmap;
import android.view.View;

import com.baijiayun.brtm.context.BRTMConstants;
import com.baijiayun.brtm.context.BRTMError;

/** One shown document: its pages, the drawing tools on them, and its view. */
public interface IBRTMDocument {
    /**
     * In BRTMDocument every other method depends on state built here, so this is called first.
     */
    void init(String docId);

    String getDocumentId();

    void destroy();

    View getView();

    int getCurrentPageIndex();

    int getTotalPage();

    BRTMError goToPage(int index);

    BRTMError pageStepForward();

    BRTMError pageStepBackward();

    /**
     * The id given here is checked on its own; BRTMDocument accepts only the whiteboard id.
     */
    BRTMError addPageToDocument(String docId);

    /**
     * index is a position in the document's page list; BRTMDocument maps it to a page id.
     */
    BRTMError deletePageFromDocument(String docId, int index);

    BRTMConstants.ShapeType getShapeType();

    void setShapeType(BRTMConstants.ShapeType type);

    void setShapeOperateMode(BRTMConstants.ShapeOperateMode mode);

    void setShapeStrokeWidth(float width);

    void setPaintColor(int color);

    void setPaintTextSize(float size);

    void setPaintTextBold(boolean bold);

    void setPaintTextItalic(boolean italic);

    void sendText(String beforeText, String afterText);

    void sendTextComplete();

    void clearSelectedShapes();

    void clearAllShapes();

    Bitmap getScreenshotOfAllShape();

    void setUserScrollEnable(boolean enable);

    BRTMDocumentType getDocumentType();
}
