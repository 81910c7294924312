/*
 * Carries an exam paper for the exam lists and the detail screen. It also builds two ready-made
 * labels from the question count and the taker count.
 */
package com.draveno.homework.exam.bean;

import com.alibaba.fastjson.annotation.JSONField;
import com.draveno.inside.bean.ProjectBean;

import java.util.List;

/**
 * An exam paper as the lists and the detail give it: "nums" questions, "donum" learners who took
 * it, and on the detail its related ("com") and recommended ("recom") courses.
 */
public class ExamBean {
    private String id;
    private String title;
    private String thumb;
    private int nums;
    private int donum;
    /**
     * fastjson skips this field when deserializing, so it stays null unless setCom is called; the
     * same holds for recom below.
     */
    @JSONField(deserialize = false)
    private List<ProjectBean> com;
    @JSONField(deserialize = false)
    private List<ProjectBean> recom;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public int getNums() {
        return nums;
    }

    public void setNums(int nums) {
        this.nums = nums;
    }

    public int getDonum() {
        return donum;
    }

    public void setDonum(int donum) {
        this.donum = donum;
    }

    /**
     * Builds the question-count label, e.g. nums 20 gives "共20题".
     */
    public String getFormatNums() {
        return "共" + nums + "题";
    }

    /**
     * Builds the taker-count label, e.g. donum 135 gives "135人已考".
     */
    public String getFormatDoNum() {
        return donum + "人已考";
    }

    public List<ProjectBean> getCom() {
        return com;
    }

    public void setCom(List<ProjectBean> com) {
        this.com = com;
    }

    public List<ProjectBean> getRecom() {
        return recom;
    }

    public void setRecom(List<ProjectBean> recom) {
        this.recom = recom;
    }
}
