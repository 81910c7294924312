/*
 * Wraps a RecyclerView and a centred tip TextView in a FrameLayout and drives paged loading
 * through a DataListner. Every load goes through load(), which disposes the previous request,
 * subscribes to loadData(page) on the main thread, then replaces or appends adapter data, updates
 * the tip and reports to the listener. The scroll listener asks for page mPage + 1 once the list
 * reaches its bottom, while dispatchTouchEvent and initData ask for page 1. setAdapter and
 * setDataListner must both be called before any load, or loads are silently skipped.
 */
package com.draveno.common.custom.refresh;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

/**
 * A paged list: page 1 replaces the data, scrolling to the end loads the next page, an empty page
 * ends paging, and pulling down at the top reloads page 1. The no-data tip shows when the list is
 * empty.
 */
public class RxRefreshView<T> extends FrameLayout {

    /**
     * Supplies pages and hears results; p starts at 1. compelete and error run on the main thread
     * after the adapter and tip have been updated.
     */
    public interface DataListner<T> {
        Observable<List<T>> loadData(int p);

        void compelete(List<T> data);

        void error(Throwable e);
    }

    private final RecyclerView mRecyclerView;
    private final TextView mNoDataView;
    private BaseQuickAdapter<T, ? extends BaseViewHolder> mAdapter;
    private DataListner<T> mDataListner;
    /**
     * The only subscription kept; a new load disposes it, so a pull-to-refresh drops an unfinished
     * next-page request.
     */
    private Disposable mDisposable;
    /**
     * Last page that arrived, 0 until the first success; the scroll listener needs it above 0, so
     * paging starts only after a page has loaded.
     */
    private int mPage;
    private boolean mLoading;
    private boolean mNoMore;
    private boolean mLoadMoreEnable = true;
    private boolean mRefreshEnable = true;
    /**
     * NaN when the drag began while the list could still scroll up; any difference with NaN
     * compares false, so no refresh fires.
     */
    private float mDownY;

    public RxRefreshView(Context context) {
        this(context, null);
    }

    public RxRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mRecyclerView = new RecyclerView(context);
        // Default layout; setReclyViewSetting replaces it.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        addView(mRecyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mNoDataView = new TextView(context);
        mNoDataView.setVisibility(GONE);
        addView(mNoDataView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // canScrollVertically(1) is false once the last row is fully shown. mLoading stops
                // a second request for the same page while scrolling goes on, and mNoMore stops
                // paging after an empty page.
                if (mLoadMoreEnable && !mLoading && !mNoMore && mPage > 0 && !recyclerView.canScrollVertically(1)) {
                    load(mPage + 1);
                }
            }
        });
    }

    public void setAdapter(BaseQuickAdapter<T, ? extends BaseViewHolder> adapter) {
        mAdapter = adapter;
        mRecyclerView.setAdapter(adapter);
    }

    public void setReclyViewSetting(ReclyViewSetting setting) {
        setting.settingRecyclerView(mRecyclerView);
    }

    public void setDataListner(DataListner<T> dataListner) {
        mDataListner = dataListner;
    }

    public void setNoDataTip(String tip) {
        mNoDataView.setText(tip);
    }

    public void setNoDataTip(int resId) {
        mNoDataView.setText(resId);
    }

    public void setLoadMoreEnable(boolean enable) {
        mLoadMoreEnable = enable;
    }

    public void setRefreshEnable(boolean enable) {
        mRefreshEnable = enable;
    }

    /**
     * Loads page 1 and replaces the data.
     */
    public void initData() {
        load(1);
    }

    public void startRefresh() {
        initData();
    }

    private void load(int page) {
        // Without both, nothing is requested and mLoading stays false.
        if (mDataListner == null || mAdapter == null) {
            return;
        }
        if (mDisposable != null) {
            mDisposable.dispose();
        }
        // Cleared in both callbacks; an error leaves mPage unchanged, so the next scroll to the
        // bottom retries the same next page.
        mLoading = true;
        mDisposable = mDataListner.loadData(page)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(list -> {
                    mLoading = false;
                    mPage = page;
                    // Page 1 can set it too: an empty first page means no paging at all until the
                    // next refresh.
                    mNoMore = list.isEmpty();
                    if (page == 1) {
                        // A copy, so later pages can be appended whatever list the caller gave.
                        mAdapter.setNewData(new ArrayList<>(list));
                    } else {
                        mAdapter.addData(list);
                    }
                    showNoData();
                    mDataListner.compelete(list);
                }, e -> {
                    mLoading = false;
                    // Checked after errors too, so a failed first load with no data shows the tip.
                    showNoData();
                    mDataListner.error(e);
                });
    }

    private void showNoData() {
        mNoDataView.setVisibility(mAdapter.getItemCount() == 0 ? VISIBLE : GONE);
    }

    /**
     * A downward drag of 60dp that starts with the list at its top reloads page 1.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // Recorded here, before the RecyclerView sees the event.
            mDownY = mRecyclerView.canScrollVertically(-1) ? Float.NaN : ev.getY();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_UP && mRefreshEnable && !mLoading
                && ev.getY() - mDownY > 60 * getResources().getDisplayMetrics().density) {
            // Example: at density 3.0 the threshold is 180px, so a release 200px below a
            // top-of-list press reloads; mLoading blocks it while any page is still loading.
            initData();
        }
        // Always passed on, so the list still scrolls and takes clicks during the drag.
        return super.dispatchTouchEvent(ev);
    }

    /**
     * How the list lays out its rows: linear with a gap (px) under each row, or a grid.
     */
    public static class ReclyViewSetting {
        private final Context mContext;
        /**
         * 0 selects LinearLayoutManager; above 0, a grid with that many columns.
         */
        private final int mSpanCount;
        /**
         * Bottom offset in px; only the linear factory sets it.
         */
        private final int mSpace;

        private ReclyViewSetting(Context context, int spanCount, int space) {
            mContext = context;
            mSpanCount = spanCount;
            mSpace = space;
        }

        public static ReclyViewSetting createLinearSetting(Context context) {
            return createLinearSetting(context, 0);
        }

        public static ReclyViewSetting createLinearSetting(Context context, int space) {
            return new ReclyViewSetting(context, 0, space);
        }

        public static ReclyViewSetting createGridSetting(Context context, int spanCount) {
            return new ReclyViewSetting(context, spanCount, 0);
        }

        public void settingRecyclerView(RecyclerView recyclerView) {
            recyclerView.setLayoutManager(mSpanCount > 0 ? new GridLayoutManager(mContext, mSpanCount) : new LinearLayoutManager(mContext));
            if (mSpace > 0) {
                // Offsets every row, the last one included; top, left and right stay 0.
                recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
                    @Override
                    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                        outRect.bottom = mSpace;
                    }
                });
            }
        }
    }
}
