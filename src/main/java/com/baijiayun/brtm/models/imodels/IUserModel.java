/*
 * The read-only view of a room member that messages and search results hand out: number, id, role,
 * client type, WebRTC info, avatar, group and name.
 */
package com.baijiayun.brtm.models.imodels;

import com.baijiayun.brtm.context.BRTMConstants;

import java.util.Map;

/** A member of the room. */
public interface IUserModel {
    String getNumber();

    String getUserId();

    BRTMConstants.BRTMUserRole getRole();

    BRTMConstants.BRTMClientType getEndType();

    Map<String, Object> getWebRTCInfo();

    String getAvatar();

    int getGroup();

    String getName();
}
