/*
 * Horizontal image pager that shows one page at a time: initView builds the adapter from the
 * arguments, snaps pages with PagerSnapHelper and jumps to the start page. A tap either goes to an
 * outside listener or toggles a 2x zoom. Callers can add or remove pages, read the current page,
 * and lock scrolling or zoom; both flags are read when the event happens, so they may be changed
 * after init.
 */
package com.draveno.detail.view.proxy;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.draveno.common.adapter.base.BaseReclyViewHolder;
import com.draveno.common.adapter.base.BaseRecyclerAdapter;
import com.draveno.common.proxy.RxViewProxy;
import com.draveno.detail.R;
import com.draveno.inside.bean.GalleryBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片浏览（课件）：一次一页，参数 "data" 为图片列表，"position" 为开始的页
 */
public class GalleryViewProxy extends RxViewProxy {
    private RecyclerView mRecyclerView;
    private BaseRecyclerAdapter<GalleryBean, BaseReclyViewHolder> mAdapter;
    private BaseQuickAdapter.OnItemClickListener mOnItemClickListener;
    private boolean mCanScroll = true;
    private boolean mEnableZoom = true;

    @Override
    public int getLayoutId() {
        return R.layout.view_gallery;
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void initView(ViewGroup parent) {
        super.initView(parent);
        List<GalleryBean> list = (List<GalleryBean>) getArgMap().get("data");
        // A missing list becomes an empty ArrayList, so add and remove still have a list to work
        // on.
        mAdapter = new BaseRecyclerAdapter<GalleryBean, BaseReclyViewHolder>(list == null ? new ArrayList<>() : list) {
            @Override
            public int getLayoutId() {
                return R.layout.item_gallery;
            }

            @Override
            protected void convert(BaseReclyViewHolder helper, GalleryBean item) {
                helper.setImageUrl(item.getThumb(), R.id.img);
                View img = helper.getView(R.id.img);
                // getLayoutPosition is read at click time, not bind time, so the index stays
                // correct after items are added or removed.
                img.setOnClickListener(v -> onItemClick(img, helper.getLayoutPosition()));
            }
        };
        mRecyclerView = findViewById(R.id.recyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.HORIZONTAL, false) {
            @Override
            public boolean canScrollHorizontally() {
                // Both the lock flag and the layout's own check must allow it; while mCanScroll is
                // false, swipes do nothing.
                return mCanScroll && super.canScrollHorizontally();
            }
        });
        // Snapping makes each fling settle on one whole page, so the first visible item is that
        // page.
        new PagerSnapHelper().attachToRecyclerView(mRecyclerView);
        mRecyclerView.setAdapter(mAdapter);
        Object position = getArgMap().get("position");
        if (position != null) {
            // The argument must be an Integer; scrollToPosition ignores out-of-range values, so
            // position 5 with 3 images stays on page 0.
            scrollToPosition((Integer) position);
        }
    }

    /**
     * 可以缩放时点击放大一倍、再点还原；否则点击交给 OnItemClickListener
     */
    private void onItemClick(View img, int position) {
        // An outside listener takes priority, so while one is set, zoom never happens.
        if (mOnItemClickListener != null) {
            mOnItemClickListener.onItemClick(mAdapter, img, position);
        } else if (mEnableZoom) {
            // Any scale above 1 goes back to 1; otherwise the image doubles to 2.
            float scale = img.getScaleX() > 1 ? 1 : 2;
            img.setScaleX(scale);
            img.setScaleY(scale);
        }
    }

    public void scrollToPosition(int position) {
        // Does nothing before initView has set the view up, and positions outside 0 to count-1 are
        // ignored.
        if (mRecyclerView != null && position >= 0 && position < mAdapter.getItemCount()) {
            mRecyclerView.scrollToPosition(position);
        }
    }

    public int getCurrentPosition() {
        // Needs initView to have run; returns -1 (RecyclerView.NO_POSITION) when no page is laid
        // out.
        return ((LinearLayoutManager) mRecyclerView.getLayoutManager()).findFirstVisibleItemPosition();
    }

    public void remove(int position) {
        mAdapter.getData().remove(position);
        mAdapter.notifyItemRemoved(position);
    }

    public void add(GalleryBean bean) {
        mAdapter.getData().add(bean);
        // Notifies only the appended index, so with 3 pages the new item is at index 3.
        mAdapter.notifyItemInserted(mAdapter.getData().size() - 1);
    }

    public void enableZoom(boolean enableZoom) {
        mEnableZoom = enableZoom;
    }

    public void setCanScroll(boolean canScroll) {
        mCanScroll = canScroll;
    }

    public void setOnItemClickListener(BaseQuickAdapter.OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    @Override
    protected boolean shouldBindButterKinfe() {
        // Views here are looked up with findViewById, so the base's Butter Knife step is turned
        // off.
        return false;
    }
}
