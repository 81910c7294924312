/*
 * Lays a one-time guide over a question screen and records in preferences that it was dismissed.
 * Callers check checkIsFirstMask before calling startMask.
 */
package com.draveno.homework.exam.business;

import android.app.Activity;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.draveno.common.utils.SpUtil;
import com.draveno.common.utils.ViewUtil;

/**
 * The first-run guide over a question screen: shown once, until it is tapped away.
 */
public class MaskHelper {
    private static final String KEY = "exam_mask_shown";

    /**
     * Stays true until the overlay has been tapped once, since the flag is written only in the
     * click handler.
     */
    public static boolean checkIsFirstMask() {
        return !SpUtil.getInstance().getBooleanValue(KEY);
    }

    public static void startMask(Activity activity, ViewGroup container) {
        TextView mask = new TextView(activity);
        mask.setText("左右滑动切换题目\n点击任意处关闭");
        mask.setGravity(Gravity.CENTER);
        mask.setTextColor(0xFFFFFFFF);
        mask.setTextSize(18);
        mask.setBackgroundColor(0xB3000000);
        // The flag is stored only on tap, so leaving the screen without tapping shows the guide
        // again next time.
        mask.setOnClickListener(v -> {
            ViewUtil.removeToParent(v);
            SpUtil.getInstance().setBooleanValue(KEY, true);
        });
        // Match-parent size makes it cover the container and catch the tap anywhere; being added
        // last puts it above existing children.
        container.addView(mask, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }
}
