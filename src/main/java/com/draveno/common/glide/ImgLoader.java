package com.draveno.common.glide;

import android.app.Activity;
import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * Loads images through Glide. Nothing is loaded for a missing view or context, or for an activity
 * that is already destroyed.
 */
public class ImgLoader {

    public static void display(Context context, String url, ImageView imageView) {
        if (canLoad(context, imageView)) {
            Glide.with(context).load(url).into(imageView);
        }
    }

    public static void display(Context context, int resId, ImageView imageView) {
        if (canLoad(context, imageView)) {
            Glide.with(context).load(resId).into(imageView);
        }
    }

    private static boolean canLoad(Context context, ImageView imageView) {
        if (context == null || imageView == null) {
            return false;
        }
        return !(context instanceof Activity) || !((Activity) context).isDestroyed();
    }
}
