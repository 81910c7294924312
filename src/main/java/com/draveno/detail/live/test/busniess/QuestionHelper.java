/*
 * Static helpers that turn question data into display text: a type label, a numbered title, an
 * option block, and reading-comprehension answers built from a JSON array of arrays. Titles,
 * option blocks and unaligned answers are kept in three static maps shared by every caller, keyed
 * by list index, by the option list's string form and by the raw JSON. clear() empties all three
 * maps, and QuestionTitleConvert.onClear calls it. mergeData copies each question's submitted
 * answer onto the bean and hands choice and reading-comprehension questions to OptionHelper for
 * type-specific conversion.
 */
package com.draveno.detail.live.test.busniess;

import android.text.TextUtils;
import android.util.ArrayMap;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.draveno.common.utils.ResourceUtil;
import com.draveno.common.utils.SpannableStringUtils;
import com.draveno.common.utils.WordUtil;
import com.draveno.detail.R;
import com.draveno.detail.live.test.bean.QuestionBean;
import com.draveno.detail.live.test.bean.SelfAnswerBean;

import java.util.List;

public class QuestionHelper {
    //判断题
    public static final int JUDGEMENT_QUESTION = 0;
    //单选题
    public static final int SINGLE_CHOICE_QUESTION = 1;
    //多选题
    public static final int MORE_CHOICE_QUESTION = 2;
    //简答题
    public static final int WIRTE_QUESTION = 3;
    //阅读理解
    public static final int FULL_BLANK = 4;
    //多选不定项
    public static final int MORE_CHOICE_UNDIRECTED = 5;

    //自主出题
    public static final int TYPE_BUILD_SELF = 0;
    //题库出题
    public static final int TYPE_QUESTION_BANK = 1;

    /**
     * 0判断
     * 1单选
     * 2多选
     * 3简答
     * 4填空
     * 返回题目前的类型提示
     */
    public static CharSequence getQuestionTypeTip(int type) {
        // Any type outside the six constants falls through to an empty label. The title then
        // starts directly with its number.
        switch (type) {
            case SINGLE_CHOICE_QUESTION: {
                //单选题
                return WordUtil.getString(R.string.question_type_1);
            }
            case MORE_CHOICE_QUESTION: {
                //多选题
                return WordUtil.getString(R.string.question_type_2);
            }
            case MORE_CHOICE_UNDIRECTED: {
                //多选不定项
                return WordUtil.getString(R.string.question_type_3);
            }
            case JUDGEMENT_QUESTION: {
                //判断题
                return WordUtil.getString(R.string.question_type_4);
            }

            case FULL_BLANK: {
                //阅读理解
                return WordUtil.getString(R.string.question_type_5);
            }

            case WIRTE_QUESTION: {
                //简答题
                return WordUtil.getString(R.string.question_type_6);
            }
        }
        return "";
    }

    /**
     * Keyed only by list index, so a cached title for index 2 is returned for any later call with
     * index 2, whatever the type or title text.
     */
    private static ArrayMap<Integer, CharSequence> mTitleMap;

    /**
     * 获取题目的头
     * 包括 序号和问题类型提示
     */
    public static CharSequence getQuestionTitle(int type, int index, String title, boolean needNumber, boolean boolChche) {
        if (mTitleMap == null) {
            mTitleMap = new ArrayMap<>();
        }
        CharSequence charSequence = mTitleMap.get(index);
        // With caching on, a hit returns at once. Otherwise the prefix is "n." only when the index
        // is non-negative and needNumber is set, so index 0 gives "1.".
        if (boolChche) {
            if (charSequence != null) {
                return charSequence;
            }

            CharSequence question = null;
            if (index >= 0) {
                if (needNumber) {
                    question = (index + 1) + ".";
                } else {
                    question = question == null ? "" : question;
                }
            } else {
                question = question == null ? "" : question;
            }

            // The builder appends the type label and then colors it gray1 before adding the title
            // text. This order seems to keep the number and the title in their default color.
            CharSequence result = SpannableStringUtils.getBuilder(question)
                    .append(getQuestionTypeTip(type))
                    .setForegroundColor(ResourceUtil.getColor(R.color.gray1))
                    .append(title).create();
            mTitleMap.put(index, result);
            return result;
        }
        // Without the cache, every non-negative index is numbered regardless of needNumber, and
        // nothing is stored.
        CharSequence question = null;
        if (index >= 0) {
            question = (index + 1) + ".";
        } else {
            question = question == null ? "" : question;
        }

        CharSequence result = SpannableStringUtils.getBuilder(question)
                .append(getQuestionTypeTip(type))
                .setForegroundColor(ResourceUtil.getColor(R.color.gray1))
                .append(title).create();
        return result;
    }



    private static ArrayMap<String, String> mOptionTitleMap;

    public static CharSequence getQuestionOption(List<String> list) {
        if (list == null) {
            return null;
        }

        if (mOptionTitleMap == null) {
            mOptionTitleMap = new ArrayMap<>();
        }

        // The list's toString() is the key, so two lists with equal elements in the same order
        // share one entry.
        String hashKey = list.toString();
        String result = mOptionTitleMap.get(hashKey);
        if (result != null) {
            return result;
        }
        int size = list.size();
        StringBuilder builder = new StringBuilder();
        // Each option becomes one line of the form label, ".", tab, option text, with the label
        // taken from OptionHelper.optionIndexList at the same position.
        for (int i = 0; i < size; i++) {
            builder.append(OptionHelper.optionIndexList.get(i));
            builder.append(".\t").append(list.get(i));
            builder.append("\n");
        }
        result = builder.toString();
        mOptionTitleMap.put(hashKey, result);
        return result;
    }

    /**
     * 把数据作合并，以做好显示的结果
     */
    public static void mergeData(List<? extends QuestionBean> data) {
        // rs stays null when the question has no user answer, and that null is passed on to
        // OptionHelper. Judgement and short-answer questions only get the self answer and right
        // flag.
        for (QuestionBean questionBean : data) {
            String rs = null;
            SelfAnswerBean selfAnswerBean = questionBean.getUserAnswer();
            if (selfAnswerBean != null) {
                rs = selfAnswerBean.getRs();
                questionBean.setSelfAnswer(selfAnswerBean.getRs());
                // An isok value of exactly 1 marks the answer as right; any other value marks it
                // wrong.
                questionBean.setRight(selfAnswerBean.getIsok() == 1);
            }
            String ans = questionBean.getAnswer();
            switch (questionBean.getType()) {
                case SINGLE_CHOICE_QUESTION:
                case MORE_CHOICE_QUESTION:
                case MORE_CHOICE_UNDIRECTED: {
                    OptionHelper.covertSelectAbout(rs, ans, questionBean);
                    break;
                }
                case FULL_BLANK: {
                    OptionHelper.covertFullBlankAbout(rs, questionBean);
                    break;
                }
            }
        }
    }

    public static void reload() {
    }

    public static void clear() {
        if (mTitleMap != null) {
            mTitleMap.clear();
        }
        if (mOptionTitleMap != null) {
            mOptionTitleMap.clear();
        }
        if (mAnswerMap != null) {
            mAnswerMap.clear();
        }


    }

    private static ArrayMap<String, String> mAnswerMap;

    /**
     * 阅读型题目的答案
     */
    public static String getFullBankRightAnswer(String str) {
        // Null and empty input return null, not an empty string.
        if (TextUtils.isEmpty(str)) {
            return null;
        }

        if (mAnswerMap == null) {
            mAnswerMap = new ArrayMap<>();
        }
        String result = mAnswerMap.get(str);
        if (result == null) {
            JSONArray array = JSONObject.parseArray(str);
            StringBuilder builder = new StringBuilder();
            // Each inner array becomes one numbered group, and every value ends with a newline.
            // Values after the first are indented by a tab. For [["a","b"],["c"]] the result is
            // "1.a\n\tb\n2.c\n".
            for (int i = 0, size = array.size(); i < size; i++) {
                JSONArray jsonArray = array.getJSONArray(i);
                builder.append(i + 1)
                        .append(".");
                for (int j = 0, len = jsonArray.size(); j < len; j++) {
                    String value = jsonArray.getString(j);
                    if (j > 0) {
                        builder.append("\t");
                    }
                    builder.append(value);
                    builder.append("\n");
                }

            }
            result = builder.toString();
            mAnswerMap.put(str, result);
        }
        return result;
    }

    /**
     * 打印阅读型题目答案
     */
    public static String getFullBankRightAnswerAlign(String jsonObject) {
        if (TextUtils.isEmpty(jsonObject)) {
            return null;
        }
        JSONArray array = JSONObject.parseArray(jsonObject);
        StringBuilder builder = new StringBuilder();
        boolean excludeLast = true;
        for (int i = 0, size = array.size(); i < size; i++) {
            JSONArray jsonArray = array.getJSONArray(i);
            if (i > 0) {
                builder.append("\t\t\t\t  ");
            }

            builder.append(i + 1)
                    .append(".");
            for (int j = 0, len = jsonArray.size(); j < len; j++) {
                String value = jsonArray.getString(j);
                if (j > 0) {
                    builder.append("\t");
                }
                builder.append(value);
                builder.append("\n");
                // The flag is cleared once any value has been written, so the trim below never
                // removes part of a number prefix when every inner array is empty.
                excludeLast = false;
            }

        }
        //去掉末尾多余的换行
        if (!excludeLast) {
            builder.deleteCharAt(builder.length() - 1);
        }
        return builder.toString();
    }
}
