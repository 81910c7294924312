/*
 * Callbacks for muteaudio and mutevideo messages, each with its target uid.
 */
package com.draveno.detail.live.business.socket.teaching.callback;

/**
 * 老师对成员音视频的控制：flag 为 true 时关闭
 */
public interface LiveControllListner {
    void muteAudio(String uid, boolean flag);

    void muteVideo(String uid, boolean flag);
}
