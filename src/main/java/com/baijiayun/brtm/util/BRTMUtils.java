/*
 * Small Android helpers for the SDK: redirecting its fixed server URLs to a host set as a system
 * property, reading the connection type, and null-safe checks on lists, contexts and objects.
 */
package com.baijiayun.brtm.util;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import java.util.List;

public class BRTMUtils {
    /** The setting that points the SDK's fixed server addresses at another host. */
    public static final String HOST_PROPERTY = "brtm.host";

    public enum NetworkType {
        NONE(0), WIFI(1), MOBILE(2);
        private final int type;

        NetworkType(int type) {
            this.type = type;
        }

        public int getType() {
            return type;
        }
    }

    /**
     * The SDK's servers are fixed product addresses (https://...baijiayun.com); when the system
     * property brtm.host names a host (e.g. http://localhost:8090), they go there instead.
     */
    public static String getTransFormUrl(String url) {
        String host = System.getProperty(HOST_PROPERTY);
        if (TextUtils.isEmpty(host) || url == null) {
            return url;
        }
        // Only a leading scheme and host that match the pattern are replaced and the path and
        // query are kept; URLs that do not match come back unchanged.
        return url.replaceFirst("^https?://[^/]*baijiayun\\.com", host);
    }

    public static NetworkType getNetworkType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return NetworkType.NONE;
        }
        // Any connected network that is not Wi-Fi, Ethernet included, counts as MOBILE; no service
        // or no connection gives NONE.
        return info.getType() == ConnectivityManager.TYPE_WIFI ? NetworkType.WIFI : NetworkType.MOBILE;
    }

    public static boolean isEmptyList(List<?> list) {
        return list == null || list.isEmpty();
    }

    public static boolean checkContextValid(Context context) {
        // An Activity counts only while it is neither finishing nor destroyed; a null context
        // fails the instanceof test and then the null check.
        if (context instanceof Activity) {
            return !((Activity) context).isFinishing() && !((Activity) context).isDestroyed();
        }
        return context != null;
    }

    public static boolean equals(Object a, Object b) {
        return a == null ? b == null : a.equals(b);
    }
}
