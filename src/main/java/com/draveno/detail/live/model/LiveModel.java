/*
 * Keeps the room's online count in LiveData from two sources: a server poll every five seconds,
 * and a local plus or minus one on each enter or leave. Each poll result overwrites any local
 * adjustment. The poll is disposed in onCleared.
 */
package com.draveno.detail.live.model;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.draveno.common.server.observer.DefaultObserver;
import com.draveno.detail.live.api.LiveAPI;
import com.draveno.inside.bean.LiveBean;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

/**
 * 直播间的在线人数：定时向服务器取，用户进出时加减一
 */
public class LiveModel extends AbsLiveModel {
    private static final int NUM_PERIOD_SECONDS = 5;
    private final MutableLiveData<Integer> mLiveNumData = new MutableLiveData<>();
    private final CompositeDisposable mDisposables = new CompositeDisposable();

    public LiveData<Integer> getLiveNumData() {
        return mLiveNumData;
    }

    public void startGetNewNum() {
        // Needs setLiveBean first. The bean is captured once here, so later replacements are not
        // seen by the poll.
        LiveBean bean = getLiveBean();
        // The first tick fires at once. concatMap runs one request at a time in tick order, so
        // results arrive in order.
        Observable.interval(0, NUM_PERIOD_SECONDS, TimeUnit.SECONDS)
                .concatMap(i -> LiveAPI.getLiveNums(bean.getLiveUid(), bean.getCourseId(), bean.getLessionId(), bean.getStream()))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<Integer>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Collected so onCleared can stop the poll.
                        mDisposables.add(d);
                    }

                    @Override
                    public void onNext(Integer nums) {
                        mLiveNumData.setValue(nums);
                    }
                });
    }

    public void changeOnLineNum(boolean isEnter) {
        Integer nums = mLiveNumData.getValue();
        // Before the first poll result, the bean's own count is the base. E.g. a bean count of 10
        // plus an enter gives 11, and a leave at 0 stays 0 through the clamp.
        int now = (nums == null ? getLiveBean().getNums() : nums) + (isEnter ? 1 : -1);
        mLiveNumData.setValue(Math.max(now, 0));
    }

    @Override
    protected void onCleared() {
        mDisposables.dispose();
    }
}
