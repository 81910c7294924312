/*
 * Single callback receiving the raw mode int from a livemode message.
 */
package com.draveno.detail.live.business.socket.normal.callback;

/**
 * 直播画面模式切换：0、2 大图，其他为小图加课件
 */
public interface LiveTypeChangeListner {
    void changeLiveMode(int mode);
}
