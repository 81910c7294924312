package com.baijiayun.brtm.listener;

import com.baijiayun.brtm.context.BRTMError;

/** Told of the room: joined, failed, broadcasts and commands from others. */
public interface IBRTMRoomListener {
    void onError(BRTMError error);

    void onRoomJoined();

    void onBroadcastMessageReceived(String key, Object value);

    void onMessageReceived(String key, Object value, String fromNumber);
}
