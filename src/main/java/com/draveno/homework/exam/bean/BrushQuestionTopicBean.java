/*
 * Holds one question-bank topic: the id passed to its practice, the name and question count shown
 * in the bank list, and a link back to its group.
 */
package com.draveno.homework.exam.bean;

/**
 * A topic of the question bank; its id opens the topic's practice.
 */
public class BrushQuestionTopicBean {
    private String id;
    private String name;
    /**
     * Question count of the topic, shown as "共N题" in the bank list.
     */
    private int nums;
    /**
     * Group whose name the bank list puts before the topic name.
     */
    private BrushQuestionGroupBean group;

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

    public int getNums() {
        return nums;
    }

    public void setNums(int nums) {
        this.nums = nums;
    }

    public BrushQuestionGroupBean getGroup() {
        return group;
    }

    public void setGroup(BrushQuestionGroupBean group) {
        this.group = group;
    }
}
