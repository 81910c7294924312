/*
 * Two callbacks: end of the live session, and a user's enter or leave flag.
 */
package com.draveno.detail.live.business.socket.base.mannger;

/**
 * 直播间系统消息：直播结束，用户进出
 */
public interface SystemMessageListnter {
    void endLive();

    void enter(String touid, boolean isEnter);
}
