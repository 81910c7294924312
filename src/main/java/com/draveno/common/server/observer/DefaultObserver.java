/*
 * Base RxJava observer for server calls: subclasses supply only onNext, subscription and
 * completion do nothing, and errors go to L.e tagged with the concrete subclass's name.
 */
package com.draveno.common.server.observer;

import com.draveno.common.utils.L;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * 只需实现 onNext；错误只记录日志。可以重复订阅。
 */
public abstract class DefaultObserver<T> implements Observer<T> {

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public abstract void onNext(T t);

    @Override
    public void onError(Throwable e) {
        L.e(getClass().getName() + " onError: " + e);
    }

    @Override
    public void onComplete() {
    }
}
