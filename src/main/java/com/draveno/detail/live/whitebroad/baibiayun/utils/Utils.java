/*
 * Static helpers for converting density and for resolving a picked file's Uri to a filesystem
 * path.
 */
package com.draveno.detail.live.whitebroad.baibiayun.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * 白板用到的小工具
 */
public class Utils {
    public static int dp2px(Context context, int dp) {
        // Adding 0.5 before truncating rounds the result, so 10 dp at density 2.75 gives 27.5 +
        // 0.5, which becomes 28 px.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * 选中文件的本地路径；取不到时为 null
     */
    public static String getPath(Context context, Uri uri) {
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        // Other schemes read the DATA column; try-with-resources closes the cursor, and a null
        // cursor, an empty result or a runtime error all fall through to null.
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(0);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
        return null;
    }
}
