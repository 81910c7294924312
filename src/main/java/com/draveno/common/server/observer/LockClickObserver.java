/*
 * Disables the given view from subscription until onError or onComplete and passes each item to
 * onSucc, while the base class still logs errors.
 */
package com.draveno.common.server.observer;

import android.view.View;

import io.reactivex.disposables.Disposable;

/**
 * 请求期间禁用被点击的控件，防止重复提交；结果交给 onSucc
 */
public abstract class LockClickObserver<T> extends DefaultObserver<T> {
    private final View mView;

    public LockClickObserver(View view) {
        mView = view;
    }

    @Override
    public void onSubscribe(Disposable d) {
        super.onSubscribe(d);
        mView.setEnabled(false);
    }

    @Override
    public void onNext(T t) {
        // The view stays disabled here; only a terminal event enables it again.
        onSucc(t);
    }

    public abstract void onSucc(T t);

    @Override
    public void onError(Throwable e) {
        mView.setEnabled(true);
        super.onError(e);
    }

    @Override
    public void onComplete() {
        mView.setEnabled(true);
        super.onComplete();
    }
}
