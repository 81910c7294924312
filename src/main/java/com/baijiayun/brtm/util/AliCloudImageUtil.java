package com.baijiayun.brtm.util;

/** Asks the image host for a copy scaled to fit (mode) within width x height. */
public class AliCloudImageUtil {
    public static String getScaledUrl(String url, String mode, int width, int height) {
        if (url == null || url.contains("?")) {
            return url;
        }
        return url + "?x-oss-process=image/resize," + mode + ",w_" + width + ",h_" + height;
    }
}
