/*
 * Logs the calling thread's name at error level through L.
 */
package com.draveno.common.utils;

public class SystemUtil {

    public static void logCurrentThread() {
        L.e("current thread: " + Thread.currentThread().getName());
    }
}
