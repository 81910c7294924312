package com.draveno.homework.bean;

import com.draveno.detail.live.test.bean.QuestionBean;

/**
 * A question's answer part as a homework or the wrong book shows it: the right answer and its
 * picture, the learner's answer and the picture the learner gave, and the explanation.
 */
public class HomeWorkQuestionBean extends QuestionBean {
    private String selfImage;
    private String analysis;

    public String getSelfImage() {
        return selfImage;
    }

    public void setSelfImage(String selfImage) {
        this.selfImage = selfImage;
    }

    public String getAnalysis() {
        return analysis;
    }

    public void setAnalysis(String analysis) {
        this.analysis = analysis;
    }
}
