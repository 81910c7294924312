package com.draveno.homework.busniess;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.draveno.detail.live.test.busniess.OptionHelper;
import com.draveno.detail.live.test.busniess.QuestionHelper;
import com.draveno.homework.bean.HomeWorkQuestionBean;
import com.draveno.homework.wrongtopic.bean.WrongQuestionBean;

/**
 * Display forms of homework and exam answers.
 */
public class HomeWorkHelper {

    /**
     * The right answer as a learner reads it: option indices as letters ("0,2" gives "A,C"), the
     * accepted answers of each blank ("[["3","three"],["x"]]" gives "1.3/three 2.x"), text as it is.
     */
    public static String getAnswerTip(String answer, int type, boolean flag) {
        if (TextUtils.isEmpty(answer)) {
            return "";
        }
        if (type == 1 || type == 2 || type == 5) {
            StringBuilder builder = new StringBuilder();
            for (String index : answer.split(",")) {
                if (builder.length() > 0) {
                    builder.append(",");
                }
                builder.append(OptionHelper.mappingShowAnswer(index, type));
            }
            return builder.toString();
        }
        if (type == 4) {
            JSONArray blanks = JSON.parseArray(answer);
            StringBuilder builder = new StringBuilder();
            for (int i = 0; i < blanks.size(); i++) {
                Object accepted = blanks.get(i);
                String text = accepted instanceof JSONArray ? TextUtils.join("/", (JSONArray) accepted) : String.valueOf(accepted);
                builder.append(i == 0 ? "" : " ").append(i + 1).append(".").append(text);
            }
            return builder.toString();
        }
        return answer;
    }

    /**
     * The answer part of a wrong question from the raw detail: the right answer (for blanks, the
     * accepted answers of each), the question's type, the learner's answer and picture, the
     * explanation.
     */
    public static void standardAnswer(WrongQuestionBean bean, JSONObject raw) {
        JSONObject answer = raw.getJSONObject("answer");
        HomeWorkQuestionBean question = answer == null ? new HomeWorkQuestionBean() : answer.toJavaObject(HomeWorkQuestionBean.class);
        JSONObject content = raw.getJSONObject("content");
        question.setType(content == null ? 0 : content.getIntValue("type"));
        if (question.getType() == 4 && answer != null) {
            question.setAnswer(answer.getJSONArray("ans").toJSONString());
        }
        JSONObject mine = raw.getJSONObject("rs_user");
        question.setSelfAnswer(mine == null ? null : mine.getString("rs"));
        question.setSelfImage(raw.getString("img"));
        question.setAnalysis(raw.getString("parsing"));
        bean.setAnswer(question);
    }

    public static void clear() {
        QuestionHelper.clear();
    }
}
