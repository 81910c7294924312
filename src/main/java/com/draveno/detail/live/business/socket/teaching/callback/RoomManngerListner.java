/*
 * Callbacks fired by the shutup and kick socket messages.
 */
package com.draveno.detail.live.business.socket.teaching.callback;

/**
 * 房间管理：全员禁言、个人禁言、踢出
 */
public interface RoomManngerListner {
    void forbiddenAllUser(boolean forbiddenAll);

    void forbiddenUser(String uid, boolean forbidden);

    void kickUser(String uid);
}
