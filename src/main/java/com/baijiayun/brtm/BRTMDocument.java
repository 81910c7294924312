/*
 * Binds one room document to its on-screen view and keeps the shown page in step with the room.
 * init picks the type, builds a PageControllerImpl for every type (plus a WebView and presenter
 * for an animated PPT) and subscribes to the room server's page changes and whiteboard additions
 * and deletions for this document's id. Page changes from the room and local resyncs both funnel
 * through syncPage into the controller. Every other method reads pageController, so init has to
 * run before them. destroy disposes all subscriptions before tearing down the controller and
 * presenter.
 */
package com.baijiayun.brtm;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;

import com.baijiayun.brtm.context.BRTMConstants;
import com.baijiayun.brtm.context.BRTMError;
import com.baijiayun.brtm.models.doc.BRTMDocModel;
import com.baijiayun.brtm.models.doc.BRTMDocumentModel;
import com.baijiayun.brtm.models.doc.BRTMResRoomPageChangeModel;
import com.baijiayun.brtm.models.response.BRTMResRoomDocAllModel;
import com.baijiayun.brtm.models.room.LPEnterRoomNative;
import com.baijiayun.brtm.util.BRTMRxUtils;
import com.baijiayun.brtm.viewmodels.BRTMDocumentViewModel;

import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;

import java.util.List;

/**
 * A document of the room as one member shows it: its pages in a pager that follows the room's page
 * changes (or, for an animated PPT, the page in a WebView bridged to the room), and the drawing
 * tools on them.
 */
public class BRTMDocument implements IBRTMDocument {
    private final BRTMSDKContextImpl sdkContext;
    private final CompositeDisposable disposables = new CompositeDisposable();
    private String docId;
    private BRTMDocumentType type;
    private PageControllerImpl pageController;
    private AnimatedPPTView pptView;
    private AnimatedPPTPresenter pptPresenter;
    private BRTMConstants.ShapeType shapeType;
    private boolean textBold;
    private boolean textItalic;

    public BRTMDocument(BRTMSDKContextImpl sdkContext) {
        this.sdkContext = sdkContext;
    }

    private BRTMDocumentViewModel documents() {
        return sdkContext.getDocumentVM();
    }

    @Override
    public void init(String docId) {
        this.docId = docId;
        // doc may be null for an unknown id; a non-whiteboard document is then typed STATIC, as is
        // one whose pptUrl is empty.
        BRTMDocumentModel doc = documents().getDocument(docId);
        if (BRTMConstants.WHITEBOARD_DOC_ID.equals(docId)) {
            type = BRTMDocumentType.WHITEBOARD;
        } else {
            type = doc != null && !TextUtils.isEmpty(doc.pptUrl) ? BRTMDocumentType.ANIMATED : BRTMDocumentType.STATIC;
        }
        // The controller is built for every type, including ANIMATED, so the page and drawing
        // calls below always have a target; getView simply prefers the WebView when one exists.
        pageController = new PageControllerImpl(sdkContext.getContext(), sdkContext);
        LPEnterRoomNative.LPPartnerConfig config = sdkContext.getPartnerConfig();
        pageController.setCdnHosts(config.defaultPicHost, config.backupPicHosts);
        pageController.setShapeEventListener(sdkContext.getShapeVM());
        pageController.setDocs(documents().getDocumentList(docId));
        if (type == BRTMDocumentType.ANIMATED) {
            pptView = new AnimatedPPTView(sdkContext.getContext());
            pptPresenter = new AnimatedPPTPresenter(pptView, sdkContext);
            pptView.setPresenter(pptPresenter);
            pptPresenter.setDocId(docId);
            pptView.loadUrl(BRTMConstants.BASE_ANIM_PPT_URL);
        }
        // If the room already shows this document, jump to its page now rather than waiting for
        // the next page change.
        BRTMResRoomDocAllModel shown = documents().getDocAllRes();
        if (shown != null && docId.equals(shown.docId)) {
            syncPage(shown.page);
        }
        // Only changes naming this document are kept, and they are handled on the main thread
        // because they touch views.
        disposables.add(sdkContext.getRoomServer().getObservableOfPageChange()
                .filter(model -> docId.equals(model.docId))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(model -> syncPage(model.page)));
        // Queued on the main thread as the change arrives, after the view model's handler (it
        // subscribed first), which takes the change before this reads it. An observeOn here would
        // run first while its drain, queued at subscribing, is still waiting.
        Scheduler.Worker main = AndroidSchedulers.mainThread().createWorker();
        // Adding the worker to the composite lets destroy cancel resync tasks it has queued but
        // not yet run.
        disposables.add(main);
        disposables.add(sdkContext.getRoomServer().getObservableOfWhiteboardAdd()
                .mergeWith(sdkContext.getRoomServer().getObservableOfWhiteboardDel())
                .filter(model -> docId.equals(model.docId))
                .subscribe(model -> main.schedule(() -> {
                    List<BRTMDocModel> pages = documents().getDocumentList(docId);
                    // Clamps the current page to the new list. For example, at page 4 when one of
                    // five pages is deleted, four remain (0 to 3) and min(4, 3) gives 3.
                    int index = Math.min(pageController.getCurrentPageIndex(), pages.size() - 1);
                    // The new list goes in before syncPage so the clamped index refers to the
                    // updated pages.
                    pageController.setDocs(pages);
                    syncPage(index);
                    // A page selection tells the app the shown page and the new count.
                    if (sdkContext.getDocumentListener() != null) {
                        sdkContext.getDocumentListener().onPageSelected(BRTMResRoomPageChangeModel.covert(pages.get(index)));
                    }
                })));
    }

    /**
     * Wraps an index in a page-change model for this document, as if the room had sent it, so
     * local resyncs and room changes take the same path through the controller.
     */
    private void syncPage(int index) {
        BRTMResRoomPageChangeModel model = new BRTMResRoomPageChangeModel();
        model.docId = docId;
        model.page = index;
        pageController.syncPageFromModel(model);
    }

    @Override
    public String getDocumentId() {
        return docId;
    }

    @Override
    public void destroy() {
        // Disposing first stops room events from calling syncPage on a controller that is being
        // destroyed.
        BRTMRxUtils.dispose(disposables);
        if (pageController != null) {
            pageController.destroy();
        }
        if (pptPresenter != null) {
            pptPresenter.destroy();
        }
    }

    @Override
    public View getView() {
        // An animated document shows its WebView; the others show the controller's pager.
        return pptView != null ? pptView : pageController.getView();
    }

    @Override
    public int getCurrentPageIndex() {
        return pageController.getCurrentPageIndex();
    }

    @Override
    public int getTotalPage() {
        return pageController.getTotalPage();
    }

    @Override
    public BRTMError goToPage(int index) {
        return pageController.goToPage(index);
    }

    @Override
    public BRTMError pageStepForward() {
        return pageController.pageStepForward();
    }

    @Override
    public BRTMError pageStepBackward() {
        return pageController.pageStepBackward();
    }

    @Override
    public BRTMError addPageToDocument(String docId) {
        // Checks the argument, not this document's own id, so any document object can add to the
        // whiteboard.
        if (!BRTMConstants.WHITEBOARD_DOC_ID.equals(docId)) {
            return new BRTMError(BRTMError.CODE_ERROR_ADD_PAGE_ILLEGAL, "pages are added to the whiteboard only");
        }
        // A limit of zero or less means no limit. With a limit of 10 and 10 pages already present,
        // the request is refused.
        int max = sdkContext.getPartnerConfig().liveBlackboardPages;
        if (max > 0 && documents().getDocumentList(docId).size() >= max) {
            return new BRTMError(BRTMError.CODE_ERROR_WHITEBOARD_COUNT_EXCEED, "at most " + max + " whiteboard pages");
        }
        // Success returns null at once. The new page only appears when the room's whiteboard-add
        // event reaches the subscription made in init.
        sdkContext.getRoomServer().requestAddWhiteboard();
        return null;
    }

    @Override
    public BRTMError deletePageFromDocument(String docId, int index) {
        if (!BRTMConstants.WHITEBOARD_DOC_ID.equals(docId)) {
            return new BRTMError(BRTMError.CODE_ERROR_ADD_PAGE_ILLEGAL, "pages are deleted from the whiteboard only");
        }
        List<BRTMDocModel> pages = documents().getDocumentList(docId);
        // At least two pages must exist for one to be deleted; the index is checked only after
        // that.
        if (pages.size() <= 1) {
            return new BRTMError(BRTMError.CODE_ERROR_WHITEBOARD_LESS_THAN_ONE, "the whiteboard keeps one page");
        }
        if (index < 0 || index >= pages.size()) {
            return new BRTMError(BRTMError.CODE_ERROR_CHANGE_PAGE_ILLEGAL, "no page " + index);
        }
        // The room names whiteboard pages by page id, so the index is turned into that page's id.
        sdkContext.getRoomServer().requestDeleteWhiteboard(pages.get(index).pageId);
        return null;
    }

    @Override
    public BRTMConstants.ShapeType getShapeType() {
        return shapeType;
    }

    @Override
    public void setShapeType(BRTMConstants.ShapeType type) {
        // Kept here so getShapeType can answer without asking the controller.
        shapeType = type;
        pageController.setShapeType(type);
    }

    @Override
    public void setShapeOperateMode(BRTMConstants.ShapeOperateMode mode) {
        pageController.setShapeOperateMode(mode);
    }

    @Override
    public void setShapeStrokeWidth(float width) {
        pageController.setShapeStrokeWidth(width);
    }

    @Override
    public void setPaintColor(int color) {
        pageController.setPaintColor(color);
    }

    @Override
    public void setPaintTextSize(float size) {
        pageController.setPaintTextSize(size);
    }

    @Override
    public void setPaintTextBold(boolean bold) {
        // Both flags are stored because the controller takes bold and italic together; setting one
        // would otherwise reset the other.
        textBold = bold;
        pageController.setPaintTextStyle(textBold, textItalic);
    }

    @Override
    public void setPaintTextItalic(boolean italic) {
        textItalic = italic;
        pageController.setPaintTextStyle(textBold, textItalic);
    }

    /** The text being typed has changed from beforeText to afterText; the page shows afterText. */
    @Override
    public void sendText(String beforeText, String afterText) {
        // Only the new text is sent, tagged with the current user's id; beforeText plays no part.
        pageController.sendText(afterText, sdkContext.getCurrentUser().getUserId());
    }

    @Override
    public void sendTextComplete() {
        pageController.sendTextComplete();
    }

    @Override
    public void clearSelectedShapes() {
        pageController.eraseSelectedShape();
    }

    @Override
    public void clearAllShapes() {
        pageController.clearPageShapes();
    }

    @Override
    public Bitmap getScreenshotOfAllShape() {
        return pageController.getScreenshotOfAllShape();
    }

    @Override
    public void setUserScrollEnable(boolean enable) {
        pageController.setUserScrollEnable(enable);
    }

    @Override
    public BRTMDocumentType getDocumentType() {
        return type;
    }
}
