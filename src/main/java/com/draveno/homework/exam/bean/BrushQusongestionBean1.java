package com.draveno.homework.exam.bean;

/**
 * A topic of the question bank; its id opens the topic's practice.
 */
public class BrushQusongestionBean1 {
    private String id;
    private String name;
    private int nums;
    private BrushQusongestionBean0 group;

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

    public BrushQusongestionBean0 getGroup() {
        return group;
    }

    public void setGroup(BrushQusongestionBean0 group) {
        this.group = group;
    }
}
