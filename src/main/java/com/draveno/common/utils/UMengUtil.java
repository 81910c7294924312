package com.draveno.common.utils;

/**
 * Stand-in for the analytics SDK, which can't be had here: its calls do nothing.
 */
public class UMengUtil {

    public static void onLogout() {
    }
}
