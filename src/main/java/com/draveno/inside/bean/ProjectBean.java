package com.draveno.inside.bean;

/**
 * A course, live class or package as the lists give it.
 */
public class ProjectBean {
    private String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
