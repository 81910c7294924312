/*
 * A chat message that Gson fills from JSON. It exposes its fields through `IBRTMMessageModel`,
 * converting the epoch time to a `Date` and deriving from `to` whether the message is a whisper.
 */
package com.baijiayun.brtm.models.chatresponse;

import com.baijiayun.brtm.models.BRTMDataModel;
import com.baijiayun.brtm.models.BRTMUserModel;
import com.baijiayun.brtm.models.imodels.IUserModel;
import com.google.gson.annotations.SerializedName;

import java.util.Date;

/** A chat message to all ("to" is -1) or a whisper to one member. */
public class BRTMResMessageModel extends BRTMDataModel implements IBRTMMessageModel {
    public String id;
    public String content;
    /**
     * Returned as `IUserModel` by `getFrom`, so `BRTMUserModel` must implement that interface.
     */
    public BRTMUserModel from;
    public String to;
    @SerializedName("to_user")
    public BRTMUserModel toUser;
    public String url;
    public int width;
    public int height;
    /** Milliseconds since the epoch. */
    public long time;

    @Override
    public String getId() {
        return id;
    }

    @Override
    public String getContent() {
        return content;
    }

    @Override
    public IUserModel getFrom() {
        return from;
    }

    @Override
    public IUserModel getToUser() {
        return toUser;
    }

    @Override
    public String getTo() {
        return to;
    }

    @Override
    public String getUrl() {
        return url;
    }

    @Override
    public int getImageWidth() {
        return width;
    }

    @Override
    public int getImageHeight() {
        return height;
    }

    /**
     * A new `Date` is built on each call, so a caller can change the returned object without
     * changing `time`.
     */
    @Override
    public Date getTimestamp() {
        return new Date(time);
    }

    @Override
    public boolean isPrivateChat() {
        // Examples: `to` null gives false, "-1" gives false, and "42" gives true. A message with
        // no `to` at all therefore counts as sent to all.
        return to != null && !"-1".equals(to);
    }
}
