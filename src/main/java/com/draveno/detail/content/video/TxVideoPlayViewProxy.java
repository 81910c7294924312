package com.draveno.detail.content.video;

import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.VideoView;

import com.draveno.common.proxy.RxViewProxy;
import com.draveno.detail.R;

/**
 * A video with its player; a locked screen keeps the page upright while it plays.
 */
public class TxVideoPlayViewProxy extends RxViewProxy {
    private boolean mLockedScreen;
    private String mUrl;

    @Override
    public int getLayoutId() {
        return R.layout.view_video_play;
    }

    @Override
    protected boolean shouldBindButterKinfe() {
        return false;
    }

    @Override
    protected void initView(ViewGroup parent) {
        super.initView(parent);
        if (mLockedScreen) {
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        VideoView videoView = findViewById(R.id.video_view);
        videoView.setVideoURI(Uri.parse(mUrl));
        videoView.start();
    }

    public void setLockedScreen(boolean lockedScreen) {
        mLockedScreen = lockedScreen;
    }

    public void setPath(String url, String thumb) {
        mUrl = url;
    }
}
