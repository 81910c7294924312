package com.draveno.stub.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;


/**
 * Stub server calls for the learner's screens: home, search, my courses. Its data: the project
 * catalogue ("projects": id, title, thumb, type, price, paytype, uid of the lecturer), the home
 * page's sections ("homeSections": title and project ids) and each user's courses with the
 * progress made in each, in percent ("myCourses": uid to project id to progress); a course bought
 * since (DetailServices' "purchases") is not begun.
 */
final class LearnerServices {
    static final int PAGE = 10;
    private static final int SEARCH_TEACHERS = 3;

    private LearnerServices() {
    }

    static void register(StubServer s) {
        s.service("Home.GetIndex", p -> {
            JSONArray info = new JSONArray();
            for (Object o : s.mData.getJSONArray("homeSections")) {
                JSONObject section = (JSONObject) o;
                JSONArray list = new JSONArray();
                for (Object id : section.getJSONArray("ids")) {
                    list.add(DetailServices.row(s, p.get("uid"), DetailServices.project(s, (String) id)));
                }
                JSONObject item = new JSONObject(true);
                item.put("title", section.getString("title"));
                item.put("list", list);
                info.add(item);
            }
            return StubServer.reply(0, "", info);
        });
        s.service("Home.Search", p -> {
            String keyword = StubServer.str(p, "keyword");
            JSONObject info = new JSONObject(true);
            JSONArray teachers = teachers(s, keyword);
            info.put("teacher", new JSONArray(teachers.subList(0, Math.min(SEARCH_TEACHERS, teachers.size()))));
            JSONArray courses = new JSONArray();
            for (Object o : s.mData.getJSONArray("projects")) {
                if (((JSONObject) o).getString("title").contains(keyword)) {
                    courses.add(DetailServices.row(s, p.get("uid"), (JSONObject) o));
                }
            }
            info.put("course", courses);
            return StubServer.ok("", info);
        });
        s.service("Home.SearchTeacher", p -> StubServer.reply(0, "", StubServer.page(teachers(s, StubServer.str(p, "keyword")), p, PAGE)));
        s.service("Course.GetMyCourse", p -> {
            // a guest has no courses; a stale login is refused
            String uid = p.containsKey("uid") ? s.requireUser(p).getString("id") : "";
            JSONObject study = new JSONObject(true);
            JSONArray bought = s.mData.getJSONObject("purchases").getJSONArray(uid);
            for (int i = 0; bought != null && i < bought.size(); i++) {
                study.put(bought.getString(i), 0);
            }
            JSONObject progress = s.mData.getJSONObject("myCourses").getJSONObject(uid);
            if (progress != null) {
                study.putAll(progress);
            }
            int type = Integer.parseInt(StubServer.str(p, "type").isEmpty() ? "0" : p.get("type"));
            JSONArray list = new JSONArray();
            for (String id : study.keySet()) {
                int state = study.getIntValue(id) == 0 ? 1 : study.getIntValue(id) < 100 ? 2 : 3;
                JSONObject project = DetailServices.project(s, id);
                if ((type == 0 || type == state) && project.getString("title").contains(StubServer.str(p, "keyword"))) {
                    list.add(DetailServices.row(s, uid, project));
                }
            }
            JSONObject info = new JSONObject(true);
            info.put("list", StubServer.page(list, p, PAGE));
            return StubServer.ok("", info);
        });
    }

    private static JSONArray teachers(StubServer s, String keyword) {
        JSONArray teachers = new JSONArray();
        for (Object o : s.mData.getJSONArray("users")) {
            JSONObject user = (JSONObject) o;
            if (user.getIntValue("type") == 1 && user.getString("userNiceName").contains(keyword)) {
                teachers.add(StubServer.pick(user, "id", "userNiceName", "avatar", "avatarThumb"));
            }
        }
        return teachers;
    }

}
