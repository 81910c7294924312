/*
 * Plays one live stream through Tencent's SuperPlayer, drawing into a TXCloudVideoView this class
 * creates. The constructor reads the host uid and the decrypted pull address. It then builds a
 * player subclass that forwards video size changes to the listener, registers this object as the
 * player observer and starts playback. updateSuface starts or stops the player and reports the
 * change, and destroy stops the player before destroying it. getVideoView exposes the view so the
 * caller can place it.
 */
package com.draveno.detail.live.business.live.presenter;

import android.content.Context;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.tencent.liteav.demo.superplayer.model.SuperPlayer;
import com.tencent.liteav.demo.superplayer.model.SuperPlayerImpl;
import com.tencent.liteav.demo.superplayer.model.SuperPlayerObserver;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.draveno.common.utils.StringUtil;
import com.draveno.detail.live.business.live.IRemoteUserStateChangeListner;
import com.draveno.detail.live.business.live.LiveState;
import com.draveno.detail.live.business.live.view.ILiveView;

public class PlayerLivePresenter2 extends SuperPlayerObserver implements ILivePresenter {

    private String mPull;
    private IRemoteUserStateChangeListner mIRemoteUserStateChangeListner;
    /**
     * Created in the constructor and handed out by getVideoView.
     */
    private TXCloudVideoView mTXCloudVideoView;
    private String mLiveUid;
    private SuperPlayer mSuperPlayer;
    private ILiveView mILive;

    @Override
    public void changeRole(int role) {

    }

    @Override
    public LiveState getLiveState() {
        return null;
    }

    @Override
    public void joinRoom(String roomId) {

    }

    @Override
    public void leaveRoom() {

    }

    @Override
    public void muteVideo(boolean mute) {

    }

    @Override
    public void muteAudio(boolean mute) {

    }

    @Override
    public void setSufaceVisible(String userId, boolean visible) {

    }

    @Override
    public void setUserAudioVisible(String userId, boolean visible) {

    }

    @Override
    public void updateSuface(String userId) {

    }

    @Override
    public void addSuface(int position) {
        if (mILive != null) {
            // The returned surface is discarded. This only asks the view for the surface at that
            // key.
            mILive.getSuface(position + "");
        }
    }

    @Override
    public void removeSuface(int pos) {

    }



    public PlayerLivePresenter2(ILiveView iLiveView, JSONObject data) {
        Context context = iLiveView.getContext();
        mILive = iLiveView;
        mTXCloudVideoView = new TXCloudVideoView(context);
        mTXCloudVideoView.setRenderMode(1);
        mLiveUid = data.getString("liveuid");
        mPull = StringUtil.decryptUrl(data.getString("pull"));
        // The anonymous subclass calls super first, so the player's own size handling runs before
        // the listener gets the new width and height.
        mSuperPlayer = new SuperPlayerImpl(context, mTXCloudVideoView) {
            @Override
            public void videoSizeChange(int videoWidth, int videoHeight) {
                super.videoSizeChange(videoWidth, videoHeight);
                if (mIRemoteUserStateChangeListner != null) {
                    mIRemoteUserStateChangeListner.onRemoteUserMikeChange(mLiveUid, true, videoWidth, videoHeight);
                }
            }
        };
        // The observer is set before play, so callbacks fired by starting playback reach this
        // object.
        mSuperPlayer.setObserver(this);
        mSuperPlayer.play(mPull);
        // The render mode is applied again after play has been called.
        mTXCloudVideoView.setRenderMode(1);
    }

    @Override
    public void destroy() {
        // The player is stopped before it is destroyed. mSuperPlayer is not set to null
        // afterwards.
        stopPlayer(); // 关闭
        if (mSuperPlayer != null) {
            mSuperPlayer.destroy();
        }
    }

    @Override
    public void setRemoteUserStateChangeListner(IRemoteUserStateChangeListner stateChangeListner) {
        // Unlike PlayerLivePresenter, registering sends no immediate notice. The listener first
        // hears of the host from a size change or from updateSuface.
        mIRemoteUserStateChangeListner = stateChangeListner;
    }

    @Override
    public void onPlayBegin(String url) {
        super.onPlayBegin(url);

    }

    @Override
    public void updateSuface(String userId, boolean open) {
        // userId is ignored. Open reports true with -1, -1 and close reports false with 0, 0, both
        // for mLiveUid.
        if (open) {
            startPlayer();
            if (mIRemoteUserStateChangeListner != null) {
                mIRemoteUserStateChangeListner.onRemoteUserMikeChange(mLiveUid, true, -1, -1);
            }
        } else {
            stopPlayer();
            if (mIRemoteUserStateChangeListner != null) {
                mIRemoteUserStateChangeListner.onRemoteUserMikeChange(mLiveUid, false, 0, 0);
            }
        }
    }

    private void startPlayer() {
        if (mSuperPlayer == null) {
            return;
        }
        // Each call plays the same pull address the constructor used.
        mSuperPlayer.play(mPull);
    }

    private void stopPlayer() {
        if (mSuperPlayer != null) {
            // Pause is called before stop, the same order stopPlayer uses in PlayerLivePresenter.
            mSuperPlayer.pause();
            mSuperPlayer.stop();
        }
    }

    public View getVideoView() {
        return mTXCloudVideoView;
    }

    @Override
    public void onError(int code, String msg) {
        // Errors only go to the superclass here. The listener is not notified and playback is not
        // stopped.
        super.onError(code, msg);
    }

}
