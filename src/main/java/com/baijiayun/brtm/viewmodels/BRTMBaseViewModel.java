/*
 * Holds the SDK context for subclasses and one shared bag of subscriptions; once destroy()
 * disposes the bag, anything added to it later is disposed at once.
 */
package com.baijiayun.brtm.viewmodels;

import com.baijiayun.brtm.context.IBRTMSDKContext;

import io.reactivex.disposables.CompositeDisposable;

/** A view model of the session; destroy() ends its subscriptions. */
public class BRTMBaseViewModel {
    protected CompositeDisposable compositeDisposable = new CompositeDisposable();
    private final IBRTMSDKContext context;

    public BRTMBaseViewModel(IBRTMSDKContext context) {
        this.context = context;
    }

    public IBRTMSDKContext getLPSDKContext() {
        return context;
    }

    public void destroy() {
        compositeDisposable.dispose();
    }
}
