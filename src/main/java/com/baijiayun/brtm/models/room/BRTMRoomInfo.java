/*
 * Room settings parsed by Gson and passed between Android components as a Parcelable. Gson fills
 * every annotated field, but writeToParcel and the Parcel constructor carry only ten of them: room
 * id, title, cover, the three codes, audio codec, WebRTC type, whiteboard URL and
 * enableGroupUsersPublic. Every other field comes back from a parcel at its Java default, except
 * recordSignal, which its initializer resets to 1.
 */
package com.baijiayun.brtm.models.room;

import android.os.Parcel;
import android.os.Parcelable;

import com.baijiayun.brtm.models.BRTMDataModel;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 直播间信息
 */

public class BRTMRoomInfo extends BRTMDataModel implements Parcelable {
    @SerializedName("room_id")
    public String roomId;
    @SerializedName("title")
    public String title;
    @SerializedName("cover")
    public String cover;
    @SerializedName("admin_code")
    public String adminCode;
    @SerializedName("teacher_code")
    public String teacherCode;
    @SerializedName("user_code")
    public String userCode;
    @SerializedName("record_signal")
    public int recordSignal = 1;    // 是否打开录制按钮 默认显示
    @SerializedName("auto_on_stage")
    public int autoOnStage;
    @SerializedName("auto_playback_record")
    public int autoStartCloudRecord;  // 是否自动开启云端录制
    @SerializedName("live_audio_codec")
    public int audioCodec;
    @SerializedName("webrtc_type")
    public int webRTCType;
    @SerializedName("is_group_live")
    public int isGroupLive;
    @SerializedName("new_group_live")//老师是否能够创建分组讨论
    public int newGroupLive;
    @SerializedName("has_class_end_evaluation")
    public int hasClassEndEvaluation;
    @SerializedName("whiteboard_url")
    public String whiteboardUrl;
    @SerializedName("enable_group_users_public")
    public int enableGroupUsersPublic;
    @SerializedName("room_type")//直播间类型
    public int liveRoomType;
    @SerializedName("speak_camera_turnon")
    public int speakCameraTurnOn;
    @SerializedName("enable_pull_audio_only")
    public int enablePullAudioOnly;
    @SerializedName("is_new_small_course")
    public int isNewSmallCourse;
    @SerializedName("forbidden_end_types")
    public List<Integer> forbiddenEndTypes;
    @SerializedName("link_capability")
    public int linkCapability;
    @SerializedName("start_time_ts")
    public long startTimets;
    @SerializedName("is_mock_live")
    public boolean isMockLive;
    @SerializedName("is_push_live")
    public boolean isPushLive;
    @SerializedName("is_default_whiteboard")
    public boolean isDefaultWhiteboard;


    /**
     * Gson uses this no-arg constructor, so initializers such as recordSignal = 1 apply whenever
     * the key is absent.
     */
    public BRTMRoomInfo() {

    }

    /**
     * Zero declares that the parcel holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order must match the read order in BRTMRoomInfo(Parcel); adding a field means
        // writing and reading it at the same position in both.
        dest.writeString(this.roomId);
        dest.writeString(this.title);
        dest.writeString(this.cover);
        dest.writeString(this.adminCode);
        dest.writeString(this.teacherCode);
        dest.writeString(this.userCode);
        dest.writeInt(this.audioCodec);
        dest.writeInt(this.webRTCType);
        dest.writeString(this.whiteboardUrl);
        dest.writeInt(this.enableGroupUsersPublic);
    }

    /**
     * Reads values back in exactly the write order; a mismatch shifts every later value into the
     * wrong field.
     */
    public BRTMRoomInfo(Parcel in) {
        this.roomId = in.readString();
        this.title = in.readString();
        this.cover = in.readString();
        this.adminCode = in.readString();
        this.teacherCode = in.readString();
        this.userCode = in.readString();
        this.audioCodec = in.readInt();
        this.webRTCType = in.readInt();
        this.whiteboardUrl = in.readString();
        this.enableGroupUsersPublic = in.readInt();
    }

    /**
     * Android looks up this static CREATOR field to rebuild instances from a parcel.
     */
    public static final Parcelable.Creator<BRTMRoomInfo> CREATOR = new Parcelable.Creator<BRTMRoomInfo>() {
        @Override
        public BRTMRoomInfo createFromParcel(Parcel source) {
            return new BRTMRoomInfo(source);
        }

        @Override
        public BRTMRoomInfo[] newArray(int size) {
            // Returns an array of nulls of the requested size for Parcel array reads.
            return new BRTMRoomInfo[size];
        }
    };
}
