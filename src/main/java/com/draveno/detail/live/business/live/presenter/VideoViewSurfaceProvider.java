/*
 * Supplies PLVideoView instances to the base provider, building a new one on each
 * createSurfaceView call.
 */
package com.draveno.detail.live.business.live.presenter;

import android.content.Context;

import com.pili.pldroid.player.widget.PLVideoView;

/**
 * 播放器画面视图
 */
public class VideoViewSurfaceProvider extends BaseSufaceViewProvider<PLVideoView> {
    @Override
    public PLVideoView createSurfaceView(Context mContext) {
        return new PLVideoView(mContext);
    }
}
