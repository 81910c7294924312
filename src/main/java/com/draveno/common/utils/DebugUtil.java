/*
 * Writes the message to the error log through L, prefixed with "exception: ".
 */
package com.draveno.common.utils;

/**
 * 上报异常情况，只记录，不抛出
 */
public class DebugUtil {

    public static void sendException(String msg) {
        L.e("exception: " + msg);
    }
}
