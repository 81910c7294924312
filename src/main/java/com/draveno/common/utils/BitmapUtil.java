package com.draveno.common.utils;

import android.content.Context;
import android.graphics.Bitmap;

public class BitmapUtil {

    /**
     * Saves the bitmap under a time-stamped name and returns its path (null on failure).
     */
    public static String saveImageToGallery(Context context, Bitmap bitmap) {
        return ImageUtil.saveAlbum(context, bitmap, System.currentTimeMillis() + ".jpg");
    }
}
