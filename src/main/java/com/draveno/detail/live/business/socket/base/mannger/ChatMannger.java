/*
 * Wraps a chat bean as {"method":"chat","msg":bean} and hands it to the socket proxy, which drops
 * it while not connected.
 */
package com.draveno.detail.live.business.socket.base.mannger;

import com.alibaba.fastjson.JSONObject;
import com.draveno.detail.live.bean.LiveChatBean;
import com.draveno.detail.live.business.socket.normal.SimplySocketProxy;

/**
 * 通过直播间的 socket 发出聊天消息，服务器转发给房间里的每个人（包括自己）
 */
public class ChatMannger {
    private final SimplySocketProxy mSocketProxy;

    public ChatMannger(SimplySocketProxy socketProxy) {
        mSocketProxy = socketProxy;
    }

    public void sendMessage(LiveChatBean bean) {
        JSONObject message = new JSONObject();
        message.put("method", "chat");
        // fastjson serializes the bean when the message is sent, leaving out its file field.
        message.put("msg", bean);
        mSocketProxy.send(message);
    }
}
