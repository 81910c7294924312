/*
 * Single callback receiving each parsed chat message, already flagged as own or not.
 */
package com.draveno.detail.live.business.socket.base.callback;

import com.draveno.detail.live.bean.LiveChatBean;

/**
 * 收到聊天消息（包括自己发出、由服务器转发回来的）
 */
public interface ChatMessageListner {
    void onChat(LiveChatBean bean);
}
