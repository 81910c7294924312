/*
 * Holds one image address and travels through a Parcel as that single string.
 */
package com.draveno.inside.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

/**
 * 一张图片（课件的一页）；同一地址的图片相等
 */
public class GalleryBean implements Parcelable {
    private String thumb;

    public GalleryBean() {
    }

    protected GalleryBean(Parcel in) {
        thumb = in.readString();
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    @Override
    public boolean equals(Object o) {
        // TextUtils.equals treats two null addresses as equal, so two empty beans match.
        return o instanceof GalleryBean && TextUtils.equals(thumb, ((GalleryBean) o).thumb);
    }

    @Override
    public int hashCode() {
        // Agrees with equals: equal addresses give equal hashes and null gives 0, so the bean
        // works as a HashSet or HashMap key.
        return thumb == null ? 0 : thumb.hashCode();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Only thumb is written, matching the single read in the parcel constructor.
        dest.writeString(thumb);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<GalleryBean> CREATOR = new Creator<GalleryBean>() {
        @Override
        public GalleryBean createFromParcel(Parcel in) {
            return new GalleryBean(in);
        }

        @Override
        public GalleryBean[] newArray(int size) {
            return new GalleryBean[size];
        }
    };
}
