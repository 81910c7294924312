package com.draveno.stub.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import org.java_websocket.WebSocket;
import org.java_websocket.exceptions.WebsocketNotConnectedException;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The live rooms' chat socket of the stub server (WebSocket, JSON messages {"method":...}). A
 * member logs in with uid and token into the room of its stream; the others hear
 * {"method":"enter","touid","flag"} as it comes and goes. Every message a member sends is relayed
 * to all members of its room, the sender included; only the room's teacher (liveuid) may send
 * anything but chat. Room-wide and personal mutes ("shutup") are kept for Live.Enter and
 * Live.SetChat.
 */
final class LiveSocketServer extends WebSocketServer {
    private final StubServer mStub;
    /** Members of each room (by stream): connection to its login. */
    private final Map<String, Map<WebSocket, JSONObject>> mRooms = new HashMap<>();
    /** Muted uids of each room; "" stands for the whole room. */
    private final Map<String, Set<String>> mMuted = new HashMap<>();

    private LiveSocketServer(StubServer stub) {
        super(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0));
        mStub = stub;
        setDaemon(true);
        setReuseAddr(true);
    }

    static LiveSocketServer start(StubServer stub) {
        LiveSocketServer server = new LiveSocketServer(stub);
        server.start();
        return server;
    }

    String url() {
        while (getPort() == 0) {
            Thread.yield();
        }
        return "ws://localhost:" + getPort();
    }

    @Override
    public void onOpen(WebSocket conn, ClientHandshake handshake) {
    }

    @Override
    public void onMessage(WebSocket conn, String text) {
        JSONObject message = JSON.parseObject(text);
        if ("login".equals(message.getString("method"))) {
            login(conn, message);
            return;
        }
        JSONObject member = conn.getAttachment();
        if (member == null || !"chat".equals(message.getString("method"))
                && !member.getString("uid").equals(member.getString("liveuid"))) {
            return;
        }
        if ("shutup".equals(message.getString("method"))) {
            mute(member.getString("stream"), message.getString("touid"), message.getIntValue("flag") == 1);
        }
        broadcast(member.getString("stream"), message, null);
    }

    private void login(WebSocket conn, JSONObject login) {
        synchronized (mStub) {
            JSONObject user = mStub.findUser("id", login.getString("uid"));
            if (user == null || user.getString("token").isEmpty() || !user.getString("token").equals(login.getString("token"))) {
                conn.close(4001, "请重新登录");
                return;
            }
        }
        conn.setAttachment(login);
        synchronized (this) {
            mRooms.computeIfAbsent(login.getString("stream"), k -> new LinkedHashMap<>()).put(conn, login);
        }
        broadcast(login.getString("stream"), enter(login, 1), conn);
    }

    @Override
    public void onClose(WebSocket conn, int code, String reason, boolean remote) {
        JSONObject member = conn.getAttachment();
        if (member == null) {
            return;
        }
        synchronized (this) {
            mRooms.get(member.getString("stream")).remove(conn);
        }
        broadcast(member.getString("stream"), enter(member, 0), null);
    }

    private static JSONObject enter(JSONObject member, int flag) {
        JSONObject enter = new JSONObject();
        enter.put("method", "enter");
        enter.put("touid", member.getString("uid"));
        enter.put("flag", flag);
        return enter;
    }

    /** Sends to every member of the room but {@code except}. */
    void broadcast(String stream, JSONObject message, WebSocket except) {
        List<WebSocket> members;
        synchronized (this) {
            members = new ArrayList<>(mRooms.getOrDefault(stream, new HashMap<>()).keySet());
        }
        String text = message.toJSONString();
        for (WebSocket member : members) {
            if (member != except) {
                try {
                    member.send(text);
                } catch (WebsocketNotConnectedException e) {
                    // Closed meanwhile: its onClose takes it out of the room.
                }
            }
        }
    }

    synchronized int members(String stream) {
        return mRooms.getOrDefault(stream, new HashMap<>()).size();
    }

    private synchronized void mute(String stream, String uid, boolean muted) {
        Set<String> set = mMuted.computeIfAbsent(stream, k -> new HashSet<>());
        if (muted) {
            set.add(uid == null ? "" : uid);
        } else {
            set.remove(uid == null ? "" : uid);
        }
    }

    synchronized boolean isMuted(String stream, String uid) {
        return mMuted.getOrDefault(stream, new HashSet<>()).contains(uid);
    }

    @Override
    public void onError(WebSocket conn, Exception ex) {
        System.out.println("[stub-server] live socket: " + ex);
    }

    @Override
    public void onStart() {
    }
}
