/*
 * Adds RxLifecycle binding to BaseViewProxy; both methods bind to one subject that emits once in
 * onDestroy.
 */
package com.draveno.common.proxy;

import com.trello.rxlifecycle2.LifecycleTransformer;
import com.trello.rxlifecycle2.RxLifecycle;

import io.reactivex.subjects.BehaviorSubject;

/**
 * 可以把请求绑定到代理的生命周期：代理销毁时结束订阅
 */
public abstract class RxViewProxy extends BaseViewProxy {
    private final BehaviorSubject<Boolean> mDestroySubject = BehaviorSubject.create();

    public <T> LifecycleTransformer<T> bindToLifecycle() {
        return RxLifecycle.bind(mDestroySubject);
    }

    public <T> LifecycleTransformer<T> bindUntilOnDestoryEvent() {
        return RxLifecycle.bind(mDestroySubject);
    }

    @Override
    public void onDestroy() {
        // Emitted before super.onDestroy, so bound streams end before child proxies are destroyed
        // and views unbound.
        mDestroySubject.onNext(true);
        super.onDestroy();
    }
}
