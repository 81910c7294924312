/*
 * Works out layout params that fit a video frame into a container while keeping its aspect ratio.
 */
package com.draveno.detail.live.util;

import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class VideoUtil {
    /**
     * 把 width x height 的画面等比放进容器并居中；大小未知（0 或 -1）或容器还没有大小时铺满
     */
    public static ViewGroup.LayoutParams getSurfaceParm(ViewGroup container, int width, int height) {
        int cw = container == null ? 0 : container.getWidth();
        int ch = container == null ? 0 : container.getHeight();
        if (width <= 0 || height <= 0 || cw <= 0 || ch <= 0) {
            return new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER);
        }
        // Compares the ratios by cross-multiplying. For a 1000 x 500 container and a 640 x 480
        // frame, 1000*480 > 500*640, so the height limits the frame and the width is 500*640/480 =
        // 666.
        if (cw * height > ch * width) {
            return new FrameLayout.LayoutParams(ch * width / height, ch, Gravity.CENTER);
        }
        return new FrameLayout.LayoutParams(cw, cw * height / width, Gravity.CENTER);
    }
}
