/*
 * Host contract, generic over the view type; getSuface returns the view that shows a given user
 * id.
 */
package com.draveno.detail.live.business.live.view;

import android.content.Context;
import android.view.View;

/**
 * 直播画面的宿主：提供画面视图并接收进出房间的结果
 */
public interface ILiveView<T extends View> {
    Context getContext();

    void joinRoomSucc();

    void leaveRoomSucc();

    T getSuface(String uid);
}
