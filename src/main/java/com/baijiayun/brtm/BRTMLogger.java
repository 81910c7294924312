/*
 * Writes debug, verbose and error messages to Android's log under the BRTM tag, or a caller's tag
 * for errors, but only while the static enableLog flag is on; it is off by default.
 */
package com.baijiayun.brtm;

import android.util.Log;

/** The SDK's log, written only while enableLog is on. */
public class BRTMLogger {
    private static final String TAG = "BRTM";
    public static boolean enableLog = false;

    public static void d(String msg) {
        if (enableLog) {
            Log.d(TAG, msg);
        }
    }

    public static void v(String msg) {
        if (enableLog) {
            Log.v(TAG, msg);
        }
    }

    public static void e(String msg) {
        e(TAG, msg);
    }

    public static void e(String tag, String msg) {
        if (enableLog) {
            // String.valueOf turns a null message into the text "null".
            Log.e(tag, String.valueOf(msg));
        }
    }
}
