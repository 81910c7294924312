/*
 * Base class for a WebSocket connection. It wraps a client and routes each incoming text frame, by
 * its message_type, to the one listener registered for that type, parsed into the listener's model
 * class. It also holds a backup address list with an index and a reconnect counter; subclasses and
 * onReconnect advance these, and connect picks its target from them. Most other client callbacks
 * are no-ops for subclasses to override.
 */
package com.baijiayun.brtm.network;

import com.baijiahulian.common.networkv2.BJNetworkClient;
import com.baijiahulian.common.networkv2_ws.BJMessageBody;
import com.baijiahulian.common.networkv2_ws.BJWebSocketClient;
import com.baijiahulian.common.networkv2_ws.BJWebSocketListener;
import com.baijiayun.brtm.BRTMLogger;
import com.baijiayun.brtm.context.IBRTMWSStatusListener;
import com.baijiayun.brtm.models.BRTMDataModel;
import com.baijiayun.brtm.models.BRTMIpAddress;
import com.baijiayun.brtm.models.BRTMJsonModel;
import com.baijiayun.brtm.util.BRTMJsonUtils;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import okio.ByteString;

/**
 * 客户端的WebSocket
 */
public abstract class BRTMWSServer implements BJWebSocketListener {
    public static final String LP_WS_KEY_MESSAGE_TYPE = "message_type";

    public BJWebSocketClient wsClient;
    public IBRTMWSStatusListener wsListener;

    /**
     * One listener per message type; registering the same key again replaces the earlier entry.
     */
    public ConcurrentHashMap<String, ResponseListener> responseListeners = new ConcurrentHashMap<>();

    public List<BRTMIpAddress> backupIpAddrs;
    /**
     * -1 means no backup is selected, so the client's own address is used.
     */
    public int backupIndex = -1;
    public int reconnectCount = 0;

    public BRTMWSServer() {
        this(null);
    }

    public BRTMWSServer(String address) {
        this(address, 0);
    }

    public BRTMWSServer(String address, int port) {
        this(address, port, null);
    }

    public BRTMWSServer(String address, List<BRTMIpAddress> bakIpAddrs) {
        this(address, 0, bakIpAddrs);
    }

    public BRTMWSServer(String address, int port, List<BRTMIpAddress> bakIpAddrs) {
        // The client pings every 10 seconds and keeps certificate checking on.
        BJNetworkClient bjwsClient = new BJNetworkClient.Builder()
                .setUnCheckCertificate(false)
                .pingIntervalAtSeconds(10)
                .build();
        wsClient = new BJWebSocketClient(address, bjwsClient);
        wsClient.setListener(this);
        if (port == 0) {
            wsClient.setAddress("wss://" + address);
        } else {
            wsClient.setAddress("wss://" + address + ":" + port);
        }
        wsClient.setLogLevel(BJWebSocketClient.LogLevel.None);

        setBackupIpAddrs(bakIpAddrs);
    }

    public void connect() {
        // Each connect re-reads the target. Without a selected backup, getCurrentIpAddress returns
        // the address already set, so it is unchanged.
        wsClient.setAddress(getCurrentIpAddress());
        wsClient.connect();
    }

    public void destroy() {
        disconnect();
        // After destroy, incoming frames find no listener and are dropped, and status callbacks
        // have no receiver.
        responseListeners.clear();
        wsListener = null;
    }

    public void disconnect() {
        wsClient.disconnect();
    }

    public void setAddress(String address) {
        wsClient.setAddress(address);
    }

    public void setAddress(String url, int port) {
        if (url.contains(":")) {
            wsClient.setAddress("wss://" + url);
        } else {
            wsClient.setAddress("wss://" + url + ":" + port);
        }
    }

    public void setBackupIpAddrs(List<BRTMIpAddress> addrs) {
        if (addrs != null) {
            // The list is copied, so later edits to the caller's list have no effect. The index is
            // reset so the primary address is used until the first rotation.
            backupIpAddrs = new ArrayList<>(addrs);
        } else {
            backupIpAddrs = new ArrayList<>();
        }
        backupIndex = -1;
    }

    public void setWSListener(IBRTMWSStatusListener wsListener) {
        this.wsListener = wsListener;
    }

    public void setClientName(String name) {
        wsClient.setClientName(name);
    }

    public String getCurrentIpAddress() {
        // Example: with backups [a, b] and backupIndex 1, the URL of b is returned.
        if (backupIpAddrs.size() != 0 && backupIndex >= 0) {
            return backupIpAddrs.get(backupIndex).url;
        }
        return wsClient.getAddress();
    }

    public BJWebSocketClient.State getWSConnectionState() {
        return wsClient.getState();
    }

    @Override
    public void onMessage(BJWebSocketClient client, String message) {
        JsonObject jo = BRTMJsonUtils.toJsonObject(message);
        // The message_type field selects the listener; frames with no registered type are ignored
        // below.
        String messageType = jo.get(LP_WS_KEY_MESSAGE_TYPE).getAsString();

        ResponseListener<BRTMDataModel> responseListener = responseListeners.get(messageType);
        if (responseListener == null) {
            return;
        }

        Class<BRTMDataModel> clazz = responseListener.clazz;
        if (clazz == null) {
            return;
        }

        // Heartbeat and user-count frames are left out of the log.
        if (!"heart_beat".equals(messageType) && !"user_count_change".equals(messageType)) {
            BRTMLogger.v("onMessage2 " + message);
        }

        BRTMDataModel model;
        // 信令传输的数据 都是JSON，所以对于 BRTMJsonModel 直接取json，并不用model对象
        if (BRTMJsonModel.class.equals(clazz)) {
            BRTMJsonModel jsonModel = new BRTMJsonModel();
            model = jsonModel;
            jsonModel.data = jo;
        } else {
            model = BRTMJsonUtils.parseJsonObject(jo, clazz);
        }

        if (responseListener.listener != null) {
            responseListener.listener.onResponseModel(model);
        }
    }

    @Override
    public void onReconnect(BJWebSocketClient client) {
        // Example with three backups: index 2 advances to (3 % 3) = 0, and index -1 advances to 0.
        if (backupIpAddrs.size() > 0) {
            backupIndex = ++backupIndex % backupIpAddrs.size();
        }
        reconnectCount++;
    }

    @Override
    public void onSentMessageFailure(BJWebSocketClient client, BJMessageBody body) {
        BRTMLogger.e("消息发送失败 " + body.getContent());
    }

    public <T> void registerResponseListenerAndModel(Class<T> clazz, OnResponseModelListener<T> listener, String key) {
        ResponseListener<T> responseListener = new ResponseListener<>();
        responseListener.responseKey = key;
        responseListener.clazz = clazz;
        responseListener.listener = listener;
        responseListeners.put(key, responseListener);
    }

    public void unregisterResponseListener(String key) {
        responseListeners.remove(key);
    }

    /**
     * Sends directly to the client, with none of the queue pruning done by the chat server's
     * sendRequest.
     */
    public void sendLoginRequest(String message) {
        wsClient.sendMessage(message);
    }

    @Override
    public void onClose(BJWebSocketClient client) {
    }

    @Override
    public void onFailure(BJWebSocketClient client, Throwable t) {
    }

    @Override
    public void onMessage(BJWebSocketClient client, ByteString bytes) {
    }

    @Override
    public void onStateChanged(BJWebSocketClient client, BJWebSocketClient.State state) {
    }

    public interface OnResponseModelListener<T> {
        void onResponseModel(T model);

        void onError(Exception e);
    }

    public static class ResponseListener<T> {
        public String responseKey;
        public Class<T> clazz;
        public OnResponseModelListener<T> listener;
    }
}
