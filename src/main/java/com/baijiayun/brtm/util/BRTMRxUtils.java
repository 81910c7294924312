/*
 * Disposes an RxJava subscription only when one exists and is still live; null is ignored.
 */
package com.baijiayun.brtm.util;

import io.reactivex.disposables.Disposable;

public class BRTMRxUtils {
    public static void dispose(Disposable disposable) {
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }
}
