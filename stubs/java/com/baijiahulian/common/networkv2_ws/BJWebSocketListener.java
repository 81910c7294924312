package com.baijiahulian.common.networkv2_ws;

import okio.ByteString;

/** Replacement for the SDK maker's WebSocket listener. */
public interface BJWebSocketListener {
    void onMessage(BJWebSocketClient client, String message);

    void onMessage(BJWebSocketClient client, ByteString bytes);

    void onReconnect(BJWebSocketClient client);

    void onSentMessageFailure(BJWebSocketClient client, BJMessageBody body);

    void onClose(BJWebSocketClient client);

    void onFailure(BJWebSocketClient client, Throwable t);

    void onStateChanged(BJWebSocketClient client, BJWebSocketClient.State state);
}
