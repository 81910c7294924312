package com.draveno.inside.view;

import com.draveno.common.proxy.RxViewProxy;

/**
 * A view proxy that shows the data it is handed, again each time it changes.
 */
public abstract class NotifyViewProxy<T> extends RxViewProxy {
    protected T mData;

    public void setData(T data) {
        mData = data;
        if (isInit()) {
            notifyDataChanged();
        }
    }
}
