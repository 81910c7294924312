/*
 * Extends the parcelled user with a thumbnail, coin, type and the personal-centre entries. These
 * are parcelled after the base fields, and the entry list crosses the parcel as a fastjson string
 * rather than as parcelled objects.
 */
package com.draveno.common.bean;

import android.os.Parcel;

import com.alibaba.fastjson.JSON;

import java.util.List;

/**
 * The user's profile as the server sends it. type 1 is a teacher; list holds the personal-centre
 * entries.
 */
public class UserBean extends SimpleUserBean {
    private String avatarThumb;
    private String coin;
    private int type;
    private List<UserItemBean> list;

    public UserBean() {
    }

    protected UserBean(Parcel in) {
        // The base fields come first, matching the write order in writeToParcel.
        super(in);
        avatarThumb = in.readString();
        coin = in.readString();
        type = in.readInt();
        // The entry list travels as JSON text and is parsed back into a new list of UserItemBean.
        list = JSON.parseArray(in.readString(), UserItemBean.class);
    }

    /**
     * Its own CREATOR makes unparcelling build a UserBean rather than a SimpleUserBean, so the
     * extra fields are read.
     */
    public static final Creator<UserBean> CREATOR = new Creator<UserBean>() {
        @Override
        public UserBean createFromParcel(Parcel in) {
            return new UserBean(in);
        }

        @Override
        public UserBean[] newArray(int size) {
            return new UserBean[size];
        }
    };

    public String getAvatarThumb() {
        return avatarThumb;
    }

    public void setAvatarThumb(String avatarThumb) {
        this.avatarThumb = avatarThumb;
    }

    public String getCoin() {
        return coin;
    }

    public void setCoin(String coin) {
        this.coin = coin;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public List<UserItemBean> getList() {
        return list;
    }

    public void setList(List<UserItemBean> list) {
        this.list = list;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order must mirror the parcel constructor: base fields, then thumb, coin, type and
        // list.
        super.writeToParcel(dest, flags);
        dest.writeString(avatarThumb);
        dest.writeString(coin);
        dest.writeInt(type);
        dest.writeString(JSON.toJSONString(list));
    }
}
