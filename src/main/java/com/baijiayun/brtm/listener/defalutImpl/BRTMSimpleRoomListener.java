/*
 * Gives every `IBRTMRoomListener` callback an empty body, so a subclass overrides only what it
 * needs.
 */
package com.baijiayun.brtm.listener.defalutImpl;

import com.baijiayun.brtm.context.BRTMError;
import com.baijiayun.brtm.listener.IBRTMRoomListener;

/** A room listener that ignores everything; override what is wanted. */
public class BRTMSimpleRoomListener implements IBRTMRoomListener {
    /**
     * Errors are silently dropped here unless a subclass overrides this.
     */
    @Override
    public void onError(BRTMError error) {
    }

    @Override
    public void onRoomJoined() {
    }

    @Override
    public void onBroadcastMessageReceived(String key, Object value) {
    }

    @Override
    public void onMessageReceived(String key, Object value, String fromNumber) {
    }
}
