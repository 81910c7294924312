package com.draveno.stub.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.java_websocket.WebSocket;
import org.java_websocket.exceptions.WebsocketNotConnectedException;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CountDownLatch;

/**
 * Plays the live-room SDK's servers on loopback: its web server (room entry, document upload,
 * transcoding progress, page images) over HTTP, and its master, room and chat servers over one
 * WebSocket port (paths /ms, /rs, /cs). Each room keeps its members, documents with their pages, the
 * shown page, the shapes of each page, the broadcast caches and the chat history, in memory.
 * Rooms and their tokens come from the data's "brtmRooms". The SDK finds it through the system
 * property brtm.host, which is set to url().
 */
public class BrtmServer {
    /** A file's transcoding takes this long. */
    private static final long TRANSCODE_MS = 1000;

    private final StubServer stub;
    private final HttpServer http;
    private final Sockets sockets;
    private final Map<String, Room> rooms = new HashMap<>();
    /** Room tokens handed out at entry: token to room id. */
    private final Map<String, String> tokens = new HashMap<>();
    /** Master-server user ids, by room and user number. */
    private final Map<String, Long> userIds = new HashMap<>();
    private final Map<String, JSONObject> files = new HashMap<>();
    private final Map<String, byte[]> fileBytes = new HashMap<>();
    private long nextUserId = 1000;
    private int nextFileId = 1;

    static class Room {
        final String id;
        final JSONObject config;
        final Map<WebSocket, JSONObject> members = new LinkedHashMap<>();
        final Map<WebSocket, JSONObject> chats = new LinkedHashMap<>();
        final JSONArray docs = new JSONArray();
        final Map<String, LinkedHashMap<String, JSONObject>> shapes = new HashMap<>();
        final Map<String, Object> customcasts = new HashMap<>();
        final Map<String, Object> broadcasts = new HashMap<>();
        /** Newest first. */
        final JSONArray history = new JSONArray();
        String docId = "0";
        int page;
        int step;
        int pageId;
        int rtmAbilities;
        int nextPageId = 1;
        int nextDocId = 1;
        int nextMessageId = 1;

        Room(String id, JSONObject config, String background) {
            this.id = id;
            this.config = config;
            JSONObject info = new JSONObject(true);
            info.put("url", background);
            info.put("page_ids", new JSONArray(new ArrayList<>(List.of(0))));
            info.put("total_pages", 1);
            info.put("width", 1600);
            info.put("height", 900);
            JSONObject whiteboard = new JSONObject(true);
            whiteboard.put("id", "0");
            whiteboard.put("number", "0");
            whiteboard.put("name", "whiteboard");
            whiteboard.put("page_info", info);
            docs.add(whiteboard);
        }

        JSONObject doc(String id) {
            for (Object o : docs) {
                if (((JSONObject) o).getString("id").equals(id)) {
                    return (JSONObject) o;
                }
            }
            return null;
        }

        JSONArray pageIds() {
            return doc("0").getJSONObject("page_info").getJSONArray("page_ids");
        }
    }

    BrtmServer(StubServer stub) throws IOException {
        this.stub = stub;
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        http.createContext("/", this::handleHttp);
        http.start();
        sockets = new Sockets();
        sockets.setReuseAddr(true);
        sockets.start();
        try {
            sockets.started.await();
        } catch (InterruptedException e) {
            throw new IOException(e);
        }
    }

    /** The web server's address, for the setting brtm.host. */
    public String url() {
        return "http://localhost:" + http.getAddress().getPort();
    }

    private String socketUrl(String path) {
        return "ws://localhost:" + sockets.getPort() + path;
    }

    // ---- web server ----

    private void handleHttp(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] body = readAll(exchange.getRequestBody());
        JSONObject reply;
        synchronized (this) {
            if (path.endsWith(".png")) {
                byte[] image = fileBytes.get(path.substring(path.lastIndexOf('/') + 1));
                if (image == null) {
                    // A page image that was never uploaded gets the one bundled picture, so
                    // converted documents show a fixed placeholder instead of their own pages.
                    image = Files.readAllBytes(new File(stub.mStaticDir, "brtm-page.png").toPath());
                }
                send(exchange, 200, "image/png", image);
                return;
            }
            if (path.equals("/vrm/api/rmc/room/enter")) {
                reply = enter(JSON.parseObject(new String(body, StandardCharsets.UTF_8)));
                if (reply == null) {
                    send(exchange, 403, "text/plain", "room or token refused".getBytes(StandardCharsets.UTF_8));
                    return;
                }
            } else if (path.equals("/appapi/doc/upload")) {
                reply = upload(exchange.getRequestHeaders().getFirst("Content-Type"), body);
            } else if (path.startsWith("/appapi/doc/")) {
                reply = document(path.substring("/appapi/doc/".length()), parseForm(new String(body, StandardCharsets.UTF_8)));
            } else {
                send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                return;
            }
        }
        send(exchange, 200, "application/json; charset=utf-8", JSON.toJSONString(reply).getBytes(StandardCharsets.UTF_8));
    }

    private Room room(String id) {
        JSONObject config = stub.mData.getJSONObject("brtmRooms").getJSONObject(id);
        if (config == null) {
            return null;
        }
        return rooms.computeIfAbsent(id, key -> new Room(key, config, url() + "/brtm/whiteboard.png"));
    }

    /** Room entry: the room's token must match; answers the room, the user and the master server. */
    private JSONObject enter(JSONObject p) {
        Room room = room(p.getString("room_id"));
        if (room == null || !room.config.getString("sig").equals(p.getString("sig"))) {
            return null;
        }
        String token = UUID.randomUUID().toString();
        tokens.put(token, room.id);
        JSONObject user = new JSONObject(true);
        user.put("user_number", p.getIntValue("user_id") == 0 ? "" : p.getString("user_id"));
        user.put("user_name", p.getString("user_name"));
        user.put("user_role", p.getIntValue("user_role"));
        user.put("user_avatar", p.getString("user_avatar"));
        user.put("group_id", 0);
        user.put("auth", "A");
        JSONObject classData = new JSONObject(true);
        classData.put("room_id", room.id);
        classData.put("title", room.config.getString("title"));
        JSONObject ms = new JSONObject(true);
        ms.put("url", socketUrl("/ms"));
        ms.put("wss_ip", "localhost");
        JSONObject partner = new JSONObject(true);
        partner.put("ms", ms);
        partner.put("user_auth_64bits_x", 1);
        partner.put("live_blackboard_pages", 10);
        JSONObject data = new JSONObject(true);
        data.put("token", token);
        data.put("partner_id", "1");
        data.put("user_data", user);
        data.put("class_data", classData);
        data.put("partner_config", partner);
        data.put("feature_config", new JSONObject());
        JSONObject reply = new JSONObject(true);
        reply.put("code", 0);
        reply.put("data", data);
        return reply;
    }

    private static JSONObject result(int code, String msg, Object data) {
        JSONObject reply = new JSONObject(true);
        reply.put("code", code);
        reply.put("msg", msg);
        reply.put("data", data);
        return reply;
    }

    /** A multipart upload of one file ("Filedata") with the room token; images need no transcoding. */
    private JSONObject upload(String contentType, byte[] body) {
        Map<String, String> fields = new HashMap<>();
        String boundary = "--" + contentType.substring(contentType.indexOf("boundary=") + 9);
        String text = new String(body, StandardCharsets.ISO_8859_1);
        String fileName = null;
        byte[] content = null;
        for (String part : text.split(java.util.regex.Pattern.quote(boundary))) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) {
                continue;
            }
            String head = part.substring(0, split);
            String value = part.substring(split + 4, part.length() - 2);
            String name = head.replaceAll("(?s).*name=\"([^\"]*)\".*", "$1");
            if (head.contains("filename=\"")) {
                fileName = new String(head.replaceAll("(?s).*filename=\"([^\"]*)\".*", "$1").getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
                content = value.getBytes(StandardCharsets.ISO_8859_1);
            } else {
                fields.put(name, new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        }
        if (!tokens.containsKey(fields.get("token")) || fileName == null) {
            return result(1, "token or file missing", new JSONObject());
        }
        String fid = String.valueOf(nextFileId++);
        String ext = fileName.contains(".") ? fileName.substring(fileName.lastIndexOf('.')) : "";
        boolean image = ext.matches("(?i)\\.(png|jpe?g)");
        JSONObject file = new JSONObject(true);
        file.put("fid", fid);
        file.put("name", fileName);
        file.put("ext", ext);
        file.put("animated", "1".equals(fields.get("ppt_animation")));
        // Nothing is converted: a non-image file just counts as done TRANSCODE_MS after upload;
        // for a file uploaded at t, getProgress gives 50 at t+500 ms and 100 from t+1000 ms.
        file.put("done", image ? 0 : System.currentTimeMillis() + TRANSCODE_MS);
        files.put(fid, file);
        if (image) {
            fileBytes.put("file" + fid + "_1.png", content);
        }
        return result(0, "", file);
    }

    private JSONObject document(String call, Map<String, String> p) {
        if (!tokens.containsKey(p.get("token"))) {
            return result(1, "token refused", new JSONObject());
        }
        JSONObject file = files.get(p.containsKey("fids") ? p.get("fids") : p.get("fid"));
        if (file == null) {
            return result(2, "no such file", new JSONObject());
        }
        long left = file.getLongValue("done") - System.currentTimeMillis();
        JSONObject data = new JSONObject(true);
        data.put("fid", file.getString("fid"));
        switch (call) {
            case "getProgress":
                data.put("progress", left <= 0 ? 100 : 100 - (int) (left * 100 / TRANSCODE_MS));
                return result(0, "", data);
            case "getImage":
                if (left > 0) {
                    return result(3, "transcoding", new JSONObject());
                }
                String prefix = url() + "/brtm/files/file" + file.getString("fid");
                data.put("name", file.getString("name"));
                data.put("width", 1600);
                data.put("height", 900);
                // Every document reports a single 1600x900 page whatever it holds, where a real
                // conversion would report the document's own page count.
                data.put("total_pages", 1);
                data.put("url", prefix + "_1.png");
                data.put("url_prefix", prefix);
                data.put("is_doc", true);
                if (file.getBooleanValue("animated")) {
                    data.put("ppt_html_url", url() + "/brtm/ppt/" + file.getString("fid"));
                }
                return result(0, "", data);
            case "getPPTRemark":
                data.put("remarks", new JSONObject());
                return result(0, "", data);
            default:
                return result(404, "unknown call", new JSONObject());
        }
    }

    // ---- master, room and chat servers ----

    private class Sockets extends WebSocketServer {
        final CountDownLatch started = new CountDownLatch(1);

        Sockets() {
            super(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0));
        }

        @Override
        public void onStart() {
            started.countDown();
        }

        @Override
        public void onOpen(WebSocket conn, ClientHandshake handshake) {
            conn.setAttachment(handshake.getResourceDescriptor());
        }

        @Override
        public void onMessage(WebSocket conn, String message) {
            JSONObject m = JSON.parseObject(message);
            synchronized (BrtmServer.this) {
                String path = conn.getAttachment();
                if (path.startsWith("/ms")) {
                    master(conn, m);
                } else if (path.startsWith("/rs")) {
                    roomMessage(conn, m);
                } else if (path.startsWith("/cs")) {
                    chat(conn, m);
                }
            }
        }

        @Override
        public void onClose(WebSocket conn, int code, String reason, boolean remote) {
            synchronized (BrtmServer.this) {
                for (Room room : rooms.values()) {
                    room.chats.remove(conn);
                    JSONObject user = room.members.remove(conn);
                    if (user != null) {
                        JSONObject out = message("user_out");
                        out.put("user_id", user.getString("id"));
                        toAll(room, out);
                    }
                }
            }
        }

        @Override
        public void onError(WebSocket conn, Exception e) {
            e.printStackTrace();
        }
    }

    private static JSONObject message(String type) {
        JSONObject m = new JSONObject(true);
        m.put("message_type", type);
        return m;
    }

    private static void sendTo(WebSocket conn, JSONObject m) {
        try {
            conn.send(m.toJSONString());
        } catch (WebsocketNotConnectedException e) {
            // Closed meanwhile: its onClose takes it out of the room.
        }
    }

    private static void toAll(Room room, JSONObject m) {
        for (WebSocket conn : room.members.keySet()) {
            sendTo(conn, m);
        }
    }

    private static void toOthers(Room room, WebSocket from, JSONObject m) {
        for (WebSocket conn : room.members.keySet()) {
            if (conn != from) {
                sendTo(conn, m);
            }
        }
    }

    /** server_info_req: gives the user its id in the room and the room and chat servers. */
    private void master(WebSocket conn, JSONObject m) {
        if (!"server_info_req".equals(m.getString("message_type"))) {
            return;
        }
        String key = m.getString("class_id") + ":" + m.getString("teacher_number");
        Long userId = userIds.computeIfAbsent(key, k -> nextUserId++);
        JSONObject res = message("server_info_res");
        res.put("user_id", userId);
        res.put("webrtc_info", new JSONObject());
        res.put("room_server", new JSONObject(Map.of("url", socketUrl("/rs"))));
        res.put("room_server_proxy_list", new JSONArray());
        res.put("chat_server", new JSONObject(Map.of("url", socketUrl("/cs"))));
        res.put("chat_server_proxy_list", new JSONArray());
        sendTo(conn, res);
    }

    private Room roomOf(WebSocket conn) {
        for (Room room : rooms.values()) {
            if (room.members.containsKey(conn)) {
                return room;
            }
        }
        return null;
    }

    private void roomMessage(WebSocket conn, JSONObject m) {
        String type = m.getString("message_type");
        if ("login_req".equals(type)) {
            login(conn, m);
            return;
        }
        Room room = roomOf(conn);
        if (room == null) {
            return;
        }
        JSONObject self = room.members.get(conn);
        String prefix = type.startsWith("s_") ? "s_" : "";
        switch (type.substring(prefix.length())) {
            case "user_more_req": {
                JSONObject res = message("user_more_res");
                JSONArray list = new JSONArray();
                for (JSONObject user : room.members.values()) {
                    if (list.size() < m.getIntValue("count")) {
                        list.add(user);
                    }
                }
                res.put("user_list", list);
                sendTo(conn, res);
                break;
            }
            case "user_search_req": {
                JSONObject res = message("user_search_res");
                res.put("seq", m.getIntValue("seq"));
                JSONArray result = new JSONArray();
                for (JSONObject user : room.members.values()) {
                    if (m.getString("query").equals(user.getString(m.getString("field")))) {
                        result.add(user);
                    }
                }
                res.put("result", result);
                sendTo(conn, res);
                break;
            }
            case "user_update_trigger":
                for (JSONObject user : room.members.values()) {
                    if (user.getString("number").equals(m.getString("user_number"))) {
                        user.putAll(m.getJSONObject("user"));
                        JSONObject res = message("user_update");
                        res.put("user_id", user.getString("id"));
                        res.put("user", user);
                        toAll(room, res);
                    }
                }
                break;
            case "command_send": {
                JSONObject res = message("command_receive");
                res.put("data", m.getJSONObject("data"));
                res.put("signal_send_by", m.getJSONObject("signal_send_by"));
                for (Map.Entry<WebSocket, JSONObject> member : room.members.entrySet()) {
                    if (member.getValue().getString("id").equals(m.getString("to"))) {
                        sendTo(member.getKey(), res);
                    }
                }
                break;
            }
            case "broadcast_send":
            case "customcast_send": {
                String cast = type.substring(0, type.indexOf('_'));
                if (m.getJSONObject("options") != null && m.getJSONObject("options").getBooleanValue("cache")) {
                    (cast.equals("broadcast") ? room.broadcasts : room.customcasts).put(m.getString("key"), m.get("value"));
                }
                JSONObject res = message(cast + "_receive");
                res.put("key", m.getString("key"));
                res.put("value", m.get("value"));
                toOthers(room, conn, res);
                break;
            }
            case "broadcast_cache_req":
            case "customcast_cache_req": {
                String cast = type.substring(0, type.indexOf('_'));
                JSONObject res = message(cast + "_cache_res");
                res.put("key", m.getString("key"));
                res.put("value", (cast.equals("broadcast") ? room.broadcasts : room.customcasts).getOrDefault(m.getString("key"), ""));
                sendTo(conn, res);
                break;
            }
            case "rtm_abilities_change_trigger": {
                room.rtmAbilities = m.getIntValue("rtm_abilities");
                JSONObject res = message("rtm_abilities_change");
                res.put("rtm_abilities", room.rtmAbilities);
                res.put("user_id", self.getString("id"));
                toOthers(room, conn, res);
                break;
            }
            case "doc_all_req": {
                JSONObject res = message("doc_all_res");
                res.put("doc_list", room.docs);
                res.put("doc_id", room.docId);
                res.put("page", room.page);
                res.put("step", room.step);
                res.put("page_id", room.pageId);
                sendTo(conn, res);
                break;
            }
            case "doc_add_trigger": {
                JSONObject doc = m.getJSONObject("doc");
                doc.put("id", String.valueOf(room.nextDocId++));
                room.docs.add(doc);
                JSONObject res = message("doc_add");
                res.put("doc", doc);
                toAll(room, res);
                break;
            }
            case "doc_del_trigger": {
                JSONObject doc = room.doc(m.getString("doc_id"));
                if (doc == null || "0".equals(doc.getString("id"))) {
                    break;
                }
                room.docs.remove(doc);
                room.shapes.keySet().removeIf(key -> key.startsWith(doc.getString("id") + ":"));
                if (room.docId.equals(doc.getString("id"))) {
                    room.docId = "0";
                    room.page = 0;
                    room.step = 0;
                    room.pageId = room.pageIds().getIntValue(0);
                }
                JSONObject res = message("doc_del");
                res.put("doc_id", doc.getString("id"));
                toAll(room, res);
                break;
            }
            case "page_add_trigger": {
                int pageId = room.nextPageId++;
                room.pageIds().add(pageId);
                room.doc("0").getJSONObject("page_info").put("total_pages", room.pageIds().size());
                JSONObject res = message("page_add");
                res.put("doc_id", "0");
                res.put("page_id", pageId);
                toAll(room, res);
                break;
            }
            case "page_del_trigger": {
                Integer pageId = m.getInteger("page_id");
                if (room.pageIds().size() <= 1 || !room.pageIds().remove(pageId)) {
                    break;
                }
                room.doc("0").getJSONObject("page_info").put("total_pages", room.pageIds().size());
                room.shapes.remove("0:" + pageId);
                if ("0".equals(room.docId)) {
                    // The shown page keeps its place, or moves back to the last one, as each member's board does.
                    int index = room.pageIds().indexOf(room.pageId);
                    room.page = index >= 0 ? index : Math.min(room.page, room.pageIds().size() - 1);
                    room.pageId = room.pageIds().getIntValue(room.page);
                }
                JSONObject res = message("page_del");
                res.put("doc_id", "0");
                res.put("page_id", pageId);
                toAll(room, res);
                if ("0".equals(room.docId)) {
                    toAll(room, pageChange(room));
                }
                break;
            }
            case "page_change_trigger": {
                String docId = m.getString("doc_id");
                JSONObject doc = room.doc(docId);
                if (doc == null) {
                    break;
                }
                // The whiteboard's pages are named by id; the page's place is its index.
                room.docId = docId;
                room.pageId = "0".equals(docId) ? m.getIntValue("page_id") : 0;
                room.page = "0".equals(docId) ? room.pageIds().indexOf(room.pageId) : m.getIntValue("page");
                room.step = m.getIntValue("step");
                toAll(room, pageChange(room));
                break;
            }
            case "shape_all_req": {
                JSONObject res = message(prefix + "shape_all_res");
                res.put("doc_id", m.getString("doc_id"));
                res.put("page", m.getIntValue("page"));
                LinkedHashMap<String, JSONObject> page = room.shapes.get(prefix + m.getString("doc_id") + ":" + m.getIntValue("page"));
                res.put("shape_list", page == null ? new JSONArray() : new JSONArray(new ArrayList<>(page.values())));
                res.put("shape_append_list", new JSONArray());
                sendTo(conn, res);
                break;
            }
            case "shape_add_trigger":
            case "shape_append_trigger":
            case "shape_update_trigger":
            case "shape_del_trigger":
            case "shape_laser_trigger":
                shape(room, conn, self, prefix, type.substring(prefix.length(), type.length() - "_trigger".length()), m);
                break;
            default:
                break;
        }
    }

    /** The room's shown page. */
    private static JSONObject pageChange(Room room) {
        JSONObject res = message("page_change");
        res.put("doc_id", room.docId);
        res.put("page", room.page);
        res.put("step", room.step);
        res.put("page_id", room.pageId);
        return res;
    }

    /** Keeps the page's shapes as the message changes them and passes the change on. */
    private void shape(Room room, WebSocket conn, JSONObject self, String prefix, String kind, JSONObject m) {
        String key = prefix + m.getString("doc_id") + ":" + m.getIntValue("page");
        LinkedHashMap<String, JSONObject> page = room.shapes.computeIfAbsent(key, k -> new LinkedHashMap<>());
        JSONObject res = message(prefix + kind);
        res.put("doc_id", m.getString("doc_id"));
        res.put("page", m.getIntValue("page"));
        res.put("user_id", self.getString("id"));
        JSONObject shape = m.getJSONObject("shape");
        switch (kind) {
            case "shape_add":
                shape.remove("hasAppend");
                page.put(shape.getString("id"), shape);
                res.put("shape", shape);
                toOthers(room, conn, res);
                break;
            case "shape_append":
                JSONObject old = page.get(shape.getString("id"));
                if (old != null) {
                    old.getJSONArray("points").addAll(shape.getJSONArray("points"));
                }
                res.put("shape", shape);
                toOthers(room, conn, res);
                break;
            case "shape_update":
                JSONArray list = shape != null ? new JSONArray(List.of(shape)) : m.getJSONArray("shape_list");
                for (Object o : list) {
                    page.put(((JSONObject) o).getString("id"), (JSONObject) o);
                }
                res.put("shape_list", list);
                toAll(room, res);
                break;
            case "shape_del":
                String ids = m.getString("shape_id");
                if (ids == null || ids.isEmpty()) {
                    page.clear();
                } else {
                    for (String id : ids.split(",")) {
                        page.remove(id);
                    }
                }
                res.put("shape_id", ids == null ? "" : ids);
                toAll(room, res);
                break;
            default:
                res.put("shape", shape);
                toAll(room, res);
        }
    }

    /** login_req: the token from room entry names the room; a second login of a user ends the first. */
    private void login(WebSocket conn, JSONObject m) {
        JSONObject res = message("login_res");
        Room room = rooms.get(tokens.get(m.getString("token")));
        if (room == null) {
            res.put("code", 1);
            sendTo(conn, res);
            return;
        }
        JSONObject user = m.getJSONObject("user");
        user.put("status", 0);
        for (Map.Entry<WebSocket, JSONObject> member : new ArrayList<>(room.members.entrySet())) {
            if (m.getIntValue("check_unique") == 1 && member.getValue().getString("number").equals(user.getString("number"))) {
                room.members.remove(member.getKey());
                sendTo(member.getKey(), message("login_conflict"));
            }
        }
        room.members.put(conn, user);
        res.put("code", 0);
        res.put("started", true);
        res.put("auth", user.getString("auth"));
        res.put("user_count", room.members.size());
        res.put("rtm_abilities", room.rtmAbilities);
        sendTo(conn, res);
        JSONObject in = message("user_in");
        in.put("user", user);
        toOthers(room, conn, in);
    }

    private void chat(WebSocket conn, JSONObject m) {
        String type = m.getString("message_type");
        if ("login_req".equals(type)) {
            Room room = rooms.get(m.getString("class_id"));
            if (room != null) {
                room.chats.put(conn, m.getJSONObject("user"));
                JSONObject res = message("login_res");
                res.put("message_list", room.history);
                sendTo(conn, res);
            }
            return;
        }
        Room room = null;
        for (Room r : rooms.values()) {
            if (r.chats.containsKey(conn)) {
                room = r;
            }
        }
        if (room == null || !type.startsWith("message_")) {
            return;
        }
        JSONObject res = new JSONObject(true);
        res.putAll(m);
        res.put("message_type", type.replace("_send", "_receive"));
        res.put("id", String.valueOf(room.nextMessageId++));
        res.put("time", System.currentTimeMillis());
        if ("message_send".equals(type)) {
            room.history.add(0, res);
            for (WebSocket chat : room.chats.keySet()) {
                sendTo(chat, res);
            }
        } else if ("message_whisper_send".equals(type)) {
            sendTo(conn, res);
            for (Map.Entry<WebSocket, JSONObject> chat : room.chats.entrySet()) {
                if (chat.getKey() != conn && chat.getValue().getString("id").equals(m.getString("to"))) {
                    sendTo(chat.getKey(), res);
                }
            }
        }
    }

    // ---- HTTP helpers ----

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static Map<String, String> parseForm(String form) throws IOException {
        Map<String, String> map = new HashMap<>();
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                map.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return map;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
