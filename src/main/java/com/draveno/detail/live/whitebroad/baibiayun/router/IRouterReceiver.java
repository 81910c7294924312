/*
 * Single callback taking an event name and an untyped payload.
 */
package com.draveno.detail.live.whitebroad.baibiayun.router;

/**
 * 接收白板房间的广播消息
 */
public interface IRouterReceiver {
    void onReceiveBroadCast(String event, Object data);
}
