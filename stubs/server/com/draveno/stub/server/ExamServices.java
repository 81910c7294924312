package com.draveno.stub.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Arrays;
import java.util.Map;

/**
 * Stub server calls for exams, practice, favourites, the wrong book and certificates. A learner's
 * exam lives in examRecords[uid][testsid]: start time, answers by question number, and once
 * handed in the grade. Questions are kept once, in "questions", and named by id from the exams,
 * the question bank's topics, favourites and the wrong book; a wrong question of one's own is a
 * photo and a remark.
 */
final class ExamServices {
    private static final int PAGE_SIZE = 20;

    private ExamServices() {
    }

    static void register(StubServer s) {
        s.service("Tests.GetClass", p -> list(s.mData.getJSONArray("examClasses")));
        s.service("Tests.GetList", p -> {
            JSONArray out = new JSONArray();
            for (Object o : s.mData.getJSONArray("exams")) {
                JSONObject exam = (JSONObject) o;
                if (StubServer.str(p, "catid").isEmpty() || StubServer.str(p, "catid").equals(exam.getString("catid"))) {
                    out.add(summary(s, exam));
                }
            }
            return page(out, p);
        });
        s.service("Tests.GetMyTests", p -> {
            JSONObject records = records(s, s.requireUser(p));
            JSONArray out = new JSONArray();
            for (Object o : s.mData.getJSONArray("exams")) {
                JSONObject exam = (JSONObject) o;
                if (records.containsKey(exam.getString("id"))) {
                    out.add(summary(s, exam));
                }
            }
            return page(out, p);
        });
        s.service("Tests.GetTests", p -> {
            JSONObject exam = exam(s, p);
            JSONObject info = summary(s, exam);
            for (String key : new String[]{"com", "recom"}) {
                JSONArray projects = new JSONArray();
                for (Object id : exam.getJSONArray(key)) {
                    projects.add(DetailServices.row(s, p.get("uid"), DetailServices.project(s, (String) id)));
                }
                info.put(key, projects);
            }
            return StubServer.ok("", info);
        });
        s.service("Tests.Check", p -> {
            JSONObject records = records(s, s.requireUser(p));
            JSONObject exam = exam(s, p);
            JSONObject record = records.getJSONObject(exam.getString("id"));
            if (record != null && record.getIntValue("done") == 1) {
                throw new StubServer.ApiException(1001, "您已参加过该考试");
            }
            if (record == null) {
                record = new JSONObject(true);
                record.put("start", System.currentTimeMillis());
                record.put("answers", new JSONObject(true));
                records.put(exam.getString("id"), record);
                s.save();
            }
            return StubServer.ok("");
        });
        s.service("Tests.GetTopic", p -> {
            JSONObject user = s.requireUser(p);
            JSONObject exam = exam(s, p);
            JSONObject record = record(s, user, exam);
            int limit = exam.getIntValue("exp");
            long used = (System.currentTimeMillis() - record.getLongValue("start")) / 1000;
            JSONObject info = new JSONObject(true);
            info.put("exp", limit < 0 ? -1 : Math.max(limit - used, 0));
            info.put("showscore", exam.getIntValue("showscore"));
            JSONArray list = new JSONArray();
            JSONArray ids = exam.getJSONArray("questions");
            JSONObject answers = record.getJSONObject("answers");
            for (int i = 0; i < ids.size(); i++) {
                JSONObject entry = entry(s, user, ids.getString(i), i + 1);
                String n = String.valueOf(i + 1);
                if (answers.containsKey(n)) {
                    JSONObject mine = new JSONObject(true);
                    mine.put("rs", answers.getString(n));
                    mine.put("isok", isRight(question(s, ids.getString(i)), answers.getString(n)) ? 1 : 0);
                    entry.put("rs_user", mine);
                }
                list.add(entry);
            }
            info.put("list", list);
            return StubServer.ok("", info);
        });
        s.service("Tests.SetAnswer", p -> {
            JSONObject user = s.requireUser(p);
            JSONObject exam = exam(s, p);
            JSONObject record = record(s, user, exam);
            if (record.getIntValue("done") == 1) {
                throw new StubServer.ApiException(1002, "考试已结束");
            }
            JSONObject result = JSON.parseObject(StubServer.str(p, "result"));
            int n = result.getIntValue("qid");
            if (n < 1 || n > exam.getJSONArray("questions").size()) {
                throw new StubServer.ApiException(1003, "题目不存在");
            }
            Object rs = result.get("rs");
            record.getJSONObject("answers").put(String.valueOf(n), rs instanceof JSONArray ? ((JSONArray) rs).toJSONString() : String.valueOf(rs));
            s.save();
            return StubServer.ok("");
        });
        s.service("Tests.EndTests", p -> {
            JSONObject user = s.requireUser(p);
            JSONObject exam = exam(s, p);
            JSONObject record = record(s, user, exam);
            if (record.getIntValue("done") == 1) {
                throw new StubServer.ApiException(1002, "考试已结束");
            }
            JSONArray ids = exam.getJSONArray("questions");
            JSONObject answers = record.getJSONObject("answers");
            float score = 0;
            float total = 0;
            int right = 0;
            for (int i = 0; i < ids.size(); i++) {
                JSONObject q = question(s, ids.getString(i));
                total += q.getFloatValue("score");
                if (isRight(q, answers.getString(String.valueOf(i + 1)))) {
                    score += q.getFloatValue("score");
                    right++;
                }
            }
            record.put("done", 1);
            record.put("score", score);
            record.put("total", total);
            record.put("right", right);
            if (score * 100 >= exam.getIntValue("pass") * total) {
                JSONObject cert = new JSONObject(true);
                cert.put("id", exam.getString("id"));
                cert.put("title", exam.getString("title") + " 合格证书");
                cert.put("thumb", s.url() + "/static/certificate.png");
                byUser(s, "certificates", user, new JSONArray()).add(cert);
            }
            s.save();
            return StubServer.ok("");
        });
        s.service("Tests.GetScore", p -> {
            JSONObject user = s.requireUser(p);
            JSONObject exam = exam(s, p);
            JSONObject record = record(s, user, exam);
            if (record.getIntValue("done") != 1) {
                throw new StubServer.ApiException(1004, "考试尚未结束");
            }
            JSONObject info = StubServer.pick(record, "score", "total", "right");
            info.put("nums", exam.getJSONArray("questions").size());
            return StubServer.ok("", info);
        });
        s.service("Tests.GetCert", p -> {
            JSONArray certs = byUser(s, "certificates", s.requireUser(p), new JSONArray());
            return page(certs, p);
        });
        s.service("Topic.GetClassList", p -> {
            s.requireUser(p);
            JSONArray groups = new JSONArray();
            for (Object o : s.mData.getJSONArray("topicClasses")) {
                JSONObject group = StubServer.pick((JSONObject) o, "id", "name");
                JSONArray topics = new JSONArray();
                for (Object t : ((JSONObject) o).getJSONArray("list")) {
                    JSONObject topic = StubServer.pick((JSONObject) t, "id", "name");
                    topic.put("nums", ((JSONObject) t).getJSONArray("questions").size());
                    topics.add(topic);
                }
                group.put("list", topics);
                groups.add(group);
            }
            return list(groups);
        });
        s.service("Topic.GetList", p -> {
            JSONObject user = s.requireUser(p);
            JSONArray list = new JSONArray();
            for (Object o : s.mData.getJSONArray("topicClasses")) {
                for (Object t : ((JSONObject) o).getJSONArray("list")) {
                    if (((JSONObject) t).getString("id").equals(StubServer.str(p, "classids"))) {
                        JSONArray ids = ((JSONObject) t).getJSONArray("questions");
                        for (int i = 0; i < ids.size(); i++) {
                            list.add(entry(s, user, ids.getString(i), i + 1));
                        }
                    }
                }
            }
            return list(list);
        });
        s.service("Topic.SetFav", p -> {
            JSONArray favs = byUser(s, "favQuestions", s.requireUser(p), new JSONArray());
            String qid = StubServer.str(p, "qid");
            question(s, qid);
            favs.remove(qid);
            if ("1".equals(p.get("type"))) {
                favs.add(qid);
            }
            s.save();
            return StubServer.ok("");
        });
        s.service("Topic.GetFavList", p -> {
            JSONObject user = s.requireUser(p);
            JSONArray list = new JSONArray();
            JSONArray favs = byUser(s, "favQuestions", user, new JSONArray());
            for (int i = 0; i < favs.size(); i++) {
                list.add(entry(s, user, favs.getString(i), i + 1));
            }
            return list(list);
        });
        s.service("Wrongbook.SetWrong", p -> {
            JSONObject wrongs = byUser(s, "wrongQuestions", s.requireUser(p), new JSONObject(true));
            String qid = StubServer.str(p, "qid");
            question(s, qid);
            if ("1".equals(p.get("status"))) {
                JSONObject wrong = new JSONObject(true);
                wrong.put("type", StubServer.str(p, "type"));
                wrong.put("testsid", StubServer.str(p, "testsid"));
                wrong.put("ans", StubServer.str(p, "ans"));
                wrong.put("status", 0);
                wrongs.put(qid, wrong);
            } else {
                wrongs.remove(qid);
            }
            s.save();
            return StubServer.ok("");
        });
        s.service("Wrongbook.GetList", p -> {
            JSONObject wrongs = byUser(s, "wrongQuestions", s.requireUser(p), new JSONObject(true));
            JSONArray list = new JSONArray();
            for (Map.Entry<String, Object> wrong : wrongs.entrySet()) {
                JSONObject row = new JSONObject(true);
                row.put("id", wrong.getKey());
                JSONObject mine = (JSONObject) wrong.getValue();
                row.put("title", mine.containsKey("img") ? mine.getString("content") : question(s, wrong.getKey()).getString("title"));
                row.put("status", mine.getIntValue("status"));
                list.add(row);
            }
            return page(list, p);
        });
        s.service("Wrongbook.GetDetail", p -> {
            JSONObject wrong = wrong(s, p);
            if (wrong.containsKey("img")) {
                JSONObject info = StubServer.pick(wrong, "status", "img");
                info.put("id", StubServer.str(p, "id"));
                JSONObject content = new JSONObject(true);
                content.put("title", wrong.getString("content"));
                content.put("type", 3);
                content.put("thumb", wrong.getString("img"));
                content.put("ans", new JSONArray(java.util.List.of(wrong.getString("img"))));
                info.put("content", content);
                return StubServer.ok("", info);
            }
            JSONObject q = question(s, StubServer.str(p, "id"));
            JSONObject info = new JSONObject(true);
            info.put("id", StubServer.str(p, "id"));
            info.put("status", wrong.getIntValue("status"));
            JSONObject content = new JSONObject(true);
            content.put("title", q.getString("title"));
            content.put("type", q.getIntValue("type"));
            content.put("ans", q.getIntValue("type") == 4 ? new JSONArray() : q.getJSONObject("answer").getJSONArray("ans"));
            info.put("content", content);
            info.put("answer", q.getJSONObject("answer"));
            info.put("rs_user", JSON.parseObject(wrong.getString("ans")));
            info.put("parsing", q.getString("parsing"));
            return StubServer.ok("", info);
        });
        s.service("Wrongbook.Add", p -> {
            JSONObject wrongs = byUser(s, "wrongQuestions", s.requireUser(p), new JSONObject(true));
            if (StubServer.str(p, "img").isEmpty()) {
                throw new StubServer.ApiException(1007, "请上传错题图片");
            }
            JSONObject wrong = new JSONObject(true);
            wrong.put("img", StubServer.str(p, "img"));
            wrong.put("content", StubServer.str(p, "content"));
            wrong.put("status", 0);
            wrongs.put("own" + System.currentTimeMillis(), wrong);
            s.save();
            return StubServer.ok("");
        });
        s.service("Wrongbook.SetMaster", p -> {
            wrong(s, p).put("status", 1);
            s.save();
            return StubServer.ok("");
        });
        s.service("Wrongbook.Del", p -> {
            wrong(s, p);
            byUser(s, "wrongQuestions", s.requireUser(p), new JSONObject(true)).remove(StubServer.str(p, "id"));
            s.save();
            return StubServer.ok("");
        });
    }

    /**
     * Whether an answer as the app sends it is right: choices by the set of option indices,
     * judgement by its value, each blank (spaces left out) among its accepted answers; written
     * answers wait for the teacher and never count as right here.
     */
    static boolean isRight(JSONObject question, String rs) {
        if (rs == null || rs.isEmpty()) {
            return false;
        }
        JSONObject answer = question.getJSONObject("answer");
        switch (question.getIntValue("type")) {
            case 0:
            case 1:
                return rs.trim().equals(answer.getString("rs"));
            case 2:
            case 5:
                return sorted(rs).equals(sorted(answer.getString("rs")));
            case 4: {
                JSONArray blanks = JSON.parseArray(rs);
                JSONArray accepted = answer.getJSONArray("ans");
                if (blanks.size() != accepted.size()) {
                    return false;
                }
                for (int i = 0; i < blanks.size(); i++) {
                    if (!accepted.getJSONArray(i).contains(blanks.getString(i).replace(" ", ""))) {
                        return false;
                    }
                }
                return true;
            }
            default:
                return false;
        }
    }

    private static String sorted(String indices) {
        String[] parts = indices.replace(" ", "").split(",");
        Arrays.sort(parts);
        return String.join(",", parts);
    }

    /** A question as the app reads it: the stored question with its id, number and this user's marks. */
    private static JSONObject entry(StubServer s, JSONObject user, String id, int number) throws StubServer.ApiException {
        JSONObject q = question(s, id);
        JSONObject entry = new JSONObject(true);
        entry.put("id", id);
        entry.put("qid", number);
        entry.put("type", q.getIntValue("type"));
        entry.put("isfav", byUser(s, "favQuestions", user, new JSONArray()).contains(id) ? 1 : 0);
        entry.put("iswrong", byUser(s, "wrongQuestions", user, new JSONObject()).containsKey(id) ? 1 : 0);
        entry.put("title", q.getString("title"));
        entry.put("parsing", q.getString("parsing"));
        entry.put("score", q.getFloatValue("score"));
        entry.put("answer", q.getJSONObject("answer"));
        return entry;
    }

    private static JSONObject summary(StubServer s, JSONObject exam) {
        JSONObject info = StubServer.pick(exam, "id", "title", "thumb");
        info.put("nums", exam.getJSONArray("questions").size());
        int done = 0;
        for (Object records : s.mData.getJSONObject("examRecords").values()) {
            JSONObject record = ((JSONObject) records).getJSONObject(exam.getString("id"));
            if (record != null && record.getIntValue("done") == 1) {
                done++;
            }
        }
        info.put("donum", done);
        return info;
    }

    private static JSONObject question(StubServer s, String id) throws StubServer.ApiException {
        JSONObject q = s.mData.getJSONObject("questions").getJSONObject(id);
        if (q == null) {
            throw new StubServer.ApiException(1003, "题目不存在");
        }
        return q;
    }

    /** The user's wrong question named by id. */
    private static JSONObject wrong(StubServer s, Map<String, String> p) throws StubServer.ApiException {
        JSONObject wrong = byUser(s, "wrongQuestions", s.requireUser(p), new JSONObject(true)).getJSONObject(StubServer.str(p, "id"));
        if (wrong == null) {
            throw new StubServer.ApiException(1006, "错题不存在");
        }
        return wrong;
    }

    private static JSONObject exam(StubServer s, Map<String, String> p) throws StubServer.ApiException {
        for (Object o : s.mData.getJSONArray("exams")) {
            if (((JSONObject) o).getString("id").equals(StubServer.str(p, "testsid"))) {
                return (JSONObject) o;
            }
        }
        throw new StubServer.ApiException(1000, "考试不存在");
    }

    /** The user's record of a started exam. */
    private static JSONObject record(StubServer s, JSONObject user, JSONObject exam) throws StubServer.ApiException {
        JSONObject record = records(s, user).getJSONObject(exam.getString("id"));
        if (record == null) {
            throw new StubServer.ApiException(1005, "请先开始考试");
        }
        return record;
    }

    private static JSONObject records(StubServer s, JSONObject user) {
        return byUser(s, "examRecords", user, new JSONObject(true));
    }

    /** This user's entry of a per-user map, made empty on first use. */
    @SuppressWarnings("unchecked")
    private static <T> T byUser(StubServer s, String key, JSONObject user, T empty) {
        JSONObject map = s.mData.getJSONObject(key);
        Object mine = map.get(user.getString("id"));
        if (mine == null) {
            map.put(user.getString("id"), empty);
            return empty;
        }
        return (T) mine;
    }

    private static JSONObject list(JSONArray items) {
        return StubServer.reply(0, "", items);
    }

    private static JSONObject page(JSONArray items, Map<String, String> p) {
        return StubServer.reply(0, "", StubServer.page(items, p, PAGE_SIZE));
    }
}
