/*
 * Holds one exam question, extending QuestionBean with the test id, favorite and wrong flags,
 * teacher comment, analysis text, stem and a view proxy. ExamHelper.parseExamList builds each
 * instance from the question's "answer" JSON with fastjson and then copies in the id, qid, type,
 * score, favorite, wrong flag and analysis from the outer entry. It fills the comment fields from
 * rs_user when present and attaches the stem last.
 */
package com.draveno.homework.exam.bean;

import com.alibaba.fastjson.annotation.JSONField;
import com.google.gson.annotations.SerializedName;
import com.draveno.detail.live.test.bean.QuestionBean;
import com.draveno.detail.live.test.bean.QuestionStemBean;
import com.draveno.homework.exam.view.proxy.question.ExamQuestionViewProxy;

public class ExamQuestionBean extends QuestionBean {
    private int examState;
    private int isfav;
    private String id;
    private String testId;
    private int isWrong;
    private boolean showScore;
    private QuestionStemBean stem;
    private ExamQuestionViewProxy viewProxy;
    /**
     * Both the Gson and the fastjson annotations map the JSON key "review" onto comment, so either
     * parser fills it.
     */
    @SerializedName("review")
    @JSONField(name = "review")
    private String comment;//老师评语
    private String analysis;//解析
    /**
     * Filled together with commentAudioLength from the rs_user object; both keep their defaults
     * when the question has no user answer.
     */
    private String commentAudio;
    private int commentAudioLength;
    private String qid;

    public QuestionStemBean getStem() {
        return stem;
    }

    public void setStem(QuestionStemBean stem) {
        this.stem = stem;
    }


    public String getAnalysis() {
        return analysis;
    }

    public void setAnalysis(String analysis) {
        this.analysis = analysis;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }
    public int getExamState() {
        return examState;
    }
    public void setExamState(int examState) {
        this.examState = examState;
    }

    public int getIsfav() {
        return isfav;
    }

    public void setIsfav(int isfav) {
        this.isfav = isfav;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * Returns the isRight field inherited from QuestionBean as a Boolean; setRemoteAnswerToData
     * sets it through setRight when the user's answer has isok equal to 1.
     */
    public Boolean getIsRight() {
        return isRight;
    }

    public int getIsWrong() {
        return isWrong;
    }

    public void setIsWrong(int isWrong) {
        this.isWrong = isWrong;
    }

    public boolean isShowScore() {
        return showScore;
    }

    public void setShowScore(boolean showScore) {
        this.showScore = showScore;
    }

    public String getTestId() {
        return testId;
    }

    public void setTestId(String testId) {
        this.testId = testId;
    }

    /**
     * Holds the view proxy for this question; the parser never sets it, so it stays null until the
     * view code sets it.
     */
    public ExamQuestionViewProxy getViewProxy() {
        return viewProxy;
    }

    public void setViewProxy(ExamQuestionViewProxy viewProxy) {
        this.viewProxy = viewProxy;
    }

    public String getCommentAudio() {
        return commentAudio;
    }

    public void setCommentAudio(String commentAudio) {
        this.commentAudio = commentAudio;
    }

    public int getCommentAudioLength() {
        return commentAudioLength;
    }

    public void setCommentAudioLength(int commentAudioLength) {
        this.commentAudioLength = commentAudioLength;
    }

    public String getQid() {
        return qid;
    }

    public void setQid(String qid) {
        this.qid = qid;
    }
}
