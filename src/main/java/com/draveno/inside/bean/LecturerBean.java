/*
 * Extends the shared user bean with lecturer data that arrives as JSON. It is not Parcelable, so
 * ProjectBean carries it through a Parcel as a JSON string.
 */
package com.draveno.inside.bean;

import com.draveno.common.bean.UserBean;

import java.util.List;

/**
 * 讲师: a user with a lecturer's tags, fans, follow state and resume.
 */
public class LecturerBean extends UserBean {
    /**
     * UIFactory.setTeacherTag shows one entry by index and hides the tag where none is found.
     */
    private List<String> identitys;
    private int fansNum;
    /**
     * 1 means followed; UIFactory.setFollowTextView treats every other value as not followed.
     */
    private int isFollow;
    private String signature;
    private int isMainLecturer;

    public List<String> getIdentitys() {
        return identitys;
    }

    public void setIdentitys(List<String> identitys) {
        this.identitys = identitys;
    }

    public int getFansNum() {
        return fansNum;
    }

    public void setFansNum(int fansNum) {
        this.fansNum = fansNum;
    }

    public int getIsFollow() {
        return isFollow;
    }

    public void setIsFollow(int isFollow) {
        this.isFollow = isFollow;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public int getIsMainLecturer() {
        return isMainLecturer;
    }

    public void setIsMainLecturer(int isMainLecturer) {
        this.isMainLecturer = isMainLecturer;
    }
}
