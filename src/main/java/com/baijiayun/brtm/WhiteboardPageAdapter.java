/*
 * Binds one WhiteboardView per document page for the pager, giving each the current drawing
 * settings, its page info, a tap listener that forwards to the document listener, and a background
 * image. Setters store a value for pages bound later and push it to the views list, which
 * onBindViewHolder fills and onViewRecycled empties. Images load through Glide, sized to the view;
 * a failed load is retried with the next CDN host in turn, and a loaded image requests that page's
 * shapes and sets the content size. Each PageViewHolder carries its bound position, retry state
 * and pending Glide target, all of which recycle resets.
 */
package com.baijiayun.brtm;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.baijiayun.brtm.context.BRTMConstants;
import com.baijiayun.brtm.models.doc.BRTMDocModel;
import com.baijiayun.brtm.ppt.photoview.IOnTapListener;
import com.baijiayun.brtm.ppt.shape.Shape;
import com.baijiayun.brtm.util.AliCloudImageUtil;
import com.baijiayun.brtm.util.BRTMBJUrl;
import com.baijiayun.brtm.util.BRTMUtils;
import com.baijiayun.glide.Glide;
import com.baijiayun.glide.request.RequestOptions;
import com.baijiayun.glide.request.target.SimpleTarget;
import com.baijiayun.glide.request.target.Target;
import com.baijiayun.glide.request.transition.Transition;

import java.util.ArrayList;
import java.util.List;

/**
 * 白板页面适配器
 */

public class WhiteboardPageAdapter extends RecyclerView.Adapter<WhiteboardPageAdapter.PageViewHolder> {

    private static final String LOG_TAG = "brtm" + WhiteboardPageAdapter.class.getSimpleName();

    /**
     * Edge length used for both width and height of the scaled image URL when originalImage is
     * off.
     */
    private static final int thumbnailSize = BRTMConstants.STATIC_PPT_SIZE;

    /**
     * Views currently bound; setters walk this list so that live pages pick up new values at once.
     */
    private List<WhiteboardView> views = new ArrayList<>();
    private BRTMConstants.ShapeOperateMode operateMode = BRTMConstants.ShapeOperateMode.Normal;

    private List<BRTMDocModel> docs = new ArrayList<>();

    private int paintColor = Color.parseColor("#FFF69A21");
    private float textSize = 0.02f;
    private boolean textBold;
    private boolean textItalic;
    private float strokeWidth = 4f;
    /**
     * Null until a shape type is set, and set back to null by every real change of operate mode.
     */
    private BRTMConstants.ShapeType shapeType = null;

    private BRTMSDKContextImpl sdkContext;
    private ShapeEventListener shapeEventListener;
    /**
     * When false, pages load a scaled copy of the doc url instead of the url itself.
     */
    private boolean originalImage;
    private String baseHost;
    private List<String> cdnHosts;
    private boolean shapesVisible = false;
    private boolean zoomable = true;

    public WhiteboardPageAdapter(BRTMSDKContextImpl sdkContext) {
        this.sdkContext = sdkContext;
    }

    public void setShapesVisible(boolean visible) {
        shapesVisible = visible;
        for (WhiteboardView whiteboardView : views) {
            whiteboardView.setShapesVisible(visible);
        }
    }

    public void setZoomEnabled(boolean zoomable) {
        this.zoomable = zoomable;
        for (WhiteboardView view : views) {
            view.setZoomable(zoomable);
        }
    }

    @Override
    public int getItemCount() {
        return docs.size();
    }

    @Override
    public long getItemId(int position) {
        // The doc's page number serves as the stable id, so the pager keys page views by it rather
        // than by position.
        return docs.get(position).page;
    }

    public void setOriginalImage(boolean originalImage) {
        this.originalImage = originalImage;
    }

    public void setPaintColor(int color) {
        paintColor = color;
        for (WhiteboardView whiteboardView : views) {
            whiteboardView.setPaintColor(color);
        }
    }

    public void setCdnHosts(String baseHost, List<String> cdnHosts) {
        this.baseHost = baseHost;
        this.cdnHosts = cdnHosts;
    }

    @NonNull
    @Override
    public PageViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        WhiteboardView whiteboardView = new WhiteboardView(parent.getContext());
        whiteboardView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return new PageViewHolder(whiteboardView);
    }

    public void setStrokeWidth(float strokeWidth) {
        this.strokeWidth = strokeWidth;
        for (WhiteboardView whiteboardView : views) {
            whiteboardView.setShapeStrokeWidth(strokeWidth);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull final PageViewHolder holder, int position) {
        final WhiteboardView whiteboardView = holder.whiteboardView;
        whiteboardView.setSdkContext(sdkContext);
        // Kept on the holder so that a late image result can tell whether the holder is still
        // bound.
        holder.setBoundPosition(position);
        whiteboardView.setShapeOperateMode(operateMode);
        whiteboardView.setShapeEventListener(shapeEventListener);
        // Both index and pageId are handed over, since whiteboard pages (docId "0") are told apart
        // by pageId and other documents by index.
        whiteboardView.setPageInfo(docs.get(position).docId, docs.get(position).index, docs.get(position).pageId);
        whiteboardView.setPaintColor(paintColor);
        whiteboardView.setPaintTextSize(textSize);
        whiteboardView.setPaintTextStyle(textBold, textItalic);
        whiteboardView.setShapeStrokeWidth(strokeWidth);
        whiteboardView.setShapeType(shapeType);
        whiteboardView.setShapesVisible(shapesVisible);
        whiteboardView.setZoomable(zoomable);
        // The tag is the position, which PageControllerImpl passes to findViewWithTag to reach the
        // current page.
        whiteboardView.setTag(position);
        whiteboardView.setOnTapListener(new IOnTapListener() {
            @Override
            public void onSingleTapConfirmed() {
                if (sdkContext.getDocumentListener() != null) {
                    sdkContext.getDocumentListener().onSingleTapConfirmed();
                }
            }

            @Override
            public void onDoubleTapConfirmed() {
                if (sdkContext.getDocumentListener() != null) {
                    sdkContext.getDocumentListener().onDoubleTapConfirmed();
                }
            }

            @Override
            public void onDoubleTapOnShape(Shape shape) {
                if (sdkContext.getDocumentListener() != null) {
                    sdkContext.getDocumentListener().onDoubleTapOnShape();
                }
            }
        });
        // Entries leave this list in onViewRecycled. Setters push new values to every listed view.
        // A holder rebound in place is listed once.
        if (!views.contains(whiteboardView)) {
            views.add(whiteboardView);
        }

        final BRTMDocModel doc = docs.get(position);
        String imageUrl;
        if (originalImage) {
            imageUrl = doc.url;
        } else {
            // The scaled URL asks for a fit inside a thumbnailSize square.
            imageUrl = AliCloudImageUtil.getScaledUrl(doc.url, "m_lfit", thumbnailSize, thumbnailSize);
        }
        if (BRTMUtils.checkContextValid(whiteboardView.getContext())) {
            final String url = imageUrl;
            final SimpleTarget<Bitmap> target = new SimpleTarget<Bitmap>() {
                private void retryLoad(PageViewHolder holder, WhiteboardView whiteboardView, String url) {
                    // hostIndex advances before the limit check. Example with two CDN hosts on a
                    // recycled holder (-1): retries use host 0, then 1, then 0, and stop after
                    // max(3, 2) = 3. With no hosts the index is not advanced and the same URL is
                    // retried up to three times.
                    if (!BRTMUtils.isEmptyList(cdnHosts)) {
                        holder.hostIndex = (++holder.hostIndex) % cdnHosts.size();
                    }
                    int maxErrorRetryCount = Math.max(3, cdnHosts == null ? 0 : cdnHosts.size());
                    if (holder.retryCount >= maxErrorRetryCount) {
                        return;
                    }
                    holder.retryCount++;
                    if (BRTMUtils.checkContextValid(whiteboardView.getContext())) {
                        Glide.with(whiteboardView.getContext()).asBitmap().load(mapUrlToHost(url, holder.hostIndex)).into(this);
                    }
                }

                @Override
                public void onLoadFailed(@Nullable Drawable errorDrawable) {
                    super.onLoadFailed(errorDrawable);
                    BRTMLogger.e(LOG_TAG, "onLoadFailed pos:" + position);
                    whiteboardView.post(() -> retryLoad(holder, whiteboardView, url));
                }

                @Override
                public void onResourceReady(@NonNull Bitmap resource,
                                            @Nullable Transition<? super Bitmap> transition) {
                    whiteboardView.setLoading(false);
                    // boundPosition is -1 once the holder is recycled, so a late result requests
                    // no shapes.
                    if (holder.boundPosition >= 0) {
                        requestPageShapes(holder.boundPosition);
                    }
                    whiteboardView.setImageBitmap(resource);
                    int imgWidth = resource.getWidth();
                    int imgHeight = resource.getHeight();
                    //白板按设定的宽高比调整尺寸
                    if ("0".equals(doc.docId) && sdkContext.getDocumentVM().getWhiteboardAspectRation() != 0) {
                        if (imgWidth * 1.0f / imgHeight > sdkContext.getDocumentVM().getWhiteboardAspectRation()) {
                            imgHeight = (int) (imgWidth / sdkContext.getDocumentVM().getWhiteboardAspectRation());
                        } else {
                            imgWidth = (int) (imgHeight * sdkContext.getDocumentVM().getWhiteboardAspectRation());
                        }
                    }
                    whiteboardView.setContentSize(imgWidth, imgHeight, 0, 0);
                }
            };
            if ("0".equals(doc.docId)) {
                //白板使用设定的缩放方式
                whiteboardView.setScaleType(sdkContext.getDocumentVM().getWhiteboardScaleType());
            }
            // Posted so the load runs after the view is laid out, when getWidth and getHeight give
            // the size that loadImageInto hands Glide as the override.
            whiteboardView.post(() -> loadImageInto(whiteboardView, url, holder, target));
            // Kept so that recycle can clear this load when the holder leaves.
            holder.pendingTarget = target;
        }
    }

    public void clearShapeListener() {
        // The adapter does not push null to bound views; only pages bound from now on get the
        // cleared listener.
        shapeEventListener = null;
    }

    private void loadImageInto(WhiteboardView whiteboardView, String url, PageViewHolder holder, Target target) {
        // The first load is sized to the view; retries from retryLoad load without this override.
        RequestOptions requestOptions = new RequestOptions().override(whiteboardView.getWidth(), whiteboardView.getHeight());
        Glide.with(whiteboardView.getContext()).asBitmap().load(mapUrlToHost(url, holder.hostIndex)).apply(requestOptions).into(target);
    }

    @Override
    public void onViewRecycled(@NonNull PageViewHolder holder) {
        super.onViewRecycled(holder);
        holder.recycle();
        // Dropped from the list so later setters no longer reach a view that now shows no page.
        views.remove(holder.whiteboardView);
    }

    public void requestPageShapes(int position) {
        // Out-of-range positions and null docs are ignored.
        if (position >= docs.size() || position < 0 || docs.get(position) == null) {
            return;
        }
        // The whiteboard is requested by pageId, other documents by page index.
        if ("0".equals(docs.get(position).docId)) {
            sdkContext.getShapeVM().requestPageAllShape(docs.get(position).docId, docs.get(position).pageId);
        } else {
            sdkContext.getShapeVM().requestPageAllShape(docs.get(position).docId, docs.get(position).index);
        }
    }

    public void setLaserEnabled(boolean enabled) {
        // The laser flag is not stored, so pages bound later do not get it from here.
        for (WhiteboardView whiteboardView : views) {
            whiteboardView.enableLaserShape(enabled);
        }
    }

    private String mapUrlToHost(String url, int hostIndex) {
        // The URL is returned unchanged when no host is chosen (-1), no CDN hosts are set or the
        // index is out of range.
        if (hostIndex == -1 || cdnHosts == null || cdnHosts.size() == 0 || hostIndex >= cdnHosts.size()) {
            return url;
        }
        BRTMBJUrl bjUrl = BRTMBJUrl.parse(url);
        // Only URLs whose host equals baseHost move to a CDN host, and just the first occurrence
        // of the host is replaced.
        if (!TextUtils.isEmpty(baseHost) && baseHost.equals(bjUrl.getHost())) {
            return url.replaceFirst(bjUrl.getHost(), cdnHosts.get(hostIndex));
        }
        return url;
    }

    public static class PageViewHolder extends RecyclerView.ViewHolder {
        public WhiteboardView whiteboardView;
        public int boundPosition;
        public int retryCount;
        /**
         * Starts at 0 for a new holder, so its first load already uses CDN host 0 when hosts are
         * set; -1 after recycle means the original URL.
         */
        public int hostIndex;
        public Target<Bitmap> pendingTarget;

        public PageViewHolder(@NonNull WhiteboardView itemView) {
            super(itemView);
            whiteboardView = itemView;
        }

        public void setBoundPosition(int position) {
            boundPosition = position;
        }

        @Override
        public String toString() {
            return super.toString() + "{" +
                    "whiteboardView=" + whiteboardView.toString() +
                    '}';
        }

        public void recycle() {
            // Clearing the pending target keeps a load started for the old page from landing on
            // the reused view.
            Glide.with(whiteboardView.getContext()).clear(pendingTarget);
            whiteboardView.reset();
            // A boundPosition of -1 blocks shape requests from late results. A hostIndex of -1
            // makes the next load use the original URL, and the next page gets its own retries.
            boundPosition = -1;
            hostIndex = -1;
            retryCount = 0;
        }
    }

    public void setDocs(List<BRTMDocModel> docs) {
        this.docs.clear();
        this.docs.addAll(docs);
        // The whole list is rebound, and views are re-added to the views list as they bind.
        notifyDataSetChanged();
    }

    public void setOperateMode(BRTMConstants.ShapeOperateMode operateMode) {
        // Only a real change resets the stored shape type and updates bound views; setting the
        // same mode again changes nothing.
        if (this.operateMode != operateMode) {
            this.operateMode = operateMode;
            shapeType = null;
            for (WhiteboardView whiteboardView : views) {
                whiteboardView.setShapeOperateMode(operateMode);
            }
        }
    }

    public BRTMConstants.ShapeOperateMode getOperateMode() {
        return operateMode;
    }

    public void setShapeEventListener(ShapeEventListener shapeEventListener) {
        this.shapeEventListener = shapeEventListener;
    }

    public void setShapeType(BRTMConstants.ShapeType shapeType) {
        this.shapeType = shapeType;
        for (WhiteboardView whiteboardView : views) {
            whiteboardView.setShapeType(shapeType);
        }
    }

    public void setTextSize(float textSize) {
        this.textSize = textSize;
        for (WhiteboardView whiteboardView : views) {
            whiteboardView.setPaintTextSize(textSize);
        }
    }

    /**
     * Both flags are stored together, so pages bound later get the same style.
     */
    public void setTextStyle(boolean bold, boolean italic) {
        textBold = bold;
        textItalic = italic;
        for (WhiteboardView whiteboardView : views) {
            whiteboardView.setPaintTextStyle(bold, italic);
        }
    }

}
