package com.tencent.liteav.demo.superplayer.model;

/** Stand-in for Tencent SuperPlayer's observer: the callbacks the app overrides. */
public class SuperPlayerObserver {
    public void onPlayBegin(String url) {
    }

    public void onError(int code, String message) {
    }
}
