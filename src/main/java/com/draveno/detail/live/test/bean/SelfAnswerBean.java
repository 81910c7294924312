package com.draveno.detail.live.test.bean;

/**
 * The user's answer to a question as the server keeps it ("rs_user"): the answer, whether it was
 * right (isok 1) and the teacher's review in text and voice.
 */
public class SelfAnswerBean {
    private String rs;
    private int isok;
    private String review;
    private String reviewVoice;
    private int reviewVoiceLength;

    public String getRs() {
        return rs;
    }

    public void setRs(String rs) {
        this.rs = rs;
    }

    public int getIsok() {
        return isok;
    }

    public void setIsok(int isok) {
        this.isok = isok;
    }

    public String getReview() {
        return review;
    }

    public void setReview(String review) {
        this.review = review;
    }

    public String getReviewVoice() {
        return reviewVoice;
    }

    public void setReviewVoice(String reviewVoice) {
        this.reviewVoice = reviewVoice;
    }

    public int getReviewVoiceLength() {
        return reviewVoiceLength;
    }

    public void setReviewVoiceLength(int reviewVoiceLength) {
        this.reviewVoiceLength = reviewVoiceLength;
    }
}
