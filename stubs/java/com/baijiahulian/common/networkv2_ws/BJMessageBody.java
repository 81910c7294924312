package com.baijiahulian.common.networkv2_ws;

/** Replacement for the SDK maker's queued WebSocket message. */
public class BJMessageBody {
    private final String content;

    public BJMessageBody(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }
}
