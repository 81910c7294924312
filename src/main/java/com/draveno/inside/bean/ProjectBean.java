package com.draveno.inside.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 项目（课程、直播、知识付费、套餐）的基本信息
 */
public class ProjectBean implements Parcelable {
    private String id;
    private String title;
    private String thumb;
    private int projectType;

    public ProjectBean() {
    }

    protected ProjectBean(Parcel in) {
        id = in.readString();
        title = in.readString();
        thumb = in.readString();
        projectType = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(title);
        dest.writeString(thumb);
        dest.writeInt(projectType);
    }

    public static final Creator<ProjectBean> CREATOR = new Creator<ProjectBean>() {
        @Override
        public ProjectBean createFromParcel(Parcel in) {
            return new ProjectBean(in);
        }

        @Override
        public ProjectBean[] newArray(int size) {
            return new ProjectBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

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

    public int getProjectType() {
        return projectType;
    }

    public void setProjectType(int projectType) {
        this.projectType = projectType;
    }
}
