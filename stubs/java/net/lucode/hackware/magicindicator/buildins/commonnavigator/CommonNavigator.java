package net.lucode.hackware.magicindicator.buildins.commonnavigator;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

import java.util.ArrayList;
import java.util.List;

/**
 * Replacement for the MagicIndicator library, which no registry serves; written from its callers.
 * Lays the adapter's titles out in a horizontal row that scrolls when it is wider than the bar,
 * with the adapter's indicator drawn over them.
 */
public class CommonNavigator extends FrameLayout {
    private CommonNavigatorAdapter mAdapter;
    private IPagerIndicator mIndicator;
    private final List<View> mTitleViews = new ArrayList<>();
    private int mLeftPadding;
    private int mRightPadding;
    private int mSelected;

    public CommonNavigator(Context context) {
        super(context);
    }

    /**
     * Only stores the adapter; titles are built on attachment and later data changes are not
     * picked up, whereas the library rebuilds on a data-set change.
     */
    public void setAdapter(CommonNavigatorAdapter adapter) {
        mAdapter = adapter;
    }

    public void setLeftPadding(int leftPadding) {
        mLeftPadding = leftPadding;
    }

    public void setRightPadding(int rightPadding) {
        mRightPadding = rightPadding;
    }

    /** Builds the titles and the indicator once the navigator is placed in a MagicIndicator. */
    public void onAttachToMagicIndicator() {
        removeAllViews();
        mTitleViews.clear();
        HorizontalScrollView scrollView = new HorizontalScrollView(getContext());
        scrollView.setHorizontalScrollBarEnabled(false);
        scrollView.setFillViewport(true);
        FrameLayout content = new FrameLayout(getContext());
        LinearLayout titleContainer = new LinearLayout(getContext());
        titleContainer.setOrientation(LinearLayout.HORIZONTAL);
        titleContainer.setPadding(mLeftPadding, 0, mRightPadding, 0);
        content.addView(titleContainer, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        int count = mAdapter == null ? 0 : mAdapter.getCount();
        for (int i = 0; i < count; i++) {
            View title = (View) mAdapter.getTitleView(getContext(), i);
            titleContainer.addView(title, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
            mTitleViews.add(title);
        }
        mIndicator = mAdapter == null ? null : mAdapter.getIndicator(getContext());
        if (mIndicator instanceof View) {
            content.addView((View) mIndicator, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            mIndicator.onPositionDataProvide(mTitleViews);
        }
        scrollView.addView(content, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        addView(scrollView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        onPageSelected(mSelected);
    }

    /**
     * Recolours the titles and moves the indicator, but unlike the library does not scroll the row
     * to bring the selected title into view.
     */
    public void onPageSelected(int position) {
        mSelected = position;
        int count = mTitleViews.size();
        for (int i = 0; i < count; i++) {
            IPagerTitleView title = (IPagerTitleView) mTitleViews.get(i);
            if (i == position) {
                title.onSelected(i, count);
            } else {
                title.onDeselected(i, count);
            }
        }
        if (mIndicator != null) {
            mIndicator.onPageSelected(position);
        }
    }
}
