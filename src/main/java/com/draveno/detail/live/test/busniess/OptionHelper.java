/*
 * Maps option positions to display labels and converts between option lists and answer strings for
 * test questions. A shared table built once holds the letters A to Z at positions 0 to 25 and the
 * two judgement labels at 26 and 27. Choice answers are comma-separated option indices such as
 * "0,2"; the builders add a trailing comma and match ",i," so that one index is never read as part
 * of another. Other methods turn options into JSON arrays of text, parse JSON answer data back
 * into options, and grade type 4 options against JSON lists of accepted answers.
 */
package com.draveno.detail.live.test.busniess;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.draveno.common.utils.DebugUtil;
import com.draveno.common.utils.ListUtil;
import com.draveno.common.utils.StringUtil;
import com.draveno.detail.live.test.bean.QuestionBean;
import com.draveno.detail.live.test.bean.QuestionOption;
import com.draveno.detail.live.test.bean.SelfAnswerBean;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class OptionHelper {
    public static final String INDEX_1 = "A";
    public static final String INDEX_2 = "B";
    public static final String INDEX_3 = "C";
    public static final String INDEX_4 = "D";
    public static final String INDEX_5 = "E";
    public static final String INDEX_6 = "F";
    public static final String INDEX_7 = "G";
    public static final String INDEX_8 = "H";
    public static final String INDEX_9 = "I";
    public static final String INDEX_10 = "J";
    public static final String INDEX_11 = "K";
    public static final String INDEX_12 = "L";
    public static final String INDEX_13 = "M";
    public static final String INDEX_14 = "N";
    public static final String INDEX_15 = "O";
    public static final String INDEX_16 = "P";
    public static final String INDEX_17 = "Q";
    public static final String INDEX_18 = "R";
    public static final String INDEX_19 = "S";
    public static final String INDEX_20 = "T";
    public static final String INDEX_21 = "U";
    public static final String INDEX_22 = "V";
    public static final String INDEX_23 = "W";
    public static final String INDEX_24 = "X";
    public static final String INDEX_25 = "Y";
    public static final String INDEX_26 = "Z";
    public static final String INDEX_27 = "错";
    public static final String INDEX_28 = "对";

    private static final String INDEX_ERROR = "错";
    private static final String INDEX_RIGHT = "对";

    /**
     * A list position is an option's index; callers index it directly, and get with a position
     * outside 0 to 27 throws IndexOutOfBoundsException.
     */
    public static List<String> optionIndexList;

    static {
        initOption();
    }

    private static void initOption() {
        // The null check lets getOption and the other builders call this repeatedly without
        // rebuilding or duplicating the table.
        if (optionIndexList == null) {
            optionIndexList = new ArrayList<>(28);
            optionIndexList.add(INDEX_1);
            optionIndexList.add(INDEX_2);
            optionIndexList.add(INDEX_3);
            optionIndexList.add(INDEX_4);
            optionIndexList.add(INDEX_5);
            optionIndexList.add(INDEX_6);
            optionIndexList.add(INDEX_7);
            optionIndexList.add(INDEX_8);
            optionIndexList.add(INDEX_9);
            optionIndexList.add(INDEX_10);
            optionIndexList.add(INDEX_11);
            optionIndexList.add(INDEX_12);
            optionIndexList.add(INDEX_13);
            optionIndexList.add(INDEX_14);
            optionIndexList.add(INDEX_15);
            optionIndexList.add(INDEX_16);
            optionIndexList.add(INDEX_17);
            optionIndexList.add(INDEX_18);
            optionIndexList.add(INDEX_19);
            optionIndexList.add(INDEX_20);
            optionIndexList.add(INDEX_21);
            optionIndexList.add(INDEX_22);
            optionIndexList.add(INDEX_23);
            optionIndexList.add(INDEX_24);
            optionIndexList.add(INDEX_25);
            optionIndexList.add(INDEX_26);
            optionIndexList.add(INDEX_ERROR);
            optionIndexList.add(INDEX_RIGHT);
        }

    }

    public static String getOptionIndex(int index) {
        // Returns null for positions 28 and above instead of throwing; covertSelectAbout relies on
        // this for option names.
        if (optionIndexList != null && index < optionIndexList.size()) {
            return optionIndexList.get(index);
        }


        return null;
    }

    public static QuestionOption getOption(List<String> rightList, String index, int type) {
        initOption();
        // For judgement questions the index is shifted by 26, so "0" maps to 错 and "1" to 对; other
        // types use the letter directly, e.g. "2" gives C.
        int indexInt = StringUtil.toInt(index);
        if (type == QuestionBean.JUDGEMENT_QUESTION)
            indexInt = indexInt + 26;
        QuestionOption option = new QuestionOption();
        option.setName(optionIndexList.get(indexInt));
        // Rightness tests the original index string against rightList, not the shifted position.
        if (ListUtil.contains(rightList, index)) {
            option.setRight(true);
        } else {
            option.setRight(false);
        }
        return option;

    }


    public static List<QuestionOption> getOption(int startIndex, int count) {

        initOption();
        List<QuestionOption> optionList = new ArrayList<>(count);
        // Positions run from startIndex to startIndex + count - 1; for example, (2, 3) gives C, D
        // and E with indices 2, 3 and 4.
        for (int i = startIndex; i < startIndex + count; i++) {
            QuestionOption option = new QuestionOption();
            option.setIndex(i);
            option.setName(optionIndexList.get(i));
            optionList.add(option);
        }


        return optionList;

    }

    public static List<QuestionOption> getDefaultOptionList(String rightIndex, int optionCount, int type) {
        return getDefaultOptionList(rightIndex, optionCount, type, false, false);
    }

    /**
     * @param rightIndex  正确的答案
     * @param optionCount 有几个选项
     * @param type
     * @return
     */
    public static List<QuestionOption> getDefaultOptionList(String rightIndex, int optionCount, int type, boolean isNeedIngoreRight, boolean needScore) {


        // A count of zero or less, or one above the 28-entry table, yields null rather than an
        // empty list.
        if (optionCount <= 0 || optionCount > ListUtil.size(optionIndexList)) {
            return null;

        }
        // A null answer is treated as empty, so no option is marked right.
        if (rightIndex == null) {
            rightIndex = "";
        }

        boolean isMoreChoice = StringUtil.contains(rightIndex, ",");

        List<QuestionOption> optionList = new ArrayList<>(optionCount);
        if (isMoreChoice) {
            // A comma-separated answer gets a trailing comma, so each option can be matched as
            // ",i," against ",answer". For example, "0,2" becomes "0,2,", and option 2 matches
            // ",2," (option 0 does not match "10,").
            rightIndex += ",";
        }
        for (int i = 0; i < optionCount; i++) {
            QuestionOption option = new QuestionOption();
            option.setIndex(i);
            if (type == 4) {
                option.setName(null);
            } else {

                if (type == QuestionBean.JUDGEMENT_QUESTION) {
                    // Judgement options alternate the labels at 26 and 27, giving 错, 对, 错, and so
                    // on. Rightness is a plain substring test of i in the answer, so answer "1"
                    // with two options marks only option 1.
                    int index = i % 2;
                    option.setName(optionIndexList.get(index + 26));
                    option.setRight(StringUtil.contains(rightIndex, String.valueOf(i)));
                } else {
                    option.setName(optionIndexList.get(i));
                    String indexStr = String.valueOf(i);
                    if (isMoreChoice) {
                        option.setRight(StringUtil.contains("," + rightIndex, "," + indexStr + ","));
                    } else {
                        // A single answer needs an exact match, so "1" marks only option 1 and
                        // never option 10.
                        option.setRight(StringUtil.equals(rightIndex, indexStr));
                    }


                }


            }
            // With isNeedIngoreRight set, only right options are kept, except that types 3 and 4
            // keep all of them; for example, answer "0,2" over four options keeps A and C.
            if (!isNeedIngoreRight || type == 4 || type == 3) {
                optionList.add(option);
            } else if (option.isRight()) {
                optionList.add(option);
            }
            // Runs after the option is added; the list holds the same object, so preselecting
            // right options still shows in it.
            if (needScore) {
                option.setSelect(option.isRight());
            }

        }
        return optionList;

    }

    public static String getAnswer(QuestionBean questionBean) {
        // Choice types rebuild the answer from the selected options, and type 4 from the option
        // names; judgement and all other types return selfAnswer unchanged.
        int type = questionBean.getType();
        if (type == QuestionBean.SINGLE_CHOICE_QUESTION ||
                type == QuestionBean.MORE_CHOICE_QUESTION || type == 5) {
            return getAnswerByAboutChecked(questionBean.getOptionList());
        } else if (type == QuestionBean.JUDGEMENT_QUESTION) {
            return questionBean.getSelfAnswer();
        } else if (type == 4) {
            return getAnswerByAboutFullBlank(questionBean.getOptionList());
        }
        return questionBean.getSelfAnswer();
    }


    public static String getAnswerByAboutFullBlank(List<QuestionOption> options) {

        int size = ListUtil.size(options);
        // Each option's name becomes one array element, in order, through
        // StringUtil.getNotNullTrimString; a list with no options gives "[]".
        String[] list = new String[size];

        for (int i = 0; i < size; i++) {
            list[i] = StringUtil.getNotNullTrimString(options.get(i).getName());

        }


        return JSON.toJSONString(list);
    }

    public static JSONArray getAnswerLinesByAboutFullBlank(List<QuestionOption> options) {

        int size = ListUtil.size(options);
        JSONArray jsonArray = new JSONArray();
        for (int i = 0; i < size; i++) {
            String content = StringUtil.getNotNullTrimString(options.get(i).getName());
            // An empty entry still yields the one-element list [""], which keeps one entry per
            // option; text with line breaks yields one element per line, e.g. "a\nb" gives
            // ["a","b"].
            if (TextUtils.isEmpty(content)) {
                jsonArray.add(Arrays.asList(""));
            } else {

                jsonArray.add(Arrays.asList(content.split("\n")));

            }


        }

        return jsonArray;
    }

    public static String getAnswerByAboutChecked(List<QuestionOption> options) {
        int size = ListUtil.size(options);

        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < size; i++) {
            QuestionOption option = options.get(i);
            // Selected indices are joined in list order with commas and the trailing comma is
            // dropped, e.g. options 0 and 2 selected gives "0,2"; with nothing selected the result
            // is "".
            if (option.isSelect()) {
                builder.append(option.getIndex());
                builder.append(",");
            }
        }
        if (builder.length() > 0) {
            builder.deleteCharAt(builder.length() - 1);
        }
        return builder.toString();
    }

    public static final String mappingShowAnswer(String answer, int type) {

        if (type == QuestionBean.MORE_CHOICE_QUESTION ||
                type == QuestionBean.SINGLE_CHOICE_QUESTION || type == 5) {
            // Only a whole-number answer is mapped, e.g. "2" becomes C; anything else, such as
            // "0,2", is returned as is.
            if (StringUtil.isInt(answer)) {

                int indexInt = StringUtil.toInt(answer);
                answer = OptionHelper.optionIndexList.get(indexInt);
            }
        } else if (type == QuestionBean.JUDGEMENT_QUESTION) {
            // Judgement answers map 0 to 错 and any other integer to 对; non-integers pass through
            // unchanged.
            if (StringUtil.isInt(answer))
                if (StringUtil.toInt(answer) == 0) {
                    answer = OptionHelper.INDEX_ERROR;
                } else {
                    answer = OptionHelper.INDEX_RIGHT;

                }
        }

        return answer;
    }


    /**
     * 多选，单选
     *
     * @param selfAnswerId 个人
     * @param answerValue  json
     */
    public static void covertSelectAbout(String selfAnswerId, String answerValue, QuestionBean bean) {

        // Both strings get a trailing comma when they hold several indices, so that right and
        // selected can be matched as ",i," against ",answer".
        boolean isRightChoice = StringUtil.contains(answerValue, ",");
        if (isRightChoice) {
            answerValue += ",";
        }
        boolean isSelfChoice = StringUtil.contains(selfAnswerId, ",");
        if (isSelfChoice) {
            selfAnswerId += ",";
        }


        // Builds one option per counted position and replaces any list already on the bean; names
        // past position 27 come back null from getOptionIndex.
        int size = bean.getOptionIndex();
        List<QuestionOption> optionList = new ArrayList<>(size);
        bean.setOptionList(optionList);
        for (int i = 0; i < size; i++) {

            QuestionOption option = new QuestionOption();
            option.setIndex(i);

            option.setName(OptionHelper.getOptionIndex(i));
            String value = String.valueOf(option.getIndex());
            if (isRightChoice) {
                // Example: answerValue "1,3" becomes "1,3,", and option 3 is right because ",1,3,"
                // contains ",3,".
                option.setRight(StringUtil.contains("," + answerValue, "," + value + ","));
            } else {
                option.setRight(StringUtil.equals(answerValue, value));

            }
            if (isSelfChoice) {
                option.setSelect(StringUtil.contains("," + selfAnswerId, "," + value + ","));


            } else {

                // A single self answer needs an exact match, so an empty selfAnswerId selects
                // nothing.
                option.setSelect(StringUtil.equals(selfAnswerId, value));
            }
            optionList.add(option);

        }


    }

    /**
     * 处理填空 ，填空的答案个体与题目一致，所以不必从参数中输入母体
     *
     * @param bean
     */
    public static void covertFullBlankAbout(String rightOption, QuestionBean bean) {
        // Empty input is reported, and the bean's option list is left untouched.
        if (TextUtils.isEmpty(rightOption)) {
            DebugUtil.sendException("selfAnswer不能为null");
            return;
        }
        List<SelfAnswerBean> answerBeanList = JSON.parseArray(rightOption, SelfAnswerBean.class);

        List<QuestionOption> optionList = new ArrayList<>(answerBeanList.size());
        // The list is attached before it is filled and is filled in place, so the bean sees every
        // option added below.
        bean.setOptionList(optionList);


        for (SelfAnswerBean answerBean : answerBeanList) {
            QuestionOption option = new QuestionOption();
            option.setName(answerBean.getRs());
            // Each parsed entry becomes an option named by its rs text, marked right when isok
            // equals 1.
            option.setRight(answerBean.getIsok() == 1);
            optionList.add(option);
        }
        bean.setOptionList(optionList);

    }

    private static String getConverString(String result) {
        List<String> optionList = JSON.parseArray(result, String.class);
        StringBuilder builder = new StringBuilder();

        int size = ListUtil.size(optionList);
        // An empty array is reported, and the method still returns an empty string.
        if (size == 0) {
            DebugUtil.sendException("size==0");
        }
        // Example: ["a","b"] becomes "a\nb", with no trailing newline.
        for (int i = 0; i < size; i++) {
            builder.append(optionList.get(i));
            if (i < size - 1) {
                builder.append("\n");
            }
        }

        return builder.toString();
    }

    public static boolean isFullBankRight(QuestionBean bean) {
        //填空
        boolean isAllSame = false;
        boolean isAllRight = true;
        // Each option is marked right when its name appears in the JSON array of accepted answers
        // held in its title, and an option with an empty title is wrong. The question is right
        // only when every option matches; a question with no options is wrong because isAllSame
        // stays false.
        for (QuestionOption option : bean.getOptionList()) {
            String answer = option.getTitle();
            String selfResult = option.getName();
            if (!TextUtils.isEmpty(answer)) {
                List<String> rightAnswerList = JSON.parseArray(answer, String.class);
                isAllSame = ListUtil.contains(rightAnswerList, selfResult);

            } else {
                isAllSame = false;
            }
            option.setRight(isAllSame);
            isAllRight = isAllRight && isAllSame;
        }
        return isAllRight && isAllSame;
    }
}
