/*
 * Drives one Agora RtcEngine for the live room: the constructor creates and configures the engine,
 * and callers then set the role, join a channel and bind user video to views. Engine callbacks
 * arrive in the nested EngineEventHandler, which posts them onto CurrentHandler so that view calls
 * and changes to the ready-user set run on the thread that built the presenter. A remote uid
 * counts as ready once its first video frame is decoded and stops being ready when it goes
 * offline; each change is reported once to the state listener. Video views are looked up through
 * the view by uid string, and isSelf decides whether a uid is bound as local or remote video.
 * destroy leaves the channel, unbinds the views and tears down the engine on a background thread.
 */
package com.draveno.detail.live.business.live.presenter;

import android.os.Handler;
import android.view.SurfaceView;

import androidx.annotation.Nullable;

import com.draveno.common.CommonAppConfig;
import com.draveno.common.CommonAppContext;
import com.draveno.common.server.observer.DefaultObserver;
import com.draveno.common.utils.L;
import com.draveno.common.utils.SystemUtil;
import com.draveno.common.utils.ToastUtil;
import com.draveno.detail.live.business.live.IRemoteUserStateChangeListner;
import com.draveno.detail.live.business.live.LiveState;
import com.draveno.detail.live.business.live.view.ILiveView;
import com.draveno.detail.live.util.AFileUtil;

import io.agora.rtc.Constants;
import io.agora.rtc.IRtcEngineEventHandler;
import io.agora.rtc.RtcEngine;
import io.agora.rtc.video.BeautyOptions;
import io.agora.rtc.video.VideoCanvas;
import io.agora.rtc.video.VideoEncoderConfiguration;
import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import java.util.LinkedHashSet;

/**
 * 声网Presenter
 */
public class AgoraLivePresenter implements ILivePresenter {

    /**
     * Set only by destroy and read through isDestroy; nothing in this class checks it before using
     * the engine.
     */
    private boolean mIsDestroy;
    private RtcEngine mRtcEngine;// 声网SDK 实例
    /**
     * Used as the join uid and by isSelf to tell local from remote video; setUid replaces it, so
     * it should be set before joinRoom and addSuface.
     */
    private int mUid;//声网的Uid
    private IRtcEngineEventHandler mIRtcEngineEventHandler;
    private LiveState mLiveState;
    private ILiveView<SurfaceView> mILiveView;
    private IRemoteUserStateChangeListner mIRemoteUserStateChangeListner;
    /**
     * Holds the remote uids already reported as mike-on. Insertion and removal decide whether a
     * listener call fires, so each uid is announced once per appearance.
     */
    private LinkedHashSet<Integer> mprePareUserList;//已经准备好的Uid集合
    /**
     * Created during field initialization with the no-argument Handler constructor, so it binds to
     * the Looper of the constructing thread; engine callbacks are posted here.
     */
    private AgoraLivePresenter.CurrentHandler mCurrentHandler = new AgoraLivePresenter.CurrentHandler();

    public AgoraLivePresenter(@Nullable ILiveView iLiveView, String appId, int uid) {
        mILiveView = iLiveView;
        mprePareUserList = new LinkedHashSet<>();
        mUid = uid;
        mLiveState = new LiveState();
        // Setup errors are printed and swallowed, so construction always returns, even if the
        // engine was not created.
        try {
            CommonAppContext context = CommonAppContext.sInstance;
            // The handler is given this presenter so its callbacks can reach the presenter's
            // private methods.
            mIRtcEngineEventHandler = new EngineEventHandler(this);
            mRtcEngine = RtcEngine.create(context, appId, mIRtcEngineEventHandler);
            mRtcEngine.setChannelProfile(Constants.CHANNEL_PROFILE_LIVE_BROADCASTING);
            mRtcEngine.setParameters("{\"che.audio.live_for_comm\":true}");
            mRtcEngine.setLogFile(AFileUtil.initializeLogFile(context));
            mRtcEngine.setChannelProfile(Constants.CHANNEL_PROFILE_LIVE_BROADCASTING);
            mRtcEngine.setBeautyEffectOptions(true, new BeautyOptions(1, 0.5f, 0.5f, 0.5f));
            // Must run after RtcEngine.create, because it configures the engine instance just
            // assigned.
            setupVideoConfig();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setupVideoConfig() {
        // Encodes at 640x360 and 10 fps, with orientation adapting to the device.
        mRtcEngine.setVideoEncoderConfiguration(new VideoEncoderConfiguration(VideoEncoderConfiguration.VD_640x360,
                VideoEncoderConfiguration.FRAME_RATE.FRAME_RATE_FPS_10,
                -1,
                VideoEncoderConfiguration.ORIENTATION_MODE.ORIENTATION_MODE_ADAPTIVE));
    }

    @Override
    public void changeRole() {
        // A status of exactly "0" selects audience, and any other value selects broadcaster. Video
        // and the local preview are then enabled whatever the role.
        if (CommonAppConfig.getmStatus().equals("0")) {
            changeRole(Constants.CLIENT_ROLE_AUDIENCE);
        } else {
            changeRole(Constants.CLIENT_ROLE_BROADCASTER);
        }
        mRtcEngine.enableVideo();
        mRtcEngine.startPreview();
    }

    public void setUid(int uid) {
        mUid = uid;
    }

    @Override
    public void changeRole(int role) {
        // The current role is kept in LiveState, so asking for the same role again does nothing
        // and fires no listener call.
        if (getLiveState().role == role) {
            return;
        } else {
            getLiveState().role = role;
        }
        if (role == Constants.CLIENT_ROLE_BROADCASTER) {
            // Becoming a broadcaster also unmutes local audio and reports the own uid as mike-on
            // with 0x0 size.
            mRtcEngine.setClientRole(Constants.CLIENT_ROLE_BROADCASTER);
            muteAudio(false);
            if (mIRemoteUserStateChangeListner != null) {
                mIRemoteUserStateChangeListner.onRemoteUserMikeChange(Integer.toString(mUid), true, 0, 0);
            }
        } else {
            // Switching to audience reports the own uid as mike-off but leaves the local audio
            // mute state as it was.
            mRtcEngine.setClientRole(Constants.CLIENT_ROLE_AUDIENCE);
            if (mIRemoteUserStateChangeListner != null) {
                mIRemoteUserStateChangeListner.onRemoteUserMikeChange(Integer.toString(mUid), false, 0, 0);
            }
        }
    }

    private void joinRoomSucc() {
        mILiveView.joinRoomSucc();
    }

    @Override
    public void muteAudio(boolean mute) {
        mRtcEngine.muteLocalAudioStream(mute);
    }

    @Override
    public void muteVideo(boolean mute) {
        mRtcEngine.muteLocalVideoStream(mute);
    }

    @Override
    public LiveState getLiveState() {
        return mLiveState;
    }

    @Override
    public void leaveRoom() {
        mRtcEngine.leaveChannel();
    }

    @Override
    public void joinRoom(String channelName) {
        // Joins with a null token, an empty info string and mUid. Success arrives later through
        // onJoinChannelSuccess, not as a return value.
        mRtcEngine.joinChannel(null, channelName, "", mUid);
    }

    @Override
    public void switchCamera() {
        mRtcEngine.switchCamera();
    }

    @Override
    public void destroy() {
        // Steps run in order: set the flag, leave the channel, unbind local and remote canvases,
        // then destroy the static engine. After this the instance should not be used.
        mIsDestroy = true;
        if (mRtcEngine != null) {
            mRtcEngine.leaveChannel();
            mRtcEngine.setupLocalVideo(null);
            mRtcEngine.setupRemoteVideo(null);
        }
        // Observable.just emits a single value on a computation thread, so RtcEngine.destroy runs
        // off the caller's thread.
        Observable.just(true)
                .observeOn(Schedulers.computation())
                .subscribe(new DefaultObserver<Boolean>() {
                    @Override
                    public void onNext(Boolean aBoolean) {
                        SystemUtil.logCurrentThread();
                        //在后台线程销毁引擎
                        RtcEngine.destroy();
                    }
                });
    }

    public boolean isDestroy() {
        return mIsDestroy;
    }

    @Override
    public void setSufaceVisible(String uid, boolean isVisiable) {
        // uid must be a decimal string, or parseInt throws. The visible flag is inverted into a
        // mute, e.g. ("1024", false) calls muteRemoteVideoStream(1024, true).
        int intUid = Integer.parseInt(uid);
        mRtcEngine.muteRemoteVideoStream(intUid, !isVisiable);
    }

    @Override
    public void setUserAudioVisible(String uid, boolean isVisiable) {
        int intUid = Integer.parseInt(uid);
        // Same inversion as setSufaceVisible, but applied to the remote audio stream.
        mRtcEngine.muteRemoteAudioStream(intUid, !isVisiable);
    }

    @Override
    public void setRemoteUserStateChangeListner(IRemoteUserStateChangeListner iRemoteUserStateChangeListner) {
        mIRemoteUserStateChangeListner = iRemoteUserStateChangeListner;
    }


    /**
     * An empty subclass used only to post runnables to the Looper of the thread that created the
     * presenter.
     */
    public static class CurrentHandler extends Handler {

    }


    private boolean isSelf(int uid) {
        return uid == mUid;
    }

    private void readyVideoRemote(final int uid, int width, int height) {
        L.e("readyVideoRemote==" + uid);
        // LinkedHashSet.add returns false for a uid already present; for example, two
        // decoded-frame events for uid 42 produce one mike-on call.
        boolean add = mprePareUserList.add(uid);
        if (add) {
            if (mIRemoteUserStateChangeListner != null) {
                mIRemoteUserStateChangeListner.onRemoteUserMikeChange(Integer.toString(uid), true, width, height);
            }
        }
    }

    private void unReadyVideoRemote(final int uid) {
        L.e("unReadyVideoRemote==" + uid);
        // Removal is posted so the set is changed on the same handler thread that readyVideoRemote
        // runs on. The mike-off call fires only if the uid had been marked ready.
        mCurrentHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mprePareUserList.remove(uid)) {
                    if (mIRemoteUserStateChangeListner != null) {
                        mIRemoteUserStateChangeListner.onRemoteUserMikeChange(Integer.toString(uid), false, 0, 0);
                    }
                }
            }
        });

    }

    private SurfaceView prepareRtcVideo(int uid, boolean local) {
        // Render local/remote video on a SurfaceView
        setRemoteVideoStreamType(uid);
        SurfaceView surface = mILiveView.getSuface(Integer.toString(uid));
        // With no view for the uid, a toast is shown, no canvas is bound and null is returned.
        if (surface == null) {
            ToastUtil.show("suface等于null==" + uid);
            return null;
        }
        if (local) {
            // Hidden render mode fills the view and crops whatever overflows it.
            mRtcEngine.setupLocalVideo(new VideoCanvas(surface, VideoCanvas.RENDER_MODE_HIDDEN, uid));
        } else {
            mRtcEngine.setupRemoteVideo(new VideoCanvas(surface, VideoCanvas.RENDER_MODE_HIDDEN, uid));
        }
        return surface;
    }

    @Override
    public void addSuface(int uid) {
        // Chooses local or remote binding by comparing the uid with mUid.
        boolean self = isSelf(uid);
        prepareRtcVideo(uid, self);
    }

    @Override
    public void removeSuface(int uid) {
        boolean self = isSelf(uid);
        removeRtcVideo(uid, self);
    }

    /**
     * Neither updateSuface overload does anything in this presenter.
     */
    @Override
    public void updateSuface(final String uid) {
    }

    @Override
    public void updateSuface(String uid, boolean fristIn) {

    }

    private void removeRtcVideo(int uid, boolean isLocal) {
        if (isLocal) {
            mRtcEngine.setupLocalVideo(null);
        } else {
            // A local unbind passes null to setupLocalVideo. A remote unbind passes a canvas with
            // a null view for that uid, which detaches only that user's rendering.
            mRtcEngine.setupRemoteVideo(new VideoCanvas(null, VideoCanvas.RENDER_MODE_FIT, uid));
        }
    }


    private void setRemoteVideoStreamType(int uid) {
        mRtcEngine.setRemoteVideoStreamType(uid, 1);
    }

    /**
     * A static nested class that holds the presenter as an explicit field; release clears it,
     * after which only onUserOffline and the inner check in onFirstRemoteVideoDecoded skip their
     * work.
     */
    public static class EngineEventHandler extends IRtcEngineEventHandler {
        private AgoraLivePresenter mAgoraLivePresenter;

        public EngineEventHandler(@Nullable AgoraLivePresenter agoraLivePresenter) {
            mAgoraLivePresenter = agoraLivePresenter;
        }

        public void release() {
            mAgoraLivePresenter = null;
        }


        @Override
        public void onJoinChannelSuccess(String channel, final int uid, int elapsed) {
            // Callbacks arrive on an engine thread; posting moves the view notification onto the
            // presenter's handler thread.
            mAgoraLivePresenter.mCurrentHandler.post(new Runnable() {
                @Override
                public void run() {
                    mAgoraLivePresenter.joinRoomSucc();
                }
            });
        }

        @Override
        public void onLeaveChannel(RtcStats stats) {
            mAgoraLivePresenter.mCurrentHandler.post(new Runnable() {
                @Override
                public void run() {
                    // Tells the view about the leave on the handler thread, reading the view field
                    // directly from the presenter.
                    mAgoraLivePresenter.mILiveView.leaveRoomSucc();
                }
            });
        }

        @Override
        public void onRtcStats(RtcStats stats) {
        }

        @Override
        public void onNetworkQuality(int uid, int txQuality, int rxQuality) {
        }

        @Override
        public void onLastmileProbeResult(LastmileProbeResult result) {

        }

        @Override
        public void onLastmileQuality(int quality) {
        }


        @Override
        public void onError(int err) {
            // Engine errors are only logged; no state changes and the view is not told.
            L.e("Sdk==error=" + err);
        }

        @Override
        public void onUserJoined(int uid, int elapsed) {

        }

        @Override
        public void onUserOffline(final int uid, int reason) {
            L.e("onUserOffline&uid==" + uid);
            // Skips the offline notice once release has cleared the presenter.
            if (mAgoraLivePresenter != null) {
                mAgoraLivePresenter.unReadyVideoRemote(uid);
            }
        }

        @Override
        public void onFirstRemoteVideoDecoded(final int uid, final int width, final int height, int elapsed) {
            mAgoraLivePresenter.mCurrentHandler.post(new Runnable() {
                @Override
                public void run() {
                    // Checked inside the runnable, because the presenter may have been released
                    // between the post and the run.
                    if (mAgoraLivePresenter != null) {
                        mAgoraLivePresenter.readyVideoRemote(uid, width, height);
                    }
                }
            });
        }

        @Override
        public void onRemoteVideoStats(RemoteVideoStats stats) {

        }

        @Override
        public void onRemoteAudioStats(RemoteAudioStats stats) {

        }

        @Override
        public void onLocalVideoStats(LocalVideoStats stats) {

        }
    }
}
