/*
 * Holds one question-bank group as parsed from the server: its id, its name and the topics under
 * it.
 */
package com.draveno.homework.exam.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * A group of the question bank ("Topic.GetClassList") with its topics.
 */
public class BrushQuestionGroupBean {
    private String id;
    private String name;
    /**
     * Starts as an empty list, so a group without topics can be flattened without a null check
     * unless setList stores null.
     */
    private List<BrushQuestionTopicBean> list = new ArrayList<>();

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<BrushQuestionTopicBean> getList() {
        return list;
    }

    public void setList(List<BrushQuestionTopicBean> list) {
        this.list = list;
    }
}
