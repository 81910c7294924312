/*
 * Creates a plain RxJava Observable from an emitter callback, with no backpressure handling.
 */
package com.baijiayun.brtm.util;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;

public class BRTMObservable {
    public static <T> Observable<T> create(ObservableOnSubscribe<T> source) {
        return Observable.create(source);
    }
}
