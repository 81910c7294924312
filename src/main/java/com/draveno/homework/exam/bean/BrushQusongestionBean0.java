package com.draveno.homework.exam.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * A group of the question bank ("Topic.GetClassList") with its topics.
 */
public class BrushQusongestionBean0 {
    private String id;
    private String name;
    private List<BrushQusongestionBean1> list = new ArrayList<>();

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

    public List<BrushQusongestionBean1> getList() {
        return list;
    }

    public void setList(List<BrushQusongestionBean1> list) {
        this.list = list;
    }
}
