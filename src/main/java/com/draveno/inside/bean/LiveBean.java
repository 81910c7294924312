package com.draveno.inside.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A live project (type 2 or 5).
 */
public class LiveBean extends ProjectBean {

    public LiveBean() {
    }

    protected LiveBean(Parcel in) {
        super(in);
    }

    public static final Parcelable.Creator<LiveBean> CREATOR = new Parcelable.Creator<LiveBean>() {
        @Override
        public LiveBean createFromParcel(Parcel in) {
            return new LiveBean(in);
        }

        @Override
        public LiveBean[] newArray(int size) {
            return new LiveBean[size];
        }
    };
}
