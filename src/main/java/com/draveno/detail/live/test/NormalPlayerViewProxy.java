/*
 * Plays one audio clip from a URL with a single button whose text shows the clip length and a play
 * or pause mark. The MediaPlayer is created and prepared on the first play and reused after that.
 * It is released when the URL changes, when preparation fails or when the proxy is destroyed.
 */
package com.draveno.detail.live.test;

import android.media.MediaPlayer;
import android.view.ViewGroup;
import android.widget.TextView;

import com.draveno.common.proxy.RxViewProxy;
import com.draveno.detail.R;

import java.io.IOException;

/**
 * An audio clip: a button with its length that plays and pauses it.
 */
public class NormalPlayerViewProxy extends RxViewProxy {
    private TextView mBtnPlay;
    private MediaPlayer mPlayer;
    private String mUrl;
    private int mLength;

    @Override
    public int getLayoutId() {
        return R.layout.view_normal_player;
    }

    @Override
    protected boolean shouldBindButterKinfe() {
        return false;
    }

    @Override
    protected void initView(ViewGroup parent) {
        super.initView(parent);
        mBtnPlay = findViewById(R.id.btn_play);
        mBtnPlay.setOnClickListener(v -> {
            if (mPlayer != null && mPlayer.isPlaying()) {
                doPause();
            } else {
                play();
            }
        });
        checkHaveDurcation();
    }

    public void setData(int length, String url) {
        // A different URL drops the old player, so the next play prepares the new source; the same
        // URL keeps the player.
        if (mUrl != null && !mUrl.equals(url)) {
            release();
        }
        mLength = length;
        mUrl = url;
        checkHaveDurcation();
    }

    /**
     * Shows the clip's length on the button.
     */
    public void checkHaveDurcation() {
        if (mBtnPlay != null) {
            // Example: a length of 12 gives the text ▶ 12".
            mBtnPlay.setText("▶ " + mLength + "\"");
        }
    }

    private void play() {
        try {
            if (mPlayer == null) {
                mPlayer = new MediaPlayer();
                mPlayer.setDataSource(mUrl);
                mPlayer.setOnCompletionListener(mp -> checkHaveDurcation());
                // prepare is synchronous, so the first play waits here until the source is ready.
                mPlayer.prepare();
            }
            mPlayer.start();
            mBtnPlay.setText("❚❚ " + mLength + "\"");
        } catch (IOException e) {
            // On an I/O failure the player is dropped, so the next press tries a fresh one.
            release();
        }
    }

    public void doPause() {
        if (mPlayer != null && mPlayer.isPlaying()) {
            mPlayer.pause();
        }
        checkHaveDurcation();
    }

    private void release() {
        if (mPlayer != null) {
            mPlayer.release();
            mPlayer = null;
        }
    }

    @Override
    public void onDestroy() {
        release();
        super.onDestroy();
    }
}
