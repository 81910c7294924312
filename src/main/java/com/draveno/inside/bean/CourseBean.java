/*
 * A project bean with no fields of its own, typed 1 so lists treat it as a course row.
 */
package com.draveno.inside.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A course project: lessons recorded or live, bought as one.
 */
public class CourseBean extends ProjectBean {

    public CourseBean() {
        // Type 1 is also the row type from getItemType; copyBaseInfo later overwrites it with the
        // source's type.
        setProjectType(1);
    }

    protected CourseBean(Parcel in) {
        super(in);
    }

    public static final Parcelable.Creator<CourseBean> CREATOR = new Parcelable.Creator<CourseBean>() {
        @Override
        public CourseBean createFromParcel(Parcel in) {
            return new CourseBean(in);
        }

        @Override
        public CourseBean[] newArray(int size) {
            return new CourseBean[size];
        }
    };
}
