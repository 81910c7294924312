/*
 * Logs at error level under one fixed tag; a null message prints as "null".
 */
package com.draveno.common.utils;

import android.util.Log;

public class L {
    private static final String TAG = "draveno";

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}
