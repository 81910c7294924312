/*
 * Wraps an Android Uri parsed from a string so callers can read its host.
 */
package com.baijiayun.brtm.util;

import android.net.Uri;

/** A parsed URL. */
public class BRTMBJUrl {
    private final Uri uri;

    private BRTMBJUrl(Uri uri) {
        this.uri = uri;
    }

    public static BRTMBJUrl parse(String url) {
        return new BRTMBJUrl(Uri.parse(url));
    }

    /**
     * Null when the parsed string has no host part.
     */
    public String getHost() {
        return uri.getHost();
    }
}
