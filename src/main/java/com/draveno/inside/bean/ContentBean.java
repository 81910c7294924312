/*
 * Adds trial settings and a star value to the shared project fields, and carries them through a
 * Parcel after the base fields.
 */
package com.draveno.inside.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 知识付费: a content project. trialtype 0 has no trial; trialval is how much of it a trial shows.
 */
public class ContentBean extends ProjectBean {
    private int trialtype;
    private String trialval;
    private String star;

    public ContentBean() {
    }

    public int getTrialtype() {
        return trialtype;
    }

    public void setTrialtype(int trialtype) {
        this.trialtype = trialtype;
    }

    public String getTrialval() {
        return trialval;
    }

    public void setTrialval(String trialval) {
        this.trialval = trialval;
    }

    public String getStar() {
        return star;
    }

    public void setStar(String star) {
        this.star = star;
    }

    /**
     * Reads the base fields through super first, then these three in the order writeToParcel
     * writes them. Changing one side alone shifts every value after it.
     */
    protected ContentBean(Parcel in) {
        super(in);
        trialtype = in.readInt();
        trialval = in.readString();
        star = in.readString();
    }

    public static final Parcelable.Creator<ContentBean> CREATOR = new Parcelable.Creator<ContentBean>() {
        @Override
        public ContentBean createFromParcel(Parcel in) {
            return new ContentBean(in);
        }

        @Override
        public ContentBean[] newArray(int size) {
            return new ContentBean[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Base fields go first so the parcel constructor can read them through super before its
        // own.
        super.writeToParcel(dest, flags);
        dest.writeInt(trialtype);
        dest.writeString(trialval);
        dest.writeString(star);
    }
}
