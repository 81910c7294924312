package com.baijiayun.brtm.models;

/** What a caller joins with: the room, the user and the room token. */
public class BRTMConfig {
    public String roomId;
    public BRTMUserInfo userInfo;
    public String sig;

    public BRTMConfig(String roomId, BRTMUserInfo userInfo, String sig) {
        this.roomId = roomId;
        this.userInfo = userInfo;
        this.sig = sig;
    }
}
