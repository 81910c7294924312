/*
 * Holds one teaching item for a teacher: its identifiers, display text, a video URL, a live flag
 * and a live time window, kept as plain string and int fields with getters and setters. It crosses
 * component boundaries as a Parcelable: writeToParcel flattens every field, and both the Parcel
 * constructor used by CREATOR and readFromParcel restore them. All three must keep the same field
 * order and types, because a Parcel carries no field names and a mismatch shifts values into the
 * wrong fields.
 */
package com.draveno.inside.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class TeacherProjectBean implements Parcelable {

    /**
     * Every field is a String except islive; the values are stored as given, with no parsing or
     * checks.
     */
    private String courseid;
    private String id;
    private String uid;
    private String thumb;
    private String type;
    private String name;
    private String des;
    private String content;
    private String url;//视频地址
    /**
     * Written with writeInt and read with readInt, between url and starttime; changing its type
     * means changing every parcel method.
     */
    private int islive;//是否正在直播
    private String starttime;//直播开始时间
    private String endtime;//直播结束时间
    /**
     * The last field in every parcel method, so it is written and read after endtime.
     */
    private String lessonid;
    public String getLessonid() {
        return lessonid;
    }

    public void setLessonid(String lessonid) {
        this.lessonid = lessonid;
    }

    public void setCourseid(String courseid) {
        this.courseid = courseid;
    }

    public String getCourseid() {
        return courseid;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getUid() {
        return uid;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public String getThumb() {
        return thumb;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setDes(String des) {
        this.des = des;
    }

    public String getDes() {
        return des;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public void setIslive(int islive) {
        this.islive = islive;
    }

    public int getIslive() {
        return islive;
    }

    public void setStarttime(String starttime) {
        this.starttime = starttime;
    }

    public String getStarttime() {
        return starttime;
    }

    public void setEndtime(String endtime) {
        this.endtime = endtime;
    }

    public String getEndtime() {
        return endtime;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The field order here is the contract for readFromParcel and the Parcel constructor; a
        // new field must go at the same position in all three.
        dest.writeString(this.courseid);
        dest.writeString(this.id);
        dest.writeString(this.uid);
        dest.writeString(this.thumb);
        dest.writeString(this.type);
        dest.writeString(this.name);
        dest.writeString(this.des);
        dest.writeString(this.content);
        dest.writeString(this.url);
        dest.writeInt(this.islive);
        dest.writeString(this.starttime);
        dest.writeString(this.endtime);
        dest.writeString(this.lessonid);
    }

    /**
     * Overwrites the fields of an existing instance from a parcel, in the same order writeToParcel
     * uses.
     */
    public void readFromParcel(Parcel source) {
        this.courseid = source.readString();
        this.id = source.readString();
        this.uid = source.readString();
        this.thumb = source.readString();
        this.type = source.readString();
        this.name = source.readString();
        this.des = source.readString();
        this.content = source.readString();
        this.url = source.readString();
        this.islive = source.readInt();
        this.starttime = source.readString();
        this.endtime = source.readString();
        this.lessonid = source.readString();
    }

    /**
     * Leaves every string null and islive at 0 until the setters run.
     */
    public TeacherProjectBean() {
    }

    /**
     * Used by CREATOR; repeats the order readFromParcel uses, field for field.
     */
    protected TeacherProjectBean(Parcel in) {
        this.courseid = in.readString();
        this.id = in.readString();
        this.uid = in.readString();
        this.thumb = in.readString();
        this.type = in.readString();
        this.name = in.readString();
        this.des = in.readString();
        this.content = in.readString();
        this.url = in.readString();
        this.islive = in.readInt();
        this.starttime = in.readString();
        this.endtime = in.readString();
        this.lessonid = in.readString();
    }

    /**
     * Android looks up this static field to rebuild instances; newArray returns an array of nulls
     * of the requested size.
     */
    public static final Parcelable.Creator<TeacherProjectBean> CREATOR = new Parcelable.Creator<TeacherProjectBean>() {
        @Override
        public TeacherProjectBean createFromParcel(Parcel source) {
            return new TeacherProjectBean(source);
        }

        @Override
        public TeacherProjectBean[] newArray(int size) {
            return new TeacherProjectBean[size];
        }
    };

    /**
     * Returns 0 because the object holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }
}
