package com.draveno.stub.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

/**
 * Stub server calls for the personal centre, the balance and the lecturer page. Its data: the
 * balance records by uid ("balance", newest first), the uids each user follows by uid
 * ("attention"), and the lecturers' tags and resumes by uid ("lecturers"); a lecturer's courses
 * are the projects of the catalogue that name them.
 */
final class CentreServices {
    private static final int BALANCE_PAGE = 10;

    private CentreServices() {
    }

    static void register(StubServer s) {
        s.service("User.GetBalanceList", p -> {
            JSONObject user = s.requireUser(p);
            JSONArray records = s.mData.getJSONObject("balance").getJSONArray(user.getString("id"));
            long lastId = Long.parseLong(StubServer.str(p, "lastid").isEmpty() ? "0" : p.get("lastid"));
            JSONArray page = new JSONArray();
            for (int i = 0; records != null && i < records.size() && page.size() < BALANCE_PAGE; i++) {
                JSONObject record = records.getJSONObject(i);
                if (lastId == 0 || record.getLongValue("id") < lastId) {
                    page.add(record);
                }
            }
            return StubServer.reply(0, "", page);
        });
        s.service("Teacher.GetHome", p -> {
            JSONObject user = s.requireUser(p);
            JSONObject lecturer = s.findUser("id", p.get("touid"));
            if (lecturer == null || lecturer.getIntValue("type") != 1) {
                throw new StubServer.ApiException(1010, "讲师不存在");
            }
            JSONObject info = StubServer.pick(lecturer, "id", "userNiceName", "avatar", "avatarThumb", "type", "signature");
            JSONObject extra = s.mData.getJSONObject("lecturers").getJSONObject(lecturer.getString("id"));
            if (extra != null) {
                info.putAll(extra);
            }
            info.put("fansNum", fans(s, lecturer.getString("id")));
            info.put("isFollow", following(s, user).contains(lecturer.getString("id")) ? 1 : 0);
            return StubServer.ok("", info);
        });
        s.service("Teacher.GetCourse", p -> {
            JSONArray list = new JSONArray();
            for (Object o : s.mData.getJSONArray("projects")) {
                if (StubServer.str(p, "touid").equals(((JSONObject) o).getString("uid"))) {
                    list.add(DetailServices.row(s, p.get("uid"), (JSONObject) o));
                }
            }
            JSONObject info = new JSONObject(true);
            info.put("list", StubServer.page(list, p, LearnerServices.PAGE));
            return StubServer.ok("", info);
        });
        s.service("User.SetAttent", p -> {
            JSONObject user = s.requireUser(p);
            String toUid = StubServer.str(p, "touid");
            if (s.findUser("id", toUid) == null || toUid.equals(user.getString("id"))) {
                throw new StubServer.ApiException(1011, "无法关注该用户");
            }
            JSONArray follows = following(s, user);
            boolean follow = !follows.remove(toUid);
            if (follow) {
                follows.add(toUid);
            }
            user.put("follows", String.valueOf(follows.size()));
            s.save();
            JSONObject info = new JSONObject(true);
            info.put("isattent", follow ? 1 : 0);
            return StubServer.ok(follow ? "关注成功" : "已取消关注", info);
        });
        s.service("User.SetNickname", p -> {
            JSONObject user = s.requireUser(p);
            String name = StubServer.str(p, "nickname").trim();
            if (name.isEmpty() || name.length() > 20) {
                throw new StubServer.ApiException(1012, "昵称长度为1-20位");
            }
            user.put("userNiceName", name);
            s.save();
            return StubServer.ok("保存成功");
        });
    }

    /** The uids that this user follows, created empty on first use. */
    private static JSONArray following(StubServer s, JSONObject user) {
        JSONObject attention = s.mData.getJSONObject("attention");
        JSONArray follows = attention.getJSONArray(user.getString("id"));
        if (follows == null) {
            follows = new JSONArray();
            attention.put(user.getString("id"), follows);
        }
        return follows;
    }

    private static int fans(StubServer s, String uid) {
        int fans = 0;
        for (Object follows : s.mData.getJSONObject("attention").values()) {
            fans += ((JSONArray) follows).contains(uid) ? 1 : 0;
        }
        return fans;
    }
}
