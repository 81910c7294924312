/*
 * Adds nothing to DialogObserver: it shows the same loading dialog and results still arrive
 * through onNextTo.
 */
package com.draveno.common.server.observer;

import android.content.Context;

/**
 * 请求期间显示等待弹窗，同 DialogObserver
 */
public abstract class WaitObserver<T> extends DialogObserver<T> {

    public WaitObserver(Context context) {
        super(context);
    }
}
