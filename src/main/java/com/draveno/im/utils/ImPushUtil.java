package com.draveno.im.utils;

/**
 * Stand-in for the app's wrapper over its push service, which cannot be had here: resuming push
 * and logging out of it do nothing.
 */
public class ImPushUtil {
    private static final ImPushUtil sInstance = new ImPushUtil();

    public static ImPushUtil getInstance() {
        return sInstance;
    }

    public void resumePush() {
    }

    public void logout() {
    }
}
