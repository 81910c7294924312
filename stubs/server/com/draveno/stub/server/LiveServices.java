package com.draveno.stub.server;

import static com.draveno.stub.server.StubServer.ok;
import static com.draveno.stub.server.StubServer.pick;
import static com.draveno.stub.server.StubServer.reply;
import static com.draveno.stub.server.StubServer.str;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.Map;

/**
 * Stub server calls for the live room: the teacher's lessons, checking and entering a room, the
 * online count, chat, a teacher's start and end of a mobile live, and the in-class quiz. Lessons
 * and quizzes are in data-live.json ("lives", "liveExams"); chat, answers and robs are kept under
 * "liveChats" and "liveAnswers".
 */
final class LiveServices {
    private static final int PAGE = 20;

    private LiveServices() {
    }

    static void register(StubServer s, LiveSocketServer socket) {
        s.service("Course.GetMobileLiveList", p -> lessons(s, p, false));
        s.service("Course.GetMobileLiveHistory", p -> lessons(s, p, true));
        s.service("Live.CheckLive", p -> {
            JSONObject live = enterable(s, p);
            return ok("", pick(live, "islive"));
        });
        s.service("Live.Enter", p -> {
            JSONObject user = s.requireUser(p);
            JSONObject live = enterable(s, p);
            JSONObject info = pick(live, "courseid", "lessonid", "liveuid", "stream", "livetype", "livemode", "islive",
                    "pptlist", "liveguide", "cdntype", "pptindex");
            JSONArray slides = new JSONArray();
            for (Object o : live.getJSONArray("pptlist")) {
                slides.add(pick((JSONObject) o, "thumb"));
                slides.getJSONObject(slides.size() - 1).put("thumb", s.url() + ((JSONObject) o).getString("thumb"));
            }
            info.put("pptlist", slides);
            info.put("chatserver", socket.url());
            info.put("nums", socket.members(live.getString("stream")));
            info.put("lecturer", pick(s.findUser("id", live.getString("liveuid")), "id", "userNiceName", "avatar"));
            for (String key : new String[]{"pull", "url", "sound_appid", "netless_appid", "roomtoken"}) {
                String value = live.getString(key);
                info.put(key, value == null || value.isEmpty() ? "" : encrypt(value));
            }
            info.put("shutup_room", socket.isMuted(live.getString("stream"), "") ? 1 : 0);
            info.put("shutup_me", socket.isMuted(live.getString("stream"), user.getString("id")) ? 1 : 0);
            return ok("", info);
        });
        s.service("Linkmic.GetUserInfo", p -> {
            s.requireUser(p);
            JSONObject user = s.findUser("id", str(p, "touid"));
            if (user == null) {
                throw new StubServer.ApiException(1002, "用户不存在");
            }
            return ok("", pick(user, "id", "userNiceName", "avatar"));
        });
        s.service("Live.GetNums", p -> {
            s.requireUser(p);
            JSONObject info = new JSONObject();
            info.put("nums", socket.members(find(s, p).getString("stream")));
            return ok("", info);
        });
        s.service("Live.GetChat", p -> {
            s.requireUser(p);
            int type = Integer.parseInt(str(p, "type"));
            long lastId = Long.parseLong(str(p, "lastid").isEmpty() ? "0" : p.get("lastid"));
            JSONArray info = new JSONArray();
            for (Object o : chats(s, find(s, p).getString("stream"))) {
                JSONObject chat = (JSONObject) o;
                int status = chat.getIntValue("status");
                if (chat.getLongValue("id") > lastId && (type == 0 || type == 1 && chat.getIntValue("userType") == 1
                        || type == 2 && (status == 1 || status == 2))) {
                    info.add(chat);
                }
            }
            return reply(0, "", info);
        });
        s.service("Live.SetChat", p -> {
            JSONObject user = s.requireUser(p);
            JSONObject live = find(s, p);
            String content = URLDecoder.decode(str(p, "content"), StandardCharsets.UTF_8);
            p.put("content", content);
            checkSign(p, "uid", "liveuid", "courseid", "lessonid", "type", "content", "user_type", "url");
            String stream = live.getString("stream");
            if (socket.isMuted(stream, "") || socket.isMuted(stream, user.getString("id"))) {
                throw new StubServer.ApiException(1010, "你已被禁言");
            }
            JSONArray chats = chats(s, stream);
            JSONObject chat = pick(user, "id", "userNiceName", "avatar");
            chat.put("uid", chat.remove("id"));
            chat.put("id", String.valueOf(chats.size() + 1));
            chat.put("type", Integer.parseInt(str(p, "type")));
            chat.put("userType", user.getString("id").equals(live.getString("liveuid")) ? 1 : 0);
            chat.put("content", content);
            chat.put("status", Integer.parseInt(str(p, "status")));
            chat.put("url", str(p, "url"));
            chat.put("voiceLength", Long.parseLong(str(p, "length").isEmpty() ? "0" : p.get("length")));
            chats.add(chat);
            s.save();
            return ok("", pick(chat, "id", "url"));
        });
        s.service("Livemobile.StartLive", p -> {
            JSONObject live = own(s, p);
            if (live.getIntValue("islive") == 2) {
                throw new StubServer.ApiException(1012, "直播已结束");
            }
            live.put("islive", 1);
            s.save();
            socket.broadcast(live.getString("stream"), stream(1), null);
            return ok("开播成功");
        });
        s.service("Livemobile.Endlive", p -> {
            JSONObject live = own(s, p);
            live.put("islive", 2);
            s.save();
            socket.broadcast(live.getString("stream"), stream(0), null);
            JSONObject end = new JSONObject();
            end.put("method", "endlive");
            socket.broadcast(live.getString("stream"), end, null);
            return ok("直播已结束");
        });
        LiveExamServices.register(s);
    }

    /** The logged-in teacher's lessons, ended ones or the others, a page at a time. */
    private static JSONObject lessons(StubServer s, Map<String, String> p, boolean ended) throws StubServer.ApiException {
        JSONObject user = s.requireUser(p);
        JSONArray mine = new JSONArray();
        for (Object o : s.mData.getJSONArray("lives")) {
            JSONObject live = (JSONObject) o;
            if (live.getString("liveuid").equals(user.getString("id")) && (live.getIntValue("islive") == 2) == ended) {
                mine.add(live);
            }
        }
        JSONArray info = new JSONArray();
        for (Object o : StubServer.page(mine, p, PAGE)) {
            JSONObject live = (JSONObject) o;
            JSONObject row = pick(live, "id", "courseid", "lessonid", "thumb", "name", "des", "islive", "starttime", "endtime");
            row.put("uid", live.getString("liveuid"));
            row.put("type", live.getString("livetype"));
            info.add(row);
        }
        return reply(0, "", info);
    }

    /** The lesson named by courseid, lessonid and liveuid. */
    static JSONObject find(StubServer s, Map<String, String> p) throws StubServer.ApiException {
        for (Object o : s.mData.getJSONArray("lives")) {
            JSONObject live = (JSONObject) o;
            if (live.getString("courseid").equals(p.get("courseid")) && live.getString("lessonid").equals(p.get("lessonid"))
                    && (!p.containsKey("liveuid") || live.getString("liveuid").equals(p.get("liveuid")))) {
                return live;
            }
        }
        throw new StubServer.ApiException(1001, "直播不存在");
    }

    /** A lesson the user may enter: the teacher always, others unless it is for VIPs and they are not. */
    private static JSONObject enterable(StubServer s, Map<String, String> p) throws StubServer.ApiException {
        JSONObject user = s.requireUser(p);
        JSONObject live = find(s, p);
        if (live.getIntValue("vip") == 1 && "0".equals(user.getString("vipid")) && !user.getString("id").equals(live.getString("liveuid"))) {
            throw new StubServer.ApiException(1020, "该直播为会员专享，开通会员后观看");
        }
        return live;
    }

    /** The logged-in teacher's own lesson. */
    private static JSONObject own(StubServer s, Map<String, String> p) throws StubServer.ApiException {
        JSONObject user = s.requireUser(p);
        JSONObject live = find(s, p);
        if (!live.getString("liveuid").equals(user.getString("id"))) {
            throw new StubServer.ApiException(1013, "不是你的直播");
        }
        return live;
    }

    private static JSONArray chats(StubServer s, String stream) {
        JSONObject all = s.mData.getJSONObject("liveChats");
        if (!all.containsKey(stream)) {
            all.put(stream, new JSONArray());
        }
        return all.getJSONArray(stream);
    }

    private static JSONObject stream(int flag) {
        JSONObject message = new JSONObject();
        message.put("method", "stream");
        message.put("flag", flag);
        return message;
    }

    /** The app's reversible address encoding (StringUtil.decryptUrl). */
    private static String encrypt(String plain) {
        return Base64.getUrlEncoder().encodeToString(plain.getBytes(StandardCharsets.UTF_8));
    }

    /** Checks p's "sign": md5 of "k=v&" for each key in order, then "draveno" (StringUtil.createSign). */
    static void checkSign(Map<String, String> p, String... keys) throws StubServer.ApiException {
        StringBuilder sb = new StringBuilder();
        for (String key : keys) {
            sb.append(key).append('=').append(str(p, key)).append('&');
        }
        sb.append("draveno");
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(sb.toString().getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            if (!hex.toString().equals(p.get("sign"))) {
                throw new StubServer.ApiException(1014, "签名错误");
            }
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
