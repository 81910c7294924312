/*
 * Login reply fields; code, started and auth use their field names as JSON keys, and auth stays
 * "A" when the reply omits it.
 */
package com.baijiayun.brtm.models.response;

import com.google.gson.annotations.SerializedName;

public class BRTMResRoomLoginModel extends BRTMResRoomModel {
    public int code;
    public boolean started;
    public String auth = "A";
    @SerializedName("user_count")
    public int userCount;
    @SerializedName("class_switch")
    public int switchClass;
    @SerializedName("rtm_abilities")
    public int rtmAbilities;
    @SerializedName("teacher_switchable")
    public int teacherSwitchable;

}
