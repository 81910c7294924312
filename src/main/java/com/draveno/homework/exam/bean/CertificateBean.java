package com.draveno.homework.exam.bean;

/**
 * A certificate earned in an exam ("Tests.GetCert"): its title and its picture.
 */
public class CertificateBean {
    private String id;
    private String title;
    private String thumb;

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
}
