package com.tencent.liteav.demo.superplayer.model;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.rtmp.ui.TXCloudVideoView;

/**
 * Stand-in for Tencent SuperPlayer (the player SDK can't be had here): decodes nothing and shows
 * the empty view. play(url) reports play begin and a 640x360 picture, or an error for an empty
 * address, on the main thread after play returns; getUrl() is what it plays, null once stopped.
 */
public class SuperPlayerImpl implements SuperPlayer {
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private SuperPlayerObserver mObserver;
    private String mUrl;

    public SuperPlayerImpl(Context context, TXCloudVideoView videoView) {
    }

    @Override
    public void setObserver(SuperPlayerObserver observer) {
        mObserver = observer;
    }

    @Override
    public void play(String url) {
        mHandler.post(() -> {
            if (url == null || url.isEmpty()) {
                if (mObserver != null) {
                    mObserver.onError(-1, "no url");
                }
                return;
            }
            mUrl = url;
            if (mObserver != null) {
                mObserver.onPlayBegin(url);
            }
            videoSizeChange(640, 360);
        });
    }

    public void videoSizeChange(int videoWidth, int videoHeight) {
    }

    public String getUrl() {
        return mUrl;
    }

    @Override
    public void pause() {
    }

    @Override
    public void stop() {
        mUrl = null;
    }

    @Override
    public void destroy() {
        stop();
    }
}
