/*
 * Reads colors and drawables through the application context, with an optional drawable cache
 * keyed by resource id that lasts until it is cleared.
 */
package com.draveno.common.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.SparseArray;

import androidx.core.content.ContextCompat;

import com.draveno.common.CommonAppContext;

public class ResourceUtil {
    private static final SparseArray<Drawable> sDrawableCache = new SparseArray<>();

    public static int getColor(int resId) {
        return getColor(CommonAppContext.sInstance, resId);
    }

    public static int getColor(Context context, int resId) {
        return ContextCompat.getColor(context, resId);
    }

    /**
     * @param cache 为 true 时缓存并复用同一个实例，false 时每次返回新的实例
     */
    public static Drawable getDrawable(int resId, boolean cache) {
        if (!cache) {
            return ContextCompat.getDrawable(CommonAppContext.sInstance, resId);
        }
        // Cached calls return the very same Drawable each time, so changes one caller makes to it
        // are seen by every other caller.
        Drawable drawable = sDrawableCache.get(resId);
        if (drawable == null) {
            drawable = ContextCompat.getDrawable(CommonAppContext.sInstance, resId);
            sDrawableCache.put(resId, drawable);
        }
        return drawable;
    }

    /**
     * 释放缓存的图片
     */
    public static void clearDrawable(int... resIds) {
        for (int resId : resIds) {
            // Ids not in the cache are ignored; the next cached call for a removed id loads a new
            // instance.
            sDrawableCache.remove(resId);
        }
    }
}
