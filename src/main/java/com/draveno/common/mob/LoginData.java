/*
 * Immutable holder for a third-party account; MobLoginUtil fills openID, nickname and avatar from
 * the SDK map and sets flag to the platform name the SDK reports.
 */
package com.draveno.common.mob;

/**
 * The account a third-party login returns; flag is the platform.
 */
public class LoginData {
    private final String mOpenID;
    private final String mNickName;
    private final String mAvatar;
    private final String mFlag;

    public LoginData(String openID, String nickName, String avatar, String flag) {
        mOpenID = openID;
        mNickName = nickName;
        mAvatar = avatar;
        mFlag = flag;
    }

    public String getOpenID() {
        return mOpenID;
    }

    public String getNickName() {
        return mNickName;
    }

    public String getAvatar() {
        return mAvatar;
    }

    public String getFlag() {
        return mFlag;
    }
}
