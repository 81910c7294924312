/*
 * A ViewPager whose touch handling can be switched off. This blocks swipes, while page changes
 * made in code still work.
 */
package com.draveno.common.custom;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * A ViewPager whose swiping can be turned off; setCurrentItem still works.
 */
public class MyViewPager extends ViewPager {
    private boolean mCanScroll = true;

    public MyViewPager(Context context) {
        super(context);
    }

    public MyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCanScroll(boolean canScroll) {
        mCanScroll = canScroll;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Short-circuit: when scrolling is off, super is never asked, so the pager never
        // intercepts a drag and touches stay with its children.
        return mCanScroll && super.onInterceptTouchEvent(ev);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Likewise returns false without consuming the touch.
        return mCanScroll && super.onTouchEvent(ev);
    }
}
