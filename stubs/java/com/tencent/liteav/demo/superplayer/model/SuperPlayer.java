package com.tencent.liteav.demo.superplayer.model;

/** Stand-in for Tencent SuperPlayer's player interface: the members the app calls. */
public interface SuperPlayer {
    void setObserver(SuperPlayerObserver observer);

    void play(String url);

    void pause();

    void stop();

    void destroy();
}
