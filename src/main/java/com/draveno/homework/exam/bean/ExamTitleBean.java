package com.draveno.homework.exam.bean;

/**
 * An exam subject ("Tests.GetClass"); the subject row shows its name.
 */
public class ExamTitleBean {
    private String id;
    private String name;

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

    @Override
    public String toString() {
        return name;
    }
}
