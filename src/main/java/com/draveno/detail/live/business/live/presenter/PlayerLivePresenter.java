/*
 * Plays one live stream with the PLDroid player, for a viewer who only watches. The two-argument
 * constructor reads the pull address and host uid from the JSON payload and gets a PLVideoView
 * from VideoViewSurfaceProvider. It then sets the view up for live streaming and starts playback
 * at once. Video size changes, updateSuface requests, listener registration and errors -2 or -3
 * are all reported to the registered IRemoteUserStateChangeListner as a mike change for the host
 * uid. The one-argument constructor only stores the view, so mPLVideoView stays null there and the
 * start, stop and destroy paths return early.
 */
package com.draveno.detail.live.business.live.presenter;

import android.util.ArrayMap;

import com.alibaba.fastjson.JSONObject;
import com.pili.pldroid.player.AVOptions;
import com.pili.pldroid.player.PLOnErrorListener;
import com.pili.pldroid.player.PLOnInfoListener;
import com.pili.pldroid.player.PLOnVideoSizeChangedListener;
import com.pili.pldroid.player.widget.PLVideoView;
import com.draveno.common.utils.L;
import com.draveno.common.utils.StringUtil;
import com.draveno.common.utils.ToastUtil;
import com.draveno.detail.live.business.live.IRemoteUserStateChangeListner;
import com.draveno.detail.live.business.live.LiveState;
import com.draveno.detail.live.business.live.view.ILiveView;

public class PlayerLivePresenter implements ILivePresenter, PLOnErrorListener {
    /**
     * Keyed by the position as a decimal string. It is created lazily by addSuface and read by
     * removeSuface.
     */
    private ArrayMap<String, PLVideoView> mPLVideoViewMap;
    private String mPull;
    private IRemoteUserStateChangeListner mIRemoteUserStateChangeListner;
    private PLVideoView mPLVideoView;
    private String mLiveUid;
    private ILiveView mLiveView;
    private VideoViewSurfaceProvider mVideoViewSurfaceProvider;


    @Override
    public void addSuface(int position) {
        if (mPLVideoViewMap == null) {
            mPLVideoViewMap = new ArrayMap<>();
        }
        // Position 2 is stored under the key "2". The surface from the view is cast to
        // PLVideoView, so the view must hand back that type.
        mPLVideoViewMap.put(Integer.toString(position), (PLVideoView) mLiveView.getSuface(Integer.toString(position)));
    }

    @Override
    public void removeSuface(int position) {
        if (mPLVideoViewMap == null) {
            return;
        }
        // position + "" builds the same key that Integer.toString builds in addSuface.
        PLVideoView plVideoView = mPLVideoViewMap.get(position + "");
        if (plVideoView != null) {
            // Playback stops, but the entry stays in the map. A later addSuface for the same
            // position replaces it.
            plVideoView.stopPlayback();
        }
    }

    public PlayerLivePresenter(ILiveView<PLVideoView> liveView) {
        mLiveView = liveView;
    }


    @Override
    public void destroy() {
        // The field is set to null after stopping, so later startPlayer and stopPlayer calls
        // return early.
        if (mPLVideoView != null) {
            mPLVideoView.pause();
            mPLVideoView.stopPlayback();
            mPLVideoView = null;
        }
    }

    public PlayerLivePresenter(ILiveView liveView, JSONObject data) {
        mLiveView = liveView;
        // The "pull" value goes through StringUtil.decryptUrl before it is used as the video path.
        mPull = StringUtil.decryptUrl(data.getString("pull"));
        mLiveUid = data.getString("liveuid");

        // A new instance's field is still null at this point, so each constructor call creates its
        // own provider.
        if (mVideoViewSurfaceProvider == null) {
            mVideoViewSurfaceProvider = new VideoViewSurfaceProvider();
        }
        mPLVideoView = mVideoViewSurfaceProvider.getSurfaceView(mLiveView.getContext(), mLiveUid);
        AVOptions options = new AVOptions();
        options.setInteger("live-streaming", 1);
        // 1000 * 30 gives a timeout option of 30000.
        options.setInteger("timeout", 1000 * 30);
        mPLVideoView.setAVOptions(options);
        // Player errors are routed to onError below.
        mPLVideoView.setOnErrorListener(this);
        mPLVideoView.setOnVideoSizeChangedListener(new PLOnVideoSizeChangedListener() {
            @Override
            public void onVideoSizeChanged(int width, int height) {
                L.e("width==" + width + "height==" + height);
                if (mIRemoteUserStateChangeListner != null) {
                    // Reports the real width and height. updateSuface and
                    // setRemoteUserStateChangeListner pass -1, -1 instead.
                    mIRemoteUserStateChangeListner.onRemoteUserMikeChange(mLiveUid, true, width, height);
                }
            }
        });
        mPLVideoView.setOnInfoListener(new PLOnInfoListener() {
            @Override
            public void onInfo(int what, int extra) {
                L.e("what==" + what + "extra==" + extra);
            }
        });
        // Playback starts inside the constructor, before any listener can be set. Size changes
        // that arrive before setRemoteUserStateChangeListner are not forwarded.
        startPlayer();
    }


    private void startPlayer() {
        if (mPLVideoView == null) {
            return;
        }
        // Any running playback is stopped first, so setVideoPath restarts from the pull address.
        if (mPLVideoView.isPlaying()) {
            mPLVideoView.stopPlayback();
        }
        mPLVideoView.setVideoPath(mPull);
        mPLVideoView.start();
    }

    public PLVideoView getPLVideoView() {
        return mPLVideoView;
    }

    @Override
    public void updateSuface(String userId, boolean open) {
        // userId is ignored and mLiveUid is always reported. Open sends true with -1, -1, and
        // close sends false with 0, 0.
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

    /**
     * Unlike destroy, this keeps the view, so a later startPlayer can play again.
     */
    private void stopPlayer() {
        if (mPLVideoView != null) {
            mPLVideoView.pause();
            mPLVideoView.stopPlayback();
        }
    }

    @Override
    public void setRemoteUserStateChangeListner(IRemoteUserStateChangeListner stateChangeListner) {
        mIRemoteUserStateChangeListner = stateChangeListner;
        // Registration at once fires an open notice with -1, -1 sizes, whether or not video has
        // arrived yet.
        if (mIRemoteUserStateChangeListner != null) {
            mIRemoteUserStateChangeListner.onRemoteUserMikeChange(mLiveUid, true, -1, -1);
        }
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
    public void changeRole(int role) {

    }

    @Override
    public LiveState getLiveState() {
        // Returns null, so callers must not rely on a LiveState from this presenter.
        return null;
    }

    @Override
    public void updateSuface(String userId) {

    }


    @Override
    public boolean onError(int errorCode) {
        // Every error code is shown as a toast.
        ToastUtil.show("error==" + errorCode);
        // Only codes -2 and -3 report the host as closed and stop playback. Any other code is only
        // toasted.
        if (errorCode == -2 || errorCode == -3) {
            if (mIRemoteUserStateChangeListner != null) {
                mIRemoteUserStateChangeListner.onRemoteUserMikeChange(mLiveUid, false, 0, 0);
            }
            stopPlayer();
        }
        // Returns false for every code.
        return false;
    }
}
