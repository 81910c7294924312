package com.draveno.inside.bean;

/**
 * A picture of a gallery.
 */
public class GalleryBean {
    private String thumb;

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }
}
