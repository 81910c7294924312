/*
 * Overlay text for the live state. State 1 hides the view; any other state shows the matching
 * string from HINTS.
 */
package com.draveno.detail.live.view.proxy;

import android.view.View;
import android.widget.TextView;

import com.draveno.common.proxy.RxViewProxy;
import com.draveno.detail.R;

/**
 * 盖在直播画面上的提示：0 未开始，1 老师在直播（不显示），2 已结束，3 老师暂时离开
 */
public class LargeClassHintViewProxy extends RxViewProxy {
    /**
     * Indexed by state; slot 1 is never read because state 1 returns early.
     */
    private static final int[] HINTS = {R.string.live_hint_not_begin, 0, R.string.live_hint_end, R.string.live_hint_leave};

    @Override
    public int getLayoutId() {
        return R.layout.view_large_class_hint;
    }

    public void changeState(int state) {
        if (state == 1) {
            mContentView.setVisibility(View.GONE);
            return;
        }
        // Valid states are 0 to 3.
        mContentView.setVisibility(View.VISIBLE);
        ((TextView) findViewById(R.id.tv_hint)).setText(HINTS[state]);
    }

    @Override
    protected boolean shouldBindButterKinfe() {
        return false;
    }
}
