/*
 * Holds the joining user's numeric id and role, which are set when it is built, plus a name and
 * avatar that the caller may fill in. The id can be replaced later through `setUserId`.
 */
package com.baijiayun.brtm.models;

import com.baijiayun.brtm.context.BRTMConstants;

/** The joining user as the caller knows them. */
public class BRTMUserInfo {
    private int userId;
    public String userName;
    public String userAvatar;
    public BRTMConstants.BRTMUserRole userRole;

    public BRTMUserInfo(int userId, BRTMConstants.BRTMUserRole userRole) {
        this.userId = userId;
        this.userRole = userRole;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public int getUserId() {
        return userId;
    }
}
