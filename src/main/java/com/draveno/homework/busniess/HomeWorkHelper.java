package com.draveno.homework.busniess;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.draveno.detail.live.test.busniess.OptionHelper;

/**
 * Display forms of homework and exam answers.
 */
public class HomeWorkHelper {

    /**
     * The right answer as a learner reads it: option indices as letters ("0,2" gives "A,C"), the
     * accepted answers of each blank ("[["3","three"],["x"]]" gives "1.3/three 2.x"), text as it is.
     */
    public static String getAnswerTip2(String answer, int type, boolean flag) {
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
}
