package com.draveno.common.bean;

/**
 * An entry of the personal centre: name and icon (thumb). A non-empty href opens as a web page;
 * otherwise the id picks the screen. data is the value shown beside the name.
 */
public class UserItemBean {
    private int id;
    private String name;
    private String thumb;
    private String href;
    private String data;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public String getHref() {
        return href;
    }

    public void setHref(String href) {
        this.href = href;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
