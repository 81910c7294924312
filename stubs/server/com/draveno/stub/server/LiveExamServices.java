package com.draveno.stub.server;

import static com.draveno.stub.server.StubServer.ok;
import static com.draveno.stub.server.StubServer.pick;
import static com.draveno.stub.server.StubServer.reply;
import static com.draveno.stub.server.StubServer.str;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Map;

/**
 * The in-class quiz of a live lesson ("liveExams" in data-live.json): its papers, their questions
 * without answers, a signed hand-in graded once per user (answer: a JSON array of the answers in
 * question order, options as indexes "0,2"), and the rob round: the first to rob answers alone.
 * Hand-ins and robs are kept under "liveAnswers".
 */
final class LiveExamServices {
    private LiveExamServices() {
    }

    static void register(StubServer s) {
        s.service("Exam.GetExam", p -> {
            s.requireUser(p);
            JSONArray info = new JSONArray();
            for (Object o : s.mData.getJSONArray("liveExams")) {
                JSONObject exam = (JSONObject) o;
                if (sameLesson(exam, p)) {
                    JSONObject paper = pick(exam, "id", "title", "rob");
                    paper.put("nums", exam.getJSONArray("questions").size());
                    info.add(paper);
                }
            }
            return reply(0, "", info);
        });
        s.service("Exam.GetQuestion", p -> {
            s.requireUser(p);
            JSONObject exam = exam(s, p);
            JSONObject info = pick(exam, "id", "title");
            JSONArray list = new JSONArray();
            for (Object q : exam.getJSONArray("questions")) {
                JSONObject question = pick((JSONObject) q, "id", "type", "title", "options");
                question.put("nums", ((JSONObject) q).getJSONArray("options").size());
                list.add(question);
            }
            info.put("list", list);
            return ok("", info);
        });
        s.service("Exam.SetAnswer", p -> {
            JSONObject user = s.requireUser(p);
            LiveServices.checkSign(p, "uid", "token", "liveuid", "courseid", "lessonid", "examid", "answer");
            JSONObject exam = exam(s, p);
            JSONObject answers = answers(s, "exam" + exam.getString("id"));
            if (answers.containsKey(user.getString("id"))) {
                throw new StubServer.ApiException(1015, "已经提交过了");
            }
            JSONArray given = JSON.parseArray(str(p, "answer"));
            JSONArray questions = exam.getJSONArray("questions");
            int right = 0;
            for (int i = 0; i < questions.size(); i++) {
                if (i < given.size() && questions.getJSONObject(i).getString("rs").equals(given.getString(i))) {
                    right++;
                }
            }
            JSONObject result = new JSONObject();
            result.put("answer", given);
            result.put("right", right);
            result.put("total", questions.size());
            answers.put(user.getString("id"), result);
            s.save();
            return ok("答对" + right + "题，共" + questions.size() + "题", result);
        });
        s.service("Exam.Rob", p -> {
            JSONObject user = s.requireUser(p);
            LiveServices.checkSign(p, "uid", "token", "liveuid", "courseid", "lessonid");
            JSONObject rob = answers(s, "rob" + robExam(s, p).getString("id"));
            if (rob.containsKey("winner") && !rob.getString("winner").equals(user.getString("id"))) {
                throw new StubServer.ApiException(1016, "已被抢答");
            }
            rob.put("winner", user.getString("id"));
            s.save();
            return ok("抢答成功");
        });
        s.service("Exam.RobAnswer", p -> {
            JSONObject user = s.requireUser(p);
            LiveServices.checkSign(p, "uid", "token", "liveuid", "courseid", "lessonid", "examid", "answer");
            JSONObject exam = exam(s, p);
            JSONObject rob = answers(s, "rob" + exam.getString("id"));
            if (!user.getString("id").equals(rob.getString("winner")) || rob.containsKey("answer")) {
                throw new StubServer.ApiException(1017, "你没有抢到这道题");
            }
            rob.put("answer", str(p, "answer"));
            JSONObject info = new JSONObject();
            info.put("isright", exam.getJSONArray("questions").getJSONObject(0).getString("rs").equals(str(p, "answer")) ? 1 : 0);
            s.save();
            return ok("", info);
        });
    }

    private static boolean sameLesson(JSONObject exam, Map<String, String> p) {
        return exam.getString("courseid").equals(p.get("courseid")) && exam.getString("lessonid").equals(p.get("lessonid"))
                && exam.getString("liveuid").equals(p.get("liveuid"));
    }

    private static JSONObject exam(StubServer s, Map<String, String> p) throws StubServer.ApiException {
        for (Object o : s.mData.getJSONArray("liveExams")) {
            JSONObject exam = (JSONObject) o;
            if (sameLesson(exam, p) && exam.getString("id").equals(p.get("examid"))) {
                return exam;
            }
        }
        throw new StubServer.ApiException(1018, "试卷不存在");
    }

    /** The lesson's rob paper. */
    private static JSONObject robExam(StubServer s, Map<String, String> p) throws StubServer.ApiException {
        for (Object o : s.mData.getJSONArray("liveExams")) {
            JSONObject exam = (JSONObject) o;
            if (sameLesson(exam, p) && exam.getIntValue("rob") == 1) {
                return exam;
            }
        }
        throw new StubServer.ApiException(1018, "没有抢答题");
    }

    private static JSONObject answers(StubServer s, String key) {
        JSONObject all = s.mData.getJSONObject("liveAnswers");
        if (!all.containsKey(key)) {
            all.put(key, new JSONObject());
        }
        return all.getJSONObject(key);
    }
}
