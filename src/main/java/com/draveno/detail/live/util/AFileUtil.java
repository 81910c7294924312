/*
 * Builds the path of the SDK log file inside the app's private files directory.
 */
package com.draveno.detail.live.util;

import android.content.Context;

import java.io.File;

public class AFileUtil {
    /**
     * 直播 SDK 的日志文件路径
     */
    public static String initializeLogFile(Context context) {
        return new File(context.getFilesDir(), "agora-rtc.log").getAbsolutePath();
    }
}
