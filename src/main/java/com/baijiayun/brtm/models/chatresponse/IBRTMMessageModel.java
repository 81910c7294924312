/*
 * Read-only contract for one chat message: id, text, image URL with pixel size, sender, recipient
 * as a user and as an id, send time and a private-chat flag.
 */
package com.baijiayun.brtm.models.chatresponse;

import com.baijiayun.brtm.models.imodels.IUserModel;

import java.util.Date;

public interface IBRTMMessageModel {

    String getId();

    String getContent();

    IUserModel getFrom();

    IUserModel getToUser();

    String getTo();

    String getUrl();

    int getImageWidth();

    int getImageHeight();

    Date getTimestamp();

    boolean isPrivateChat();
}
