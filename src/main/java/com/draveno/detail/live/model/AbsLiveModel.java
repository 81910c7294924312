/*
 * ViewModel base holding the current live course and its socket proxy, so pages sharing the model
 * see the same pair. Both stay null until set.
 */
package com.draveno.detail.live.model;

import androidx.lifecycle.ViewModel;

import com.draveno.detail.live.business.socket.normal.SimplySocketProxy;
import com.draveno.inside.bean.LiveBean;

/**
 * 直播间页面共享的数据：直播课和它的 socket
 */
public abstract class AbsLiveModel extends ViewModel {
    private LiveBean mLiveBean;
    private SimplySocketProxy mSocketProxy;

    public LiveBean getLiveBean() {
        return mLiveBean;
    }

    public void setLiveBean(LiveBean liveBean) {
        mLiveBean = liveBean;
    }

    public SimplySocketProxy getSocketProxy() {
        return mSocketProxy;
    }

    public void setSocketProxy(SimplySocketProxy socketProxy) {
        mSocketProxy = socketProxy;
    }
}
