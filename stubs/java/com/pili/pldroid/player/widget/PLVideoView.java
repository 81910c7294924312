package com.pili.pldroid.player.widget;

import android.content.Context;
import android.widget.FrameLayout;

import com.pili.pldroid.player.AVOptions;
import com.pili.pldroid.player.PLOnErrorListener;
import com.pili.pldroid.player.PLOnInfoListener;
import com.pili.pldroid.player.PLOnVideoSizeChangedListener;

/**
 * Stand-in for the PLDroid player view (the player SDK can't be had here): an empty view that
 * decodes nothing; start() with a path plays and reports a 640x360 picture.
 */
public class PLVideoView extends FrameLayout {
    private String mPath;
    private boolean mPlaying;
    private PLOnVideoSizeChangedListener mSizeListener;

    public PLVideoView(Context context) {
        super(context);
    }

    public void setAVOptions(AVOptions options) {
    }

    public void setOnErrorListener(PLOnErrorListener listener) {
    }

    public void setOnInfoListener(PLOnInfoListener listener) {
    }

    public void setOnVideoSizeChangedListener(PLOnVideoSizeChangedListener listener) {
        mSizeListener = listener;
    }

    public void setVideoPath(String path) {
        mPath = path;
    }

    public void start() {
        mPlaying = mPath != null;
        if (mPlaying && mSizeListener != null) {
            mSizeListener.onVideoSizeChanged(640, 360);
        }
    }

    public void pause() {
        mPlaying = false;
    }

    public void stopPlayback() {
        mPlaying = false;
    }

    public boolean isPlaying() {
        return mPlaying;
    }
}
