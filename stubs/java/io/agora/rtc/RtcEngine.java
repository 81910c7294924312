package io.agora.rtc;

import android.content.Context;
import android.view.SurfaceView;

import io.agora.rtc.video.BeautyOptions;
import io.agora.rtc.video.VideoCanvas;
import io.agora.rtc.video.VideoEncoderConfiguration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the Agora RTC engine, which can't be had here: no media, empty surfaces. It keeps
 * the channels of this process: joining fires onJoinChannelSuccess, and a broadcaster in a channel
 * is announced to the others (onUserJoined, onFirstRemoteVideoDecoded at 640x360) and leaves them
 * with onUserOffline.
 */
public class RtcEngine {
    private static final Map<String, List<RtcEngine>> CHANNELS = new HashMap<>();
    private final IRtcEngineEventHandler mHandler;
    private int mRole = Constants.CLIENT_ROLE_AUDIENCE;
    private String mChannel;
    private int mUid;

    private RtcEngine(IRtcEngineEventHandler handler) {
        mHandler = handler;
    }

    public static synchronized RtcEngine create(Context context, String appId, IRtcEngineEventHandler handler) {
        return new RtcEngine(handler);
    }

    /**
     * Does nothing here, so engines stay in their channels; Agora's destroy releases the engine.
     */
    public static synchronized void destroy() {
    }

    public static SurfaceView CreateRendererView(Context context) {
        return new SurfaceView(context);
    }

    /**
     * Fires its events synchronously on the calling thread, not on the SDK's own thread as Agora
     * does; the token is ignored, and uid 0 stays 0 instead of being replaced by an assigned id.
     */
    public int joinChannel(String token, String channel, String info, int uid) {
        List<RtcEngine> members;
        synchronized (RtcEngine.class) {
            leaveChannel();
            mChannel = channel;
            mUid = uid;
            members = CHANNELS.computeIfAbsent(channel, k -> new ArrayList<>());
            members.add(this);
            members = new ArrayList<>(members);
        }
        mHandler.onJoinChannelSuccess(channel, uid, 0);
        for (RtcEngine other : members) {
            if (other != this && other.mRole == Constants.CLIENT_ROLE_BROADCASTER) {
                announce(other, this);
            }
            if (other != this && mRole == Constants.CLIENT_ROLE_BROADCASTER) {
                announce(this, other);
            }
        }
        return 0;
    }

    private static void announce(RtcEngine broadcaster, RtcEngine to) {
        to.mHandler.onUserJoined(broadcaster.mUid, 0);
        to.mHandler.onFirstRemoteVideoDecoded(broadcaster.mUid, 640, 360, 0);
    }

    public int leaveChannel() {
        List<RtcEngine> others;
        synchronized (RtcEngine.class) {
            List<RtcEngine> members = mChannel == null ? null : CHANNELS.get(mChannel);
            if (members == null || !members.remove(this)) {
                return 0;
            }
            others = new ArrayList<>(members);
            mChannel = null;
        }
        mHandler.onLeaveChannel(new IRtcEngineEventHandler.RtcStats());
        for (RtcEngine other : others) {
            if (mRole == Constants.CLIENT_ROLE_BROADCASTER) {
                other.mHandler.onUserOffline(mUid, 0);
            }
        }
        return 0;
    }

    public int setClientRole(int role) {
        mRole = role;
        return 0;
    }

    /**
     * Like the setters after it, this only returns 0; Agora applies these profile, video, mute and
     * canvas settings.
     */
    public int setChannelProfile(int profile) {
        return 0;
    }

    public int setParameters(String parameters) {
        return 0;
    }

    public int setLogFile(String path) {
        return 0;
    }

    public int setBeautyEffectOptions(boolean enabled, BeautyOptions options) {
        return 0;
    }

    public int setVideoEncoderConfiguration(VideoEncoderConfiguration config) {
        return 0;
    }

    public int enableVideo() {
        return 0;
    }

    public int startPreview() {
        return 0;
    }

    public int muteLocalAudioStream(boolean muted) {
        return 0;
    }

    public int muteLocalVideoStream(boolean muted) {
        return 0;
    }

    public int switchCamera() {
        return 0;
    }

    public int setupLocalVideo(VideoCanvas canvas) {
        return 0;
    }

    public int setupRemoteVideo(VideoCanvas canvas) {
        return 0;
    }

    public int muteRemoteVideoStream(int uid, boolean muted) {
        return 0;
    }

    public int muteRemoteAudioStream(int uid, boolean muted) {
        return 0;
    }

    public int setRemoteVideoStreamType(int uid, int streamType) {
        return 0;
    }
}
