/*
 * Extends a project with what a live lesson needs: room and stream addresses, live type, mode and
 * state, a count, and the courseware pages. The @JSONField names map the server's lower-case keys
 * onto these fields. The same fields cross a Parcel after the base ones. parseLiveInfo picks four
 * of them to identify the room for the socket login.
 */
package com.draveno.inside.bean;

import android.os.Parcel;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

/**
 * 直播课：直播间的地址、类型（1 课件，2 视频，3 音频，5、6 推流，6 为移动端直播）、模式、状态
 * （0 未开始，1 直播中，2 已结束）、课件，以及进入直播间时服务器返回的全部数据（expandParm）
 */
public class LiveBean extends ProjectBean {
    @JSONField(name = "courseid")
    private String courseId;
    /**
     * The JSON key is lessonid and the field is spelled lessionId; parseLiveInfo writes it back
     * out under lessonid.
     */
    @JSONField(name = "lessonid")
    private String lessionId;
    @JSONField(name = "liveuid")
    private String liveUid;
    @JSONField(name = "chatserver")
    private String chatserver;
    @JSONField(name = "stream")
    private String stream;
    @JSONField(name = "pull")
    private String pull;
    @JSONField(name = "url")
    private String url;
    /**
     * Read from "livetype"; the base class's "type" fills projectType separately, so the two are
     * different values.
     */
    @JSONField(name = "livetype")
    private int liveType;
    @JSONField(name = "livemode")
    private int liveMode;
    @JSONField(name = "islive")
    private int liveState;
    @JSONField(name = "nums")
    private int nums;
    /**
     * Each page is a GalleryBean, so pages with the same address compare equal.
     */
    @JSONField(name = "pptlist")
    private List<GalleryBean> pptList;
    private String expandParm;
    @JSONField(name = "liveguide")
    private String liveGuide;

    public LiveBean() {
    }

    /**
     * Reads the base fields through super, then each field here in the order writeToParcel writes
     * them; a change to one side must be made to the other.
     */
    protected LiveBean(Parcel in) {
        super(in);
        courseId = in.readString();
        lessionId = in.readString();
        liveUid = in.readString();
        chatserver = in.readString();
        stream = in.readString();
        pull = in.readString();
        url = in.readString();
        liveType = in.readInt();
        liveMode = in.readInt();
        liveState = in.readInt();
        nums = in.readInt();
        // Pairs with writeTypedList: a null list is written as a -1 count and comes back as null,
        // not as an empty list.
        pptList = in.createTypedArrayList(GalleryBean.CREATOR);
        expandParm = in.readString();
        liveGuide = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Base fields go first, so the parcel constructor's super call reads them before the
        // fields below.
        super.writeToParcel(dest, flags);
        dest.writeString(courseId);
        dest.writeString(lessionId);
        dest.writeString(liveUid);
        dest.writeString(chatserver);
        dest.writeString(stream);
        dest.writeString(pull);
        dest.writeString(url);
        dest.writeInt(liveType);
        dest.writeInt(liveMode);
        dest.writeInt(liveState);
        dest.writeInt(nums);
        dest.writeTypedList(pptList);
        dest.writeString(expandParm);
        dest.writeString(liveGuide);
    }

    public static final Creator<LiveBean> CREATOR = new Creator<LiveBean>() {
        @Override
        public LiveBean createFromParcel(Parcel in) {
            return new LiveBean(in);
        }

        @Override
        public LiveBean[] newArray(int size) {
            return new LiveBean[size];
        }
    };

    /**
     * 登录直播间 socket 用的房间信息
     */
    public JSONObject parseLiveInfo() {
        // Only these four identifying values go in; addresses such as chatserver, pull and url are
        // left out. The keys are the same lower-case names the server uses for these fields.
        JSONObject info = new JSONObject();
        info.put("liveuid", liveUid);
        info.put("stream", stream);
        info.put("courseid", courseId);
        info.put("lessonid", lessionId);
        return info;
    }

    public String getCourseId() {
        return courseId;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public String getLessionId() {
        return lessionId;
    }

    public void setLessionId(String lessionId) {
        this.lessionId = lessionId;
    }

    public String getLiveUid() {
        return liveUid;
    }

    public void setLiveUid(String liveUid) {
        this.liveUid = liveUid;
    }

    public String getChatserver() {
        return chatserver;
    }

    public void setChatserver(String chatserver) {
        this.chatserver = chatserver;
    }

    public String getStream() {
        return stream;
    }

    public void setStream(String stream) {
        this.stream = stream;
    }

    public String getPull() {
        return pull;
    }

    public void setPull(String pull) {
        this.pull = pull;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getLiveType() {
        return liveType;
    }

    public void setLiveType(int liveType) {
        this.liveType = liveType;
    }

    public int getLiveMode() {
        return liveMode;
    }

    public void setLiveMode(int liveMode) {
        this.liveMode = liveMode;
    }

    public int getLiveState() {
        return liveState;
    }

    public void setLiveState(int liveState) {
        this.liveState = liveState;
    }

    public int getNums() {
        return nums;
    }

    public void setNums(int nums) {
        this.nums = nums;
    }

    public List<GalleryBean> getPptList() {
        return pptList;
    }

    public void setPptList(List<GalleryBean> pptList) {
        this.pptList = pptList;
    }

    public String getExpandParm() {
        return expandParm;
    }

    public void setExpandParm(String expandParm) {
        this.expandParm = expandParm;
    }

    public String getLiveGuide() {
        return liveGuide;
    }

    public void setLiveGuide(String liveGuide) {
        this.liveGuide = liveGuide;
    }
}
