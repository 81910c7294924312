/*
 * Chat message for the live room, carried as JSON in the socket's "msg" field and filled either
 * from the server or locally. load(UserBean) stamps the sender's id, nickname and avatar.
 * load(LiveBean) stamps the room's course, live owner and lesson ids. The local file is excluded
 * from JSON in both directions, so it never travels with the message.
 */
package com.draveno.detail.live.bean;

import com.alibaba.fastjson.annotation.JSONField;
import com.draveno.common.bean.UserBean;
import com.draveno.inside.bean.LiveBean;

import java.io.File;

/**
 * 直播间聊天消息: text (type 0) or voice (type 1), sent by a student or by the teacher (userType 1).
 */
public class LiveChatBean {
    private String id;
    private String uid;
    private String userNiceName;
    private String avatar;
    private int type;
    private int userType;
    private String content;
    /**
     * Overwritten on receipt by comparing uid with the current user, whatever value the JSON
     * carried.
     */
    private boolean self;
    private int status;
    /**
     * Excluded from both serialization and parsing, so it exists only on the local object.
     */
    @JSONField(serialize = false, deserialize = false)
    private File file;
    private long voiceLength;
    private String url;
    private String courseid;
    private String liveUid;
    private String lessonid;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getUserType() {
        return userType;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public boolean isSelf() {
        return self;
    }

    public void setSelf(boolean self) {
        this.self = self;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public File getFile() {
        return file;
    }

    public void setFile(File file) {
        this.file = file;
    }

    public long getVoiceLength() {
        return voiceLength;
    }

    public void setVoiceLength(long voiceLength) {
        this.voiceLength = voiceLength;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getCourseid() {
        return courseid;
    }

    public void setCourseid(String courseid) {
        this.courseid = courseid;
    }

    public String getLiveUid() {
        return liveUid;
    }

    public void setLiveUid(String liveUid) {
        this.liveUid = liveUid;
    }

    public String getLessonid() {
        return lessonid;
    }

    public void setLessonid(String lessonid) {
        this.lessonid = lessonid;
    }

    /**
     * 发送人
     */
    public void load(UserBean user) {
        // A null user leaves the sender fields unchanged.
        if (user != null) {
            uid = user.getId();
            userNiceName = user.getUserNiceName();
            avatar = user.getAvatar();
        }
    }

    /**
     * 所在的直播间
     */
    public void load(LiveBean liveBean) {
        // A null live bean leaves the room ids unchanged.
        if (liveBean != null) {
            courseid = liveBean.getCourseId();
            liveUid = liveBean.getLiveUid();
            lessonid = liveBean.getLessionId();
        }
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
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

    /**
     * Only userType 1 counts as teacher; any other value, including the default 0, does not.
     */
    public boolean isTeacher() {
        return userType == 1;
    }
}
