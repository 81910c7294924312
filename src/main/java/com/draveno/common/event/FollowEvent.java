package com.draveno.common.event;

/**
 * Posted on EventBus when the follow state of a user changes; attention is 1 when followed.
 */
public class FollowEvent {
    private final String mToUid;
    private final int mAttention;

    public FollowEvent(String toUid, int attention) {
        mToUid = toUid;
        mAttention = attention;
    }

    public String getToUid() {
        return mToUid;
    }

    public int getAttention() {
        return mAttention;
    }
}
