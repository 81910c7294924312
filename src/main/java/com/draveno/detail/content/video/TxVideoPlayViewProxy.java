/*
 * Plays one URL through a SuperPlayer that renders into a TXCloudVideoView created in code, with a
 * cover image shown until playback begins. setShowTitle, setLockedScreen and setPath are read only
 * inside initView, so they must be called before the view is built. setShowVideo is read later,
 * when playback actually begins. startPlay uses the player and cover built in initView, and
 * onDestroy releases the player.
 */
package com.draveno.detail.content.video;

import android.content.pm.ActivityInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.draveno.common.glide.ImgLoader;
import com.draveno.common.proxy.RxViewProxy;
import com.draveno.detail.R;
import com.tencent.liteav.demo.superplayer.model.SuperPlayer;
import com.tencent.liteav.demo.superplayer.model.SuperPlayerImpl;
import com.tencent.liteav.demo.superplayer.model.SuperPlayerObserver;
import com.tencent.rtmp.ui.TXCloudVideoView;

/**
 * 播放一个视频或音频地址：标题（参数 "title"）、封面，开始播放后视频盖住封面；只放声音时封面一直显示
 */
public class TxVideoPlayViewProxy extends RxViewProxy {
    private boolean mShowTitle;
    /**
     * Defaults to true. When false, the cover stays and the video view stays invisible, as for
     * audio-only playback.
     */
    private boolean mShowVideo = true;
    private SuperPlayer mSuperPlayer;
    private TXCloudVideoView mVideoView;
    private ImageView mImgThumb;
    private boolean mLockedScreen;
    private String mPath;
    private String mPathThumb;

    @Override
    public int getLayoutId() {
        return R.layout.view_tx_video_play;
    }

    @Override
    protected void initView(ViewGroup parent) {
        super.initView(parent);
        TextView title = findViewById(R.id.tv_title);
        title.setText((String) getArgMap().get("title"));
        title.setVisibility(mShowTitle ? View.VISIBLE : View.GONE);
        mImgThumb = findViewById(R.id.img_thumb);
        // Starts invisible so the cover shows until onPlayBegin swaps the two views.
        mVideoView = new TXCloudVideoView(getActivity());
        mVideoView.setVisibility(View.INVISIBLE);
        ((ViewGroup) findViewById(R.id.vp_video)).addView(mVideoView);
        mSuperPlayer = new SuperPlayerImpl(getActivity(), mVideoView);
        mSuperPlayer.setObserver(new SuperPlayerObserver() {
            @Override
            public void onPlayBegin(String url) {
                // With mShowVideo false the swap is skipped, keeping the cover over audio-only
                // playback.
                if (mShowVideo) {
                    mVideoView.setVisibility(View.VISIBLE);
                    mImgThumb.setVisibility(View.GONE);
                }
            }
        });
        // Forces portrait only when requested. Nothing in this class restores the orientation
        // afterwards.
        if (mLockedScreen) {
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        // A path stored by setPath before initView starts playback now. Otherwise the caller has
        // to call startPlay later.
        if (mPath != null) {
            startPlay(mPath, mPathThumb);
        }
    }

    /** A locked screen keeps the page upright while it plays. */
    public void setLockedScreen(boolean lockedScreen) {
        mLockedScreen = lockedScreen;
    }

    /** What to play once the view is made. */
    public void setPath(String url, String thumb) {
        mPath = url;
        mPathThumb = thumb;
    }

    /**
     * 加入布局之后调用
     */
    public void startPlay(String url, String thumb) {
        // mImgThumb and mSuperPlayer are assigned in initView, so this must run after it.
        ImgLoader.display(getActivity(), thumb, mImgThumb);
        mSuperPlayer.play(url);
    }

    public void setShowTitle(boolean showTitle) {
        mShowTitle = showTitle;
    }

    public void setShowVideo(boolean showVideo) {
        mShowVideo = showVideo;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Covers onDestroy arriving before initView ever built the player.
        if (mSuperPlayer != null) {
            mSuperPlayer.destroy();
        }
    }

    @Override
    protected boolean shouldBindButterKinfe() {
        // Views are looked up with findViewById, so no ButterKinfe binding is requested.
        return false;
    }
}
