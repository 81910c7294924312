/*
 * A plain holder for a pop-up advert as the server sends it. AdvertPop loads thumb as the image
 * and opens href in a WebViewActivity on a tap.
 */
package com.draveno.main.spread.bean;

/**
 * A start-up advert: its image and the page a tap opens.
 */
public class AdvertBean {
    private String id;
    private String thumb;
    /**
     * The fields are filled only through the setters, so each stays null until the parser or a
     * caller sets it.
     */
    private String href;
    private String title;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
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

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
