/*
 * A Parcelable user holding id, nickname and avatar, which are written and read in that fixed
 * order; UserBean extends it and appends its own fields after these three.
 */
package com.draveno.common.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A user as listed inside other beans (e.g. a package's lecturers); UserBean adds the profile.
 */
public class SimpleUserBean implements Parcelable {
    private String id;
    private String userNiceName;
    private String avatar;

    public SimpleUserBean() {
    }

    /**
     * Reads in the same order that writeToParcel writes; it is protected so that a subclass's
     * parcel constructor can read these fields first.
     */
    protected SimpleUserBean(Parcel in) {
        id = in.readString();
        userNiceName = in.readString();
        avatar = in.readString();
    }

    /**
     * Android recreates the object through this field when unparcelling.
     */
    public static final Creator<SimpleUserBean> CREATOR = new Creator<SimpleUserBean>() {
        @Override
        public SimpleUserBean createFromParcel(Parcel in) {
            return new SimpleUserBean(in);
        }

        @Override
        public SimpleUserBean[] newArray(int size) {
            return new SimpleUserBean[size];
        }
    };

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUserNiceName() {
        return userNiceName;
    }

    public void setUserNiceName(String userNiceName) {
        this.userNiceName = userNiceName;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(userNiceName);
        dest.writeString(avatar);
    }
}
