package com.baijiahulian.common.networkv2_ws;

import com.baijiahulian.common.networkv2.BJNetworkClient;

import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okio.ByteString;

/**
 * Replacement for the SDK maker's WebSocket client, over OkHttp: messages wait in a queue until
 * the socket is open and leave it once written; a socket that drops without disconnect() is
 * reported through onReconnect and opened again a second later unless the listener disconnects.
 */
public class BJWebSocketClient {
    private static final long RECONNECT_DELAY_MS = 1000;
    private static final ScheduledExecutorService RECONNECTS = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread t = new Thread(r, "ws-reconnect");
        t.setDaemon(true);
        return t;
    });

    public enum State {Offline, Connecting, Connected, Reconnecting}

    public enum LogLevel {None, Info, Body}

    private final OkHttpClient client;
    /**
     * The SDK's servers walk the queue while other threads send: each walk is over a copy, and its
     * remove() takes the message out of the queue.
     */
    private final List<BJMessageBody> requestQueue = new CopyOnWriteArrayList<BJMessageBody>() {
        @Override
        public Iterator<BJMessageBody> iterator() {
            Iterator<BJMessageBody> copy = super.iterator();
            return new Iterator<BJMessageBody>() {
                private BJMessageBody last;

                @Override
                public boolean hasNext() {
                    return copy.hasNext();
                }

                @Override
                public BJMessageBody next() {
                    return last = copy.next();
                }

                // Unlike the iterator of a plain CopyOnWriteArrayList, whose remove() throws
                // UnsupportedOperationException, this one takes the last returned message out of
                // the live queue; as BJMessageBody does not override equals, that is the same
                // object.
                @Override
                public void remove() {
                    requestQueue.remove(last);
                }
            };
        }
    };
    private BJWebSocketListener listener;
    private String address;
    private String clientName;
    private LogLevel logLevel = LogLevel.None;
    private volatile State state = State.Offline;
    private WebSocket webSocket;
    private boolean userClosed;

    public BJWebSocketClient(String name, BJNetworkClient networkClient) {
        clientName = name;
        client = networkClient.getOkHttpClient();
    }

    public void setListener(BJWebSocketListener listener) {
        this.listener = listener;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getAddress() {
        return address;
    }

    public void setLogLevel(LogLevel logLevel) {
        this.logLevel = logLevel;
    }

    public void setClientName(String clientName) {
        this.clientName = clientName;
    }

    public State getState() {
        return state;
    }

    public List<BJMessageBody> getRequestQueue() {
        return requestQueue;
    }

    public void connect() {
        synchronized (this) {
            userClosed = false;
            if (webSocket != null) {
                return;
            }
            webSocket = client.newWebSocket(new Request.Builder().url(address).build(), new Listener());
        }
        setState(State.Connecting);
    }

    public void disconnect() {
        WebSocket ws;
        synchronized (this) {
            userClosed = true;
            ws = webSocket;
            webSocket = null;
        }
        if (ws != null) {
            ws.close(1000, null);
        }
        requestQueue.clear();
        setState(State.Offline);
    }

    public void sendMessage(String message) {
        requestQueue.add(new BJMessageBody(message));
        flush();
    }

    /** One thread at a time, so each queued message is written once and in order. */
    private void flush() {
        synchronized (requestQueue) {
            WebSocket ws = webSocket;
            if (state != State.Connected || ws == null) {
                return;
            }
            for (BJMessageBody body : requestQueue) {
                if (!ws.send(body.getContent())) {
                    listener.onSentMessageFailure(this, body);
                    return;
                }
                requestQueue.remove(body);
            }
        }
    }

    private void setState(State newState) {
        synchronized (this) {
            if (state == newState) {
                return;
            }
            state = newState;
        }
        listener.onStateChanged(this, newState);
    }

    private class Listener extends WebSocketListener {
        private boolean isCurrent(WebSocket ws) {
            synchronized (BJWebSocketClient.this) {
                return ws == webSocket;
            }
        }

        @Override
        public void onOpen(WebSocket ws, Response response) {
            if (isCurrent(ws)) {
                setState(State.Connected);
                flush();
            }
        }

        @Override
        public void onMessage(WebSocket ws, String text) {
            if (isCurrent(ws)) {
                listener.onMessage(BJWebSocketClient.this, text);
            }
        }

        @Override
        public void onMessage(WebSocket ws, ByteString bytes) {
            if (isCurrent(ws)) {
                listener.onMessage(BJWebSocketClient.this, bytes);
            }
        }

        @Override
        public void onClosing(WebSocket ws, int code, String reason) {
            ws.close(1000, null);
        }

        @Override
        public void onClosed(WebSocket ws, int code, String reason) {
            if (release(ws)) {
                listener.onClose(BJWebSocketClient.this);
                reconnect();
            }
        }

        @Override
        public void onFailure(WebSocket ws, Throwable t, Response response) {
            if (release(ws)) {
                listener.onFailure(BJWebSocketClient.this, t);
                reconnect();
            }
        }

        private boolean release(WebSocket ws) {
            synchronized (BJWebSocketClient.this) {
                if (ws != webSocket) {
                    return false;
                }
                webSocket = null;
                return true;
            }
        }

        /** Unless the listener disconnected or connected again itself, opens the socket again. */
        private void reconnect() {
            synchronized (BJWebSocketClient.this) {
                if (userClosed || webSocket != null) {
                    return;
                }
            }
            setState(State.Reconnecting);
            listener.onReconnect(BJWebSocketClient.this);
            RECONNECTS.schedule(() -> {
                synchronized (BJWebSocketClient.this) {
                    if (userClosed || webSocket != null) {
                        return;
                    }
                }
                connect();
            }, RECONNECT_DELAY_MS, TimeUnit.MILLISECONDS);
        }
    }
}
