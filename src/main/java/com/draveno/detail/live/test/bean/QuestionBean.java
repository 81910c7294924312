/*
 * Holds one test question: its type, score, option count, correct answer, the user's own answer,
 * and a correctness flag computed on first request. Types 0, 1, 2 and 5 are graded by comparing
 * the user's answer string with the stored answer, and type 4 is graded by OptionHelper against
 * the option list; any other type counts as wrong. When no option list has been set, one is built
 * lazily from the answer and option count.
 */
package com.draveno.detail.live.test.bean;

import com.alibaba.fastjson.annotation.JSONField;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.google.gson.annotations.SerializedName;
import com.draveno.common.utils.StringUtil;
import com.draveno.detail.live.test.busniess.OptionHelper;

import java.util.List;

public class QuestionBean implements MultiItemEntity {
    public static final int JUDGEMENT_QUESTION = 0;//判断题
    public static final int SINGLE_CHOICE_QUESTION = 1;//单选
    public static final int MORE_CHOICE_QUESTION = 2;//多选
    private float score;
    @SerializedName(("nums"))
    @JSONField(name = "nums")
    private int optionIndex;
    protected int type;
    private List<QuestionOption> mOptionList;
    protected String selfAnswer;
    /**
     * Null until graded; it is boxed so that "not yet computed" differs from false.
     */
    protected Boolean isRight;

    /**
     * image : http://media.example/question/sample.jpg
     * nums : 4
     * rs : 0
     * rs_user : {"isok":"1","rs":"反义词"}
     * title : @反义词
     * type : 0#
     */

    @SerializedName(("rs"))
    @JSONField(name = "rs")
    protected String answer;

    private String img;

    private String selfAudio;//事实上是为了自己保留的

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public int getItemType() {
        // The question type doubles as the adapter item view type, so each type can have its own
        // layout.
        return type;
    }

    //rs_user
    @SerializedName("rs_user")
    @JSONField(name = "rs_user")
    protected SelfAnswerBean userAnswer;


    public int getOptionIndex() {
        return optionIndex;
    }

    public void setOptionIndex(int optionIndex) {
        this.optionIndex = optionIndex;
    }

    /**
     * 判定是否答正确
     *
     * @return
     */
    public boolean isRight() {

        // The result is cached, so later changes to selfAnswer or the options are not regraded;
        // setRight overwrites the cache.
        if (isRight == null) {
            isRight = checkAnswer();

        }
        return isRight;

    }

    private Boolean checkAnswer() {
        if (type == SINGLE_CHOICE_QUESTION || type == MORE_CHOICE_QUESTION || type == 5) {
            // Exact string match, so "2,0" does not equal "0,2"; both strings must list indices in
            // the same order and format.
            return StringUtil.equals(selfAnswer, answer);

        } else if (type == JUDGEMENT_QUESTION) {
            return StringUtil.equals(selfAnswer, answer);
        } else if (type == 4) {
            return OptionHelper.isFullBankRight(this);
        }
        return false;
    }

    public void setRight(boolean right) {
        isRight = right;
    }

    public float getScore() {
        return score;
    }

    public void setScore(float score) {
        this.score = score;
    }

    public List<QuestionOption> getOptionList() {


        // Built only once, and only when no list was set; a list from setOptionList, including
        // those from OptionHelper's converters, takes precedence.
        if (optionIndex > 0 && mOptionList == null) {
            mOptionList = OptionHelper.getDefaultOptionList(answer, optionIndex, type);
        }
        return mOptionList;
    }

    public void setOptionList(List<QuestionOption> optionList) {
        mOptionList = optionList;
    }

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public String getImg() {
        return img;
    }


    public void setImg(String img) {
        this.img = img;
    }

    public SelfAnswerBean getUserAnswer() {
        return userAnswer;
    }

    public void setUserAnswer(SelfAnswerBean userAnswer) {
        this.userAnswer = userAnswer;
    }

    public String getSelfAudio() {
        return selfAudio;
    }

    public void setSelfAudio(String selfAudio) {
        this.selfAudio = selfAudio;
    }

    public String getSelfAnswer() {
        return selfAnswer;
    }

    public void setSelfAnswer(String selfAnswer) {
        this.selfAnswer = selfAnswer;
    }


    public static final String ANSWER_RIGHT = "1";
    public static final String ANSWER_ERROR = "0";


}
