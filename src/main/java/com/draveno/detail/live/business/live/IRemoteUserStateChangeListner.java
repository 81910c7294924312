/*
 * Single callback taking a uid, an open flag, and the remote view's width and height.
 */
package com.draveno.detail.live.business.live;

/**
 * 远端用户画面状态变化：加入（带画面大小）或离开
 */
public interface IRemoteUserStateChangeListner {
    void onRemoteUserMikeChange(String uid, boolean isOpen, int width, int height);
}
