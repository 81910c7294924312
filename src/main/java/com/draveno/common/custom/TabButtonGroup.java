/*
 * Links a row of child views to a ViewPager. Tapping child i shows page i, and any page change
 * moves the selected state to the matching child.
 */
package com.draveno.common.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

/**
 * The bottom tab bar: each child is a tab button for the pager page at the same index. The
 * current tab is marked selected.
 */
public class TabButtonGroup extends LinearLayout {
    private ViewPager mViewPager;

    public TabButtonGroup(Context context) {
        super(context);
    }

    public TabButtonGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setViewPager(ViewPager viewPager) {
        mViewPager = viewPager;
        // Click listeners go only to the children present at this call, so tabs must be added
        // before it.
        for (int i = 0; i < getChildCount(); i++) {
            final int position = i;
            getChildAt(i).setOnClickListener(v -> setCurPosition(position));
        }
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                select(position);
            }
        });
        // Marks the tab of the page that is already shown.
        select(viewPager.getCurrentItem());
    }

    public void setCurPosition(int position) {
        select(position);
        if (mViewPager != null) {
            // Jumps without animation; this also fires onPageSelected, which selects the same tab
            // again.
            mViewPager.setCurrentItem(position, false);
        }
    }

    private void select(int position) {
        for (int i = 0; i < getChildCount(); i++) {
            // Exactly one child ends up selected when position is in range, and none otherwise.
            getChildAt(i).setSelected(i == position);
        }
    }
}
