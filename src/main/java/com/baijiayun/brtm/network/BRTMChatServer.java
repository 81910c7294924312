/*
 * Speaks a chat protocol over the inherited WebSocket client. It builds JSON requests keyed by
 * message_type for login, heartbeat, and public or whisper messages, and it exposes login replies
 * and incoming messages as Rx streams. Each stream is created lazily and cached, and it is backed
 * by an emitter that registers a response listener on this server under a message type key, so
 * frames that the base class dispatches in onMessage reach subscribers. Connection state drives
 * the heartbeat: reaching Connected starts a timer, and any other state cancels it. Outgoing
 * requests pass through sendRequest, which prunes repeated identical login requests from the
 * client's pending queue.
 */
package com.baijiayun.brtm.network;

import com.baijiahulian.common.networkv2_ws.BJMessageBody;
import com.baijiahulian.common.networkv2_ws.BJWebSocketClient;
import com.baijiayun.brtm.models.BRTMUserModel;
import com.baijiayun.brtm.models.chatresponse.BRTMResChatLoginModel;
import com.baijiayun.brtm.models.chatresponse.BRTMResMessageModel;
import com.baijiayun.brtm.models.imodels.IUserModel;
import com.baijiayun.brtm.util.BRTMFlowable;
import com.baijiayun.brtm.util.BRTMJsonUtils;
import com.baijiayun.brtm.util.BRTMObservable;
import com.google.gson.JsonObject;

import io.reactivex.Flowable;
import io.reactivex.Observable;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Timer;
import java.util.TimerTask;

public class BRTMChatServer extends BRTMWSServer {

    private static final String TAG = "BRTMChatServer";

    private static final String LP_CHAT_SERVER_HEART_BEAT = "heart_beat";
    private static final String LP_CHAT_SERVER_LOGIN_REQ = "login_req";
    private static final String LP_CHAT_SERVER_LOGIN_RES = "login_res";
    private static final String LP_CHAT_SERVER_MESSAGE_SEND = "message_send";
    private static final String LP_CHAT_SERVER_MESSAGE_RECEIVE = "message_receive";
    private static final String LP_CHAT_SERVER_WHISPER_MESSAGE_SEND = "message_whisper_send";
    private static final String LP_CHAT_SERVER_WHISPER_MESSAGE_RECEIVE = "message_whisper_receive";

    private Observable<BRTMResChatLoginModel> observableOfLogin;
    private Flowable<BRTMResMessageModel> observableOfReceiveMessage;
    /**
     * Created together with heartTimerTask in startHeartBeatTimer; null means no heartbeat is
     * currently scheduled.
     */
    private Timer heartTimer;
    private TimerTask heartTimerTask;

    public BRTMChatServer() {
        super();
    }

    private void startHeartBeatTimer() {
        // The task is rebuilt along with the timer, so after onStateChanged nulls the timer, the
        // next connect gets a fresh timer and task pair.
        if (heartTimer == null) {
            heartTimer = new Timer();
            heartTimerTask = new TimerTask() {
                @Override
                public void run() {
                    requestHeart();
                }
            };
        }
        // The first heartbeat fires at once (delay 0) and then every 10000 ms on the Timer's own
        // background thread, so requestHeart runs off the caller's thread.
        heartTimer.schedule(heartTimerTask, 0, 10000);
    }

    public Observable<BRTMResChatLoginModel> getObservableOfLogin() {
        // Cached, so every caller shares one Observable; its emitter keeps a list of subscribers
        // and registers for "login_res" frames.
        if (observableOfLogin == null)
            observableOfLogin = BRTMObservable.create(new BRTMWSResponseEmitter<>(this, BRTMResChatLoginModel.class, LP_CHAT_SERVER_LOGIN_RES));
        return observableOfLogin;
    }

    public Flowable<BRTMResMessageModel> getObservableOfReceiveMessage() {
        // Registers for both "message_receive" and "message_whisper_receive", each parsed to
        // BRTMResMessageModel, and merges them into one Flowable.
        if (observableOfReceiveMessage == null)
            observableOfReceiveMessage = BRTMFlowable.create(new BRTMWSResponseEmitterFlowable<>(this, BRTMResMessageModel.class, LP_CHAT_SERVER_MESSAGE_RECEIVE))
                    .mergeWith(BRTMFlowable.create(new BRTMWSResponseEmitterFlowable<>(this, BRTMResMessageModel.class, LP_CHAT_SERVER_WHISPER_MESSAGE_RECEIVE)));
        return observableOfReceiveMessage;
    }

    /**
     * Failures are ignored here; there is no backup address rotation as in the master server.
     */
    @Override
    public void onFailure(BJWebSocketClient client, Throwable t) {
    }

    @Override
    public void onReconnect(BJWebSocketClient client) {
        // Handles a reconnect by disconnecting. The base version, which advances backupIndex and
        // reconnectCount, is not called.
        disconnect();
    }

    @Override
    public void onSentMessageFailure(BJWebSocketClient client, BJMessageBody body) {
        // The super call logs the failed content.
        super.onSentMessageFailure(client, body);
        //将登录消息放在请求队列头部
        if (body.getContent().contains(LP_CHAT_SERVER_LOGIN_REQ)) {
            // Removing before inserting at index 0 leaves the body in the queue once, at its head.
            wsClient.getRequestQueue().remove(body);
            wsClient.getRequestQueue().add(0, body);
        }
    }

    @Override
    public void onStateChanged(BJWebSocketClient client, BJWebSocketClient.State state) {
        // Heartbeats run only while the state is Connected.
        if (state == BJWebSocketClient.State.Connected) {
            startHeartBeatTimer();
        } else {
            if (heartTimer != null) {
                heartTimer.cancel();
                // a cancelled Timer cannot be rescheduled, so a new one is created on the next connect
                heartTimer = null;
            }
        }
    }

    public void login(String classId, BRTMUserModel user, String partnerId) {
        JsonObject jo = new JsonObject();
        jo.addProperty(LP_WS_KEY_MESSAGE_TYPE, LP_CHAT_SERVER_LOGIN_REQ);
        jo.addProperty("class_id", classId);
        jo.addProperty("partner_id", partnerId);
        // The user is serialized to a string and then reparsed, so it nests as a JSON object
        // rather than as a quoted string.
        jo.add("user", BRTMJsonUtils.jsonParser.parse(BRTMJsonUtils.toString(user)));

        // Going through sendRequest lets repeated identical login requests in the queue be pruned
        // before this one is sent.
        sendRequest(BRTMJsonUtils.toString(jo));
    }

    public void requestHeart() {
        JsonObject jo = new JsonObject();
        // A heartbeat frame carries nothing but its message_type.
        jo.addProperty(LP_WS_KEY_MESSAGE_TYPE, LP_CHAT_SERVER_HEART_BEAT);

        sendRequest(BRTMJsonUtils.toString(jo));
    }

    public void resetReconnectDelay() {
    }

    public void sendMessage(String message, IUserModel toUser, BRTMUserModel fromUser, HashMap<String, String> hidden) {
        JsonObject jo = new JsonObject();
        jo.addProperty("content", message);
        // A null toUser means a public message: "to" is "-1" and the type is message_send.
        // Otherwise it is a whisper carrying the recipient's id, number and full object, with type
        // message_whisper_send.
        if (toUser == null) {
            jo.addProperty("to", "-1");
            jo.addProperty(LP_WS_KEY_MESSAGE_TYPE, LP_CHAT_SERVER_MESSAGE_SEND);
        } else {
            jo.addProperty("to", toUser.getUserId());
            jo.addProperty("to_num", toUser.getNumber());
            jo.add("to_user", BRTMJsonUtils.jsonParser.parse(BRTMJsonUtils.toString(toUser)));
            jo.addProperty(LP_WS_KEY_MESSAGE_TYPE, LP_CHAT_SERVER_WHISPER_MESSAGE_SEND);
        }
        jo.add("from", BRTMJsonUtils.jsonParser.parse(BRTMJsonUtils.toString(fromUser)));
        // The hidden map is added only when it is non-null, as a nested object.
        if (hidden != null)
            jo.add("hidden", BRTMJsonUtils.jsonParser.parse(BRTMJsonUtils.toString(hidden)));

        sendRequest(BRTMJsonUtils.toString(jo));
    }

    /**
     * Scans the client's pending queue for bodies whose content equals message exactly. For login
     * requests, the first match is kept and later ones are removed; for example, three queued
     * identical login bodies become one. Other messages leave the queue untouched. The message is
     * then sent.
     */
    public void sendRequest(String message) {
        Iterator<BJMessageBody> iterator = wsClient.getRequestQueue().iterator();
        int count = 0;
        while (iterator.hasNext()) {
            BJMessageBody body = iterator.next();
            if (!body.getContent().equals(message))
                continue;
            if (message.contains(LP_CHAT_SERVER_LOGIN_REQ)) {
                if (++count > 1) {
                    iterator.remove();
                }
            }
        }
        wsClient.sendMessage(message);
    }
}
