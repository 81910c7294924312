/*
 * Owns one WebSocket client for the live room, plus the room's mute state and a chat sender that
 * points back at this proxy. The constructor hands RoomMannger to the message listener before the
 * client exists, so dispatch can record mute changes from the first frame. connect starts the
 * client. Once open, it sends a login built from the live info and the current user, and each
 * incoming frame goes to the listener. send drops messages while the socket is not open, and
 * release closes it.
 */
package com.draveno.detail.live.business.socket.normal;

import com.alibaba.fastjson.JSONObject;
import com.draveno.common.CommonAppConfig;
import com.draveno.common.bean.UserBean;
import com.draveno.common.utils.L;
import com.draveno.detail.live.business.socket.base.mannger.ChatMannger;
import com.draveno.detail.live.business.socket.teaching.mannger.RoomMannger;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;

import java.net.URI;

/**
 * 直播间的 socket：连接 chatserver，连上后以当前用户登录房间，收到的消息交给 listener 分发
 */
public class SimplySocketProxy {
    private final WebSocketClient mClient;
    private final NormalSocketMessageLisnerImpl mListener;
    private final JSONObject mLiveInfo;
    private final RoomMannger mRoomMannger = new RoomMannger();
    /**
     * Built with this during field initialisation. ChatMannger only stores the reference, so the
     * client not yet assigned is not touched.
     */
    private final ChatMannger mChatMannger = new ChatMannger(this);

    public SimplySocketProxy(String chatServer, NormalSocketMessageLisnerImpl listener, JSONObject liveInfo) {
        mListener = listener;
        mLiveInfo = liveInfo;
        listener.setRoomMannger(mRoomMannger);
        mClient = new WebSocketClient(URI.create(chatServer)) {
            @Override
            public void onOpen(ServerHandshake handshake) {
                // Sent from onOpen, the first point where the socket can carry data.
                send(login().toJSONString());
            }

            @Override
            public void onMessage(String message) {
                mListener.onMessage(message);
            }

            @Override
            public void onClose(int code, String reason, boolean remote) {
                L.e("live socket closed: " + reason);
            }

            @Override
            public void onError(Exception e) {
                L.e("live socket error: " + e);
            }
        };
    }

    private JSONObject login() {
        JSONObject login = new JSONObject();
        // Live info is copied first, so method, uid, token and nick override any keys of the same
        // name in it.
        login.putAll(mLiveInfo);
        login.put("method", "login");
        login.put("uid", CommonAppConfig.getUid());
        login.put("token", CommonAppConfig.getToken());
        UserBean user = CommonAppConfig.getUserBean();
        // Without a user bean the login goes out with no nick.
        if (user != null) {
            login.put("nick", user.getUserNiceName());
        }
        return login;
    }

    public void connect() {
        mClient.connect();
    }

    /**
     * 还没连上或已断开时丢弃
     */
    public void send(JSONObject message) {
        if (mClient.isOpen()) {
            mClient.send(message.toJSONString());
        }
    }

    public void release() {
        mClient.close();
    }

    public RoomMannger getRoomMannger() {
        return mRoomMannger;
    }

    public ChatMannger getChatMannger() {
        return mChatMannger;
    }
}
