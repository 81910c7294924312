/*
 * Two independent mute flags, both false until a "shutup" message sets them. Setting one never
 * changes the other.
 */
package com.draveno.detail.live.business.socket.teaching.mannger;

/**
 * 房间的禁言状态
 */
public class RoomMannger {
    private boolean mShutSelf;
    private boolean mShutUpAll;

    public boolean isShutSelf() {
        return mShutSelf;
    }

    public void setShutSelf(boolean shutSelf) {
        mShutSelf = shutSelf;
    }

    public boolean isShutUpAll() {
        return mShutUpAll;
    }

    public void setShutUpAll(boolean shutUpAll) {
        mShutUpAll = shutUpAll;
    }
}
