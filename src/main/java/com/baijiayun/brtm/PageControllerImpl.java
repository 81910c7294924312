/*
 * Drives a ViewPager2 of whiteboard pages, one page per document page, and keeps its own copy of
 * the doc list, the current page index and the page-turn rules. Drawing settings and tool calls go
 * to WhiteboardPageAdapter, which applies them to the bound page views. Actions on the current
 * page reach its view through the tag the adapter sets to the position. Each selection runs
 * through the pager callback into dispatchPageChange, where the sendPageChange flag decides
 * whether it is also sent to the room server; a turn applied with the flag clear only reaches the
 * document listener.
 */
package com.baijiayun.brtm;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;

import androidx.viewpager2.widget.ViewPager2;

import com.baijiayun.brtm.context.BRTMConstants;
import com.baijiayun.brtm.context.BRTMError;
import com.baijiayun.brtm.models.doc.BRTMDocModel;
import com.baijiayun.brtm.models.doc.BRTMResRoomPageChangeModel;
import com.baijiayun.brtm.models.shape.BRTMResRoomShapeDelModel;

import java.util.ArrayList;
import java.util.List;

public class PageControllerImpl implements PageController {
    private Context context;
    private ViewPager2 pager;
    private WhiteboardPageAdapter adapter;
    private BRTMSDKContextImpl sdkContext;
    private List<BRTMDocModel> docs = new ArrayList<>();
    /**
     * Marks the next selection as user-driven (goToPage, a step or a swipe). onPageSelected clears
     * it after dispatching, and so do a jump to the shown page and a drag that snaps back.
     */
    private boolean sendPageChange = false;
    private boolean pageChangeInSync = true;
    /**
     * The cap is inclusive. The default sits one below Integer.MAX_VALUE so that maxPage + 1 in
     * pageStepForward does not overflow.
     */
    private int maxPage = Integer.MAX_VALUE - 1;
    /**
     * Set by onPageSelected and syncPageFromModel; used both as the tag that finds the current
     * page view and as the index into docs.
     */
    private int currentPage;
    /**
     * Remembered so that a later change of operate mode does not turn swiping back on after
     * setUserScrollEnable(false).
     */
    private boolean userScrollEnabled = true;

    public PageControllerImpl(Context context, BRTMSDKContextImpl sdkContext) {
        this.context = context;
        this.sdkContext = sdkContext;
        initPager();
    }

    @Override
    public void syncPageFromModel(BRTMResRoomPageChangeModel pageChange) {
        if (pageChange != null) {
            // Jumps without animation and does not range-check the page. sendPageChange is
            // normally clear here, so the resulting selection reaches the document listener
            // without being sent back to the room server.
            pager.setCurrentItem(pageChange.page, false);
            currentPage = pageChange.page;
        }
    }

    @Override
    public void setCdnHosts(String baseHost, List<String> cdnHosts) {
        adapter.setCdnHosts(baseHost, cdnHosts);
    }

    @Override
    public void setDocs(List<BRTMDocModel> docs) {
        // The controller keeps its own copy for range checks and page models; the adapter copies
        // the list again for binding.
        this.docs.clear();
        this.docs.addAll(docs);
        adapter.setDocs(docs);
    }

    @Override
    public void setShapesVisible(boolean isShow) {
        adapter.setShapesVisible(isShow);
    }

    @Override
    public void eraseSelectedShape() {
        // Only a bound page has a view with this tag; when the current page is not bound, nothing
        // is erased.
        WhiteboardView whiteboardView = pager.findViewWithTag(currentPage);
        if (whiteboardView == null) {
            return;
        }
        String selectedShapeId = whiteboardView.getSelectedShapeId();
        // An empty or null id means nothing is selected, and no erase request is made.
        if (!TextUtils.isEmpty(selectedShapeId)) {
            BRTMResRoomShapeDelModel shapeDelModel = new BRTMResRoomShapeDelModel();
            shapeDelModel.docId = whiteboardView.getDocId();
            shapeDelModel.page = whiteboardView.getPage();
            shapeDelModel.shapeId = selectedShapeId;
            sdkContext.getShapeVM().eraseShape(shapeDelModel);
        }
    }

    @Override
    public void clearPageShapes() {
        BRTMResRoomShapeDelModel model = new BRTMResRoomShapeDelModel();
        model.docId = docs.get(currentPage).docId;
        // The whiteboard (docId "0") is addressed by pageId and every other document by its page
        // index, the same rule dispatchPageChange and requestPageShapes follow.
        model.page = "0".equals(model.docId) ? docs.get(currentPage).pageId : docs.get(currentPage).index;
        sdkContext.getShapeVM().eraseAllShapes(model);
    }

    @Override
    public void destroy() {
        // Only the adapter's stored listener and these two references are dropped; the pager and
        // adapter stay in place.
        adapter.clearShapeListener();
        sdkContext = null;
        context = null;
    }

    @Override
    public void enableLaserShape(boolean enabled) {
        if (adapter != null) {
            adapter.setLaserEnabled(enabled);
        }
    }

    @Override
    public int getCurrentPageIndex() {
        return currentPage;
    }

    @Override
    public Bitmap getScreenshotOfAllShape() {
        WhiteboardView whiteboardView = pager.findViewWithTag(currentPage);
        if (whiteboardView != null) {
            return whiteboardView.getShapeScreenshot();
        }
        return null;
    }

    @Override
    public int getTotalPage() {
        return docs.size();
    }

    @Override
    public BRTMError goToPage(int index) {
        return navigateToPage(index, true);
    }

    @Override
    public BRTMError pageStepBackward() {
        // Stepping back ignores maxPage. From page 0, or with no docs, it returns an error and the
        // flag stays unchanged.
        if (currentPage - 1 >= 0 && docs.size() > 0) {
            sendPageChange = true;
            pager.setCurrentItem(currentPage - 1);
            return null;
        }
        return new BRTMError(BRTMError.CODE_ERROR_CHANGE_PAGE_ILLEGAL, "下标越界或者超过最大页码");
    }

    @Override
    public BRTMError pageStepForward() {
        // The upper limit is the smaller of the doc count and maxPage + 1. Example: 10 docs and
        // maxPage 4 give a limit of 5, so a step from page 3 reaches 4 and a step from 4 returns
        // an error.
        if (currentPage + 1 < Math.min(docs.size(), maxPage + 1)) {
            // Set before the turn so that onPageSelected sends the change to the room server.
            sendPageChange = true;
            pager.setCurrentItem(currentPage + 1);
            return null;
        }
        return new BRTMError(BRTMError.CODE_ERROR_CHANGE_PAGE_ILLEGAL, "下标越界或者超过最大页码");
    }

    @Override
    public void sendText(String content, String uid) {
        WhiteboardView whiteboardView = pager.findViewWithTag(currentPage);
        if (whiteboardView != null) {
            whiteboardView.sendText(content, uid);
        }
    }

    @Override
    public void sendTextComplete() {
        WhiteboardView whiteboardView = pager.findViewWithTag(currentPage);
        if (whiteboardView != null) {
            whiteboardView.sendTextComplete();
        }
    }

    @Override
    public void setMaxPage(int page) {
        this.maxPage = page;
    }

    @Override
    public void setPageChangeInSync(boolean enabled) {
        this.pageChangeInSync = enabled;
    }

    @Override
    public void setPaintColor(int color) {
        adapter.setPaintColor(color);
    }

    @Override
    public void setPaintTextSize(float size) {
        adapter.setTextSize(size);
    }

    public void setPaintTextStyle(boolean bold, boolean italic) {
        adapter.setTextStyle(bold, italic);
    }

    @Override
    public void setShapeOperateMode(BRTMConstants.ShapeOperateMode mode) {
        adapter.setOperateMode(mode);
        //仅普通模式下允许滑动翻页
        if (userScrollEnabled) {
            pager.setUserInputEnabled(mode == BRTMConstants.ShapeOperateMode.Normal);
        } else {
            pager.setUserInputEnabled(false);
        }
    }

    @Override
    public void setShapeStrokeWidth(float strokeWidth) {
        adapter.setStrokeWidth(strokeWidth);
    }

    @Override
    public void setShapeType(BRTMConstants.ShapeType type) {
        // The mode switch comes first: a real mode change makes the adapter drop its stored type,
        // and the type set after it then reaches bound views and pages bound later.
        setShapeOperateMode(BRTMConstants.ShapeOperateMode.ShapeMode);
        adapter.setShapeType(type);
    }

    @Override
    public void setUserScrollEnable(boolean enabledScrollByUser) {
        userScrollEnabled = enabledScrollByUser;
        // As in setShapeOperateMode, only normal mode lets the user swipe.
        pager.setUserInputEnabled(enabledScrollByUser && adapter.getOperateMode() == BRTMConstants.ShapeOperateMode.Normal);
    }

    @Override
    public void setZoomEnable(boolean enabled) {
        adapter.setZoomEnabled(enabled);
    }

    @Override
    public View getView() {
        return pager;
    }

    @Override
    public void setShapeEventListener(ShapeEventListener listener) {
        adapter.setShapeEventListener(listener);
    }

    public BRTMError navigateToPage(int index, boolean fromUser) {
        // All three bounds are checked first, so a rejected index changes neither the flag nor the
        // pager.
        if (index < 0 || index >= docs.size() || index > maxPage) {
            return new BRTMError(BRTMError.CODE_ERROR_CHANGE_PAGE_ILLEGAL, "下标越界或者超过最大页码");
        }
        sendPageChange = fromUser;
        pager.setCurrentItem(index);
        // Selecting the item already shown raises no onPageSelected, so a user jump to page 0
        // while page 0 is current is dispatched here instead.
        if (pageChangeInSync && fromUser && currentPage == index && currentPage == 0) {
            dispatchPageChange();
        }
        // Cleared in every accepted case, so a jump that raised no selection leaves no user flag
        // behind for the next one.
        sendPageChange = false;
        return null;
    }

    private void initPager() {
        adapter = new WhiteboardPageAdapter(sdkContext);
        // Stable ids come from the adapter's getItemId, which returns each doc's page number.
        adapter.setHasStableIds(true);
        pager = new ViewPager2(context);
        pager.setAdapter(adapter);
        pager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageScrollStateChanged(int state) {
                super.onPageScrollStateChanged(state);
                // A drag starts a user turn; reaching idle clears the flag, which also covers a
                // drag that snaps back without a new selection.
                if (state == ViewPager2.SCROLL_STATE_DRAGGING) {
                    sendPageChange = true;
                } else if (state == ViewPager2.SCROLL_STATE_IDLE) {
                    sendPageChange = false;
                }
            }

            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // currentPage is updated before the range check, so it may hold a position past
                // the doc list; only positions inside the list are dispatched.
                currentPage = position;
                if (position >= docs.size()) {
                    return;
                }
                dispatchPageChange();
                sendPageChange = false;
            }
        });
    }


    private void dispatchPageChange() {
        BRTMResRoomPageChangeModel pageChangeModel = BRTMResRoomPageChangeModel.covert(docs.get(currentPage));
        // The room server is told only about user-driven turns while sync is on, whereas the
        // document listener hears every dispatched turn. The whiteboard (docId "0") is sent by
        // pageId, other documents by page.
        if (pageChangeInSync && sendPageChange) {
            sdkContext.getRoomServer().requestPageChange(pageChangeModel.docId, "0".equals(pageChangeModel.docId) ? pageChangeModel.pageId : pageChangeModel.page);
        }
        if (sdkContext.getDocumentListener() != null) {
            sdkContext.getDocumentListener().onPageSelected(pageChangeModel);
        }
    }
}
