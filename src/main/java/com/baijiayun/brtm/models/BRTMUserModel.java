/*
 * Holds one user record, filled by Gson from JSON keys such as "id", "number", "type" and
 * "status". Several fields also accept a camelCase alternate key, for example "endType" for
 * "end_type". Two models are equal when both their userId and number match, and hashing uses
 * userId alone, which stays consistent with that rule. `setUser` overwrites a subset of fields
 * from another model, and the interface getters expose those values.
 */
package com.baijiayun.brtm.models;

import android.text.TextUtils;

import com.baijiayun.brtm.context.BRTMConstants;
import com.baijiayun.brtm.models.imodels.IUserModel;
import com.google.gson.annotations.SerializedName;

import java.util.Date;
import java.util.Map;

public class BRTMUserModel extends BRTMDataModel implements IUserModel {

    /**
     * 用户的类型
     * 0：User  普通用户
     * 1：Root Root
     * 2：Admin 管理员
     */
    @SerializedName("type")
    public BRTMConstants.BRTMUserRole role;
    /**
     * user_id
     */
    @SerializedName("id")
    public String userId;
    /**
     * 显示的number
     */
    @SerializedName("number")
    public String number;
    /**
     * 姓名
     */
    @SerializedName("name")
    public String name;
    /**
     * 用户头像
     */
    @SerializedName(value = "avatar")
    public String avatar;
    /**
     * 用户的所在端
     * 0：PC端html
     * 1：PC端客户端
     * 2：PC端接H5
     * 3：iOS端
     * 4：Android端
     * 5：MAC端
     */
    @SerializedName(value = "end_type", alternate = {"endType"})
    public BRTMConstants.BRTMClientType endType;
    public Date joinTime;
    @SerializedName(value = "webrtc_info", alternate = {"webrtcInfo"})
    public Map<String, Object> webRTCInfo;
    /**
     * 用户的在线状态
     * 0-在线
     * 1-隐身
     */
    @SerializedName("status")
    public BRTMConstants.BRTMUserState status;

    /**
     * A primitive int, so it stays 0 when the JSON has no "group" key.
     */
    @SerializedName("group")
    public int groupId;

    @SerializedName(value = "session_id", alternate = {"sessionId"})
    public String session;

    @SerializedName("auth")
    public String authOrigin;

    @SerializedName("camera_cover")
    public String cameraCover;

    public BRTMUserModel() {
        super();
    }

    public BRTMUserModel(String userId) {
        super();
        this.userId = userId;
    }

    /**
     * Returns the model itself, not a copy.
     */
    public BRTMUserModel getUser() {
        return this;
    }


    @Override
    public String toString() {
        // The label reads "LPUserModel", and status, session, webRTCInfo and joinTime are left out
        // of the text.
        return "LPUserModel{" +
                "userId='" + userId + '\'' +
                ", number='" + number + '\'' +
                ", type=" + role +
                ", name='" + name + '\'' +
                ", avatar='" + avatar + '\'' +
                ", endType=" + endType +
                ", groupId=" + groupId +
                '}';
    }

    @Override
    public int hashCode() {
        // Only userId feeds the hash; equal models share a userId, so they always hash alike even
        // when number differs between unequal ones.
        return userId.hashCode() * 31;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj instanceof BRTMUserModel) {
            BRTMUserModel anotherUserModel = (BRTMUserModel) obj;
            // Equal when both userId and number match, so equal models hash alike.
            // TextUtils.equals treats two nulls as equal.
            return TextUtils.equals(this.userId, anotherUserModel.userId) &&
                    TextUtils.equals(this.number, anotherUserModel.number);
        }
        // Any object that is not a `BRTMUserModel`, including null, is unequal.
        return false;
    }

    /**
     * Copies eight fields and leaves status, groupId, session, cameraCover and joinTime as they
     * were. `webRTCInfo` is assigned by reference, so both models then share the same map.
     */
    public void setUser(BRTMUserModel user) {
        this.userId = user.userId;
        this.number = user.number;
        this.role = user.role;
        this.name = user.name;
        this.avatar = user.avatar;
        this.endType = user.endType;
        this.webRTCInfo = user.webRTCInfo;
        this.authOrigin = user.authOrigin;
    }

    @Override
    public String getNumber() {
        return number;
    }

    @Override
    public String getUserId() {
        return userId;
    }

    @Override
    public BRTMConstants.BRTMUserRole getRole() {
        return role;
    }

    @Override
    public BRTMConstants.BRTMClientType getEndType() {
        return endType;
    }

    @Override
    public Map<String, Object> getWebRTCInfo() {
        return webRTCInfo;
    }

    @Override
    public String getAvatar() {
        return avatar;
    }

    /**
     * Returns `groupId` under the interface's name `getGroup`.
     */
    @Override
    public int getGroup() {
        return groupId;
    }

    @Override
    public String getName() {
        return name;
    }
}
