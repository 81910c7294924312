/*
 * Turns server question JSON into ExamQuestionBean lists and builds the answer JSON sent back to
 * the server. parseExamList reads each entry, builds the options for the question type and
 * attaches a stem. It then calls setRemoteAnswerToData, which dispatches by type to
 * covertSelectAbout or covertFullBlankSelfAnswer to mark the right and selected options.
 * createAnswer and createAddWrongAnswer reuse one static JSONObject that they clear on each call.
 */
package com.draveno.homework.exam.business;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.draveno.common.utils.DebugUtil;
import com.draveno.common.utils.JsonUtil;
import com.draveno.common.utils.ListUtil;
import com.draveno.common.utils.StringUtil;
import com.draveno.detail.live.test.bean.QuestionBean;
import com.draveno.detail.live.test.bean.QuestionOption;
import com.draveno.detail.live.test.bean.QuestionStemBean;
import com.draveno.detail.live.test.bean.SelfAnswerBean;
import com.draveno.detail.live.test.busniess.OptionHelper;
import com.draveno.homework.exam.bean.ExamQuestionBean;

import java.util.ArrayList;
import java.util.List;

public class ExamHelper {
    /**
     * Shared buffer for the two answer builders; each call clears it before filling it and returns
     * the serialized string, so callers never hold the object itself.
     */
    private static JSONObject mJsonObject;

    public static List<ExamQuestionBean> parseExamList(JSONArray jsonArray) {
        List<JSONObject> jsonObjects;

        // An empty or missing array is reported and gives null, while the List overload gives an
        // empty list for the same case.
        if (!ListUtil.haveData(jsonArray)) {
            DebugUtil.sendException("jsonArray==" + null);
            return null;
        } else {
            int size = jsonArray.size();
            jsonObjects = new ArrayList<>(size);
            for (int i = 0; i < size; i++) {
                JSONObject object = jsonArray.getJSONObject(i);
                jsonObjects.add(object);
            }
        }
        return parseExamList(jsonObjects);
    }

    public static List<ExamQuestionBean> parseExamList(List<JSONObject> jsonObjects) {
        // Returns a new empty list and not null, so callers can iterate the result without a
        // check.
        if (!ListUtil.haveData(jsonObjects)) {
            return new ArrayList<>(1);
        }
        List<ExamQuestionBean> questionBeans = new ArrayList<>();
        for (JSONObject entity : jsonObjects) {
            JSONObject answer = entity.getJSONObject("answer");
            // Entries without an "answer" object are skipped, so the result can be shorter than
            // the input.
            if (answer == null) {
                continue;
            }
            int type= entity.getIntValue( "type");
            int isfav=entity.getIntValue( "isfav");
            int isWrong=entity.getIntValue("iswrong" );
            String qid=entity.getString( "qid");
            String id=entity.getString( "id");
            String title=entity.getString( "title");
            String analysis=entity.getString("parsing" );
            float score= entity.getFloatValue("score" );
            String thumb=answer.getString("t_img" );
            String audioUrl=answer.getString("t_audio" );
            String videoUrl=answer.getString("t_video" );
            String videoThumbUrl=answer.getString("t_video_img" );
            // rs_user holds the user's earlier answer; it is null for an unanswered question, and
            // the review comment fields below are then left unset.
            SelfAnswerBean selfAnswer =entity.getObject("rs_user", SelfAnswerBean.class);

            // The bean is built from the inner "answer" object, so the options and the correct
            // answer come from there; the setters after this line then overwrite fields with
            // values from the outer entry.
            ExamQuestionBean examQuestionBean = answer.toJavaObject(ExamQuestionBean.class);
            examQuestionBean.setIsWrong(isWrong);
            examQuestionBean.setUserAnswer(selfAnswer );
            examQuestionBean.setScore(score);
            examQuestionBean.setId(id);
            examQuestionBean.setQid(qid);
            examQuestionBean.setAnalysis(analysis);
            examQuestionBean.setType(type);
            examQuestionBean.setIsfav(isfav);
            if(selfAnswer!=null){
                examQuestionBean.setComment(selfAnswer.getReview());
                examQuestionBean.setCommentAudio(selfAnswer.getReviewVoice());
                examQuestionBean.setCommentAudioLength(selfAnswer.getReviewVoiceLength());
            }

            List<String> ansList;
            JSONArray ansArray = answer.getJSONArray("ans");
            ansList = JsonUtil.getData(ansArray, String.class);
            // Type 0 is true/false: two fixed options are built here and not read from JSON. "正确"
            // has index 1 and "错误" has index 0, so a correct answer of "1" marks A as right and
            // any other value marks B.
            if (type == 0) {
                /**
                 *判断题
                 */
                List<QuestionOption> optionList = new ArrayList<>(2);
                QuestionOption trueOption = new QuestionOption();
                optionList.add(trueOption);
                trueOption.setName("A");
                trueOption.setIndex(1);
                trueOption.setTitle("正确");

                QuestionOption failureOption = new QuestionOption();
                failureOption.setName("B");
                failureOption.setTitle("错误");
                failureOption.setIndex(0);
                optionList.add(failureOption);

                boolean isTrue = TextUtils.equals(examQuestionBean.getAnswer(), "1");
                if (isTrue) {
                    trueOption.setRight(true);
                } else {
                    failureOption.setRight(true);
                }
                examQuestionBean.setOptionList(optionList);
            } else if (type == 4) {
                /**
                 *  填空题
                 */
                JSONArray ansJsonArray = answer.getJSONArray("ans");
                // For fill-in-the-blank, the correct answer is stored as the JSON text of the
                // "ans" array, for example ["cat","dog"], and each option's title gets the blank's
                // correct text at the same position.
                String ansJSon = ansJsonArray.toJSONString();
                examQuestionBean.setAnswer(ansJSon);

                List<QuestionOption> optionList = examQuestionBean.getOptionList();
                int size = ListUtil.size(optionList);
                for (int i = 0; i < size; i++) {
                    String rightValue = ListUtil.safeGetData(ansList, i);
                    QuestionOption option = optionList.get(i);
                    option.setTitle(rightValue);
                }
            } else {

                /**
                 * 单选,多选 四个选项
                 */
                List<QuestionOption> optionList = examQuestionBean.getOptionList();
                // Other types keep the options parsed from JSON and only take their titles from
                // "ans" by position. Entries in "ans" beyond the last option are ignored.
                for (int i = 0,size=ListUtil.size(ansList); i < size; i++) {
                    String value = ansList.get(i);
                    QuestionOption option = ListUtil.safeGetData(optionList, i);
                    if (option != null) {
                        option.setTitle(value);
                    }
                }
            }
            
            questionBeans.add(examQuestionBean);

            // The stem gets the title, type and media URLs, with thumb, audio and video read from
            // the inner answer object.
            QuestionStemBean stemBean = new QuestionStemBean();
            stemBean.setTitle(title);
            stemBean.setType(type);
            stemBean.setThumb(thumb);
            stemBean.setAudioUrl(audioUrl);
            stemBean.setVideoUrl(videoUrl);
            stemBean.setVideoThumbUrl(videoThumbUrl);
           examQuestionBean.setStem(stemBean);

        }
        // Runs after every bean is built, so the right and selected flags are set on the final
        // option lists.
        setRemoteAnswerToData(questionBeans);
        return questionBeans;
    }

    /**
     * For each bean, copies the user's raw answer rs into selfAnswer, marks the bean right when
     * isok is 1, and then marks its options by type. Types 0, 1, 2 and 5 use index matching; type
     * 4 uses blank-by-blank matching; any other type is left as is.
     */
    public static void setRemoteAnswerToData(List<? extends QuestionBean> answerListObj) {
        for (QuestionBean bean : answerListObj) {
            // Stays null when there is no user answer, so no option is marked selected for that
            // question.
            String selfAnswer = null;
             SelfAnswerBean answerEntity = bean.getUserAnswer();
             if (answerEntity != null) {
                    selfAnswer=answerEntity.getRs();
                    bean.setSelfAnswer(answerEntity.getRs());
                    boolean isRight = answerEntity.getIsok() == 1;
                    bean.setRight(isRight);
             }
            String answerWholeId = bean.getAnswer();
            int type = bean.getType();
            if (type == 0 || type == 1 || type == 2) {
                covertSelectAbout(selfAnswer,answerWholeId,bean);
            } else if (type == 4) {
                //填空

                covertFullBlankSelfAnswer(selfAnswer,bean);

            } else if (type == 5) {
                covertSelectAbout(selfAnswer,answerWholeId,bean);
            }
        }
    }






    public static void covertFullBlankSelfAnswer(String selfAnswer,QuestionBean questionBean) {
        // The user's answer is parsed as a JSON array of strings, one per blank in order.
        JSONArray jsonArray = JSON.parseArray(selfAnswer);
        List<String> selfAnswers = JsonUtil.getData(jsonArray, String.class);
        List<QuestionOption> optionList = questionBean.getOptionList();
        int size = ListUtil.size(optionList);
        for (int i = 0; i < size; i++) {
            // The i-th user string goes into the option's name, while parseExamList put the
            // correct text into its title, so both can be compared on one option.
            String str = ListUtil.safeGetData(selfAnswers, i);
            QuestionOption questionOption = optionList.get(i);
            questionOption.setName(str);
        }
        // Called only after every option has its user text filled in.
        OptionHelper.isFullBankRight(questionBean);
    }

    public static void covertSelectAbout(String selfAnswer,String answerWholeId,QuestionBean questionBean) {

        // A trailing comma lets each index match as ",n," against ",answer". For example, "1,3"
        // becomes "1,3,", so options 1 and 3 match ",1," and ",3," while option 2 does not. A
        // single answer is compared by equality instead.
        boolean multi = StringUtil.contains(answerWholeId, ",");
        if (multi) {
            answerWholeId += ",";
        }

        boolean selfAnswerMulti = StringUtil.contains(selfAnswer, ",");
        if (selfAnswerMulti) {
            selfAnswer += ",";
        }
        // Only the first getOptionIndex options are checked. Each option's numeric index, not its
        // letter name, is compared with the answer strings.
        int optionIndex = questionBean.getOptionIndex();
        List<QuestionOption> optionList = questionBean.getOptionList();
        for (int i = 0; i < optionIndex; i++) {
            QuestionOption questionOption = optionList.get(i);
            // For true/false this gives "1" for option A and "0" for B, so an answer of "0" marks
            // B.
            String s = String.valueOf(questionOption.getIndex());
            if (multi) {
                boolean right = StringUtil.contains("," + answerWholeId, "," + s + ",");
                questionOption.setRight(right);
            } else {
                boolean right = StringUtil.equals(answerWholeId, s );
                questionOption.setRight(right);
            }

            // The user's answer is matched the same way as the correct answer. For example, "2"
            // alone selects only the option with index 2, and "2,4," selects indexes 2 and 4.
            if (selfAnswerMulti) {
                boolean select = StringUtil.contains("," + selfAnswer, "," + s + ",");
                questionOption.setSelect(select);
            } else {
                boolean select = StringUtil.equals(selfAnswer, s);
                questionOption.setSelect(select);
            }
        }
    }



    /**
     * questionNum is sent as qid, and img is always empty. Type 4 answers are sent as a JSON array of
     * strings; every other type is sent as one string, passed through getNotNullString first.
     */
    public static String createAnswer(int questionNum, ExamQuestionBean bean) {
        // The buffer is created lazily on first use and shared with createAddWrongAnswer.
        if (mJsonObject == null) {
            mJsonObject = new JSONObject();
        }
        // Clearing removes keys left from the previous call, such as "rs" written by
        // createAddWrongAnswer.
        mJsonObject.clear();
        mJsonObject.put("qid", questionNum);
        mJsonObject.put("img", "");
        int type = bean.getType();
        String s = StringUtil.getNotNullString(OptionHelper.getAnswer(bean));
        if (type == 4) {
             // Parsing s back into a list makes "rs" serialize as a JSON array, for example
             // ["a","b"], and not as a quoted string; the else branch puts a plain string such as
             // "1,3".
             List<String>strings=JSON.parseArray(s,String.class);
            mJsonObject.put("rs",strings);
        } else {
            mJsonObject.put("rs", s);
        }
        return mJsonObject.toJSONString();
    }

    /**
     * Builds JSON holding only "rs" with the user's stored self answer as it is, with no qid or
     * img keys.
     */
    public static String createAddWrongAnswer(ExamQuestionBean wrongBean) {
        if (mJsonObject == null) {
            mJsonObject = new JSONObject();
        }
        mJsonObject.clear();
        mJsonObject.put("rs",wrongBean.getSelfAnswer());
        return mJsonObject.toJSONString();
    }
}
