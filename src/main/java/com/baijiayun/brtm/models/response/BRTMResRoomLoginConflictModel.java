package com.baijiayun.brtm.models.response;

/** login_conflict: the same user logged in elsewhere. */
public class BRTMResRoomLoginConflictModel extends BRTMResRoomModel {
}
