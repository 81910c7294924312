/*
 * Supplies Agora renderer SurfaceViews to the base provider, creating each through
 * RtcEngine.CreateRendererView with the given context.
 */
package com.draveno.detail.live.business.live.presenter;

import android.content.Context;
import android.view.SurfaceView;

import io.agora.rtc.RtcEngine;

/**
 * 声网画面视图
 */
public class SufaceViewProvider extends BaseSufaceViewProvider<SurfaceView> {
    @Override
    public SurfaceView createSurfaceView(Context mContext) {
        return RtcEngine.CreateRendererView(mContext);
    }
}
