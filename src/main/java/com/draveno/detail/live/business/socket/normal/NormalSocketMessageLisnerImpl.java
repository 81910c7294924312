/*
 * Parses each socket text frame as JSON on the calling thread and posts it to the main looper.
 * There, dispatch switches on "method" and calls the matching listener. touid, flag (true only for
 * 1) and isSelf are read once before the switch. Listeners are optional and skipped when null.
 * RoomMannger is used without a check and is injected by SimplySocketProxy's constructor. Missing
 * or unknown methods reach the default branch and are ignored.
 */
package com.draveno.detail.live.business.socket.normal;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.draveno.common.CommonAppConfig;
import com.draveno.common.utils.StringUtil;
import com.draveno.detail.live.bean.LiveChatBean;
import com.draveno.detail.live.business.socket.base.callback.ChatMessageListner;
import com.draveno.detail.live.business.socket.base.mannger.SystemMessageListnter;
import com.draveno.detail.live.business.socket.normal.callback.LiveTypeChangeListner;
import com.draveno.detail.live.business.socket.normal.callback.PPTListner;
import com.draveno.detail.live.business.socket.teaching.callback.LiveControllListner;
import com.draveno.detail.live.business.socket.teaching.callback.RoomManngerListner;
import com.draveno.detail.live.business.socket.teaching.mannger.RoomMannger;
import com.draveno.detail.live.whitebroad.BaseWhiteBroadViewProxy;
import com.draveno.inside.bean.GalleryBean;
import com.jeremyliao.liveeventbus.LiveEventBus;

/**
 * 把直播间 socket 的消息（{"method":...}）在主线程分发给各个监听；禁言先记入 RoomMannger 再通知；
 * 禁言和白板权限不带 touid 时对全员
 */
public class NormalSocketMessageLisnerImpl {
    /**
     * Bound to the main looper, so every listener runs on the UI thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private SystemMessageListnter mSystemMessageListnter;
    private PPTListner mPPTListner;
    private LiveTypeChangeListner mLiveTypeChangeListner;
    private RoomManngerListner mRoomManngerListner;
    private ChatMessageListner mChatMessageListner;
    private RoomMannger mRoomMannger;
    private LiveControllListner mLiveControllListner;
    private BaseWhiteBroadViewProxy mWhiteBroadViewProxy;

    void onMessage(String text) {
        // Parsing happens before posting, so a malformed frame fails on the socket's thread rather
        // than on the main thread.
        JSONObject message = JSON.parseObject(text);
        mHandler.post(() -> dispatch(message));
    }

    void dispatch(JSONObject message) {
        String method = message.getString("method");
        String touid = message.getString("touid");
        // getIntValue gives 0 for a missing key, so an absent flag is false; e.g. flag 1 gives
        // true, while 0 or 2 give false.
        boolean flag = message.getIntValue("flag") == 1;
        boolean isSelf = StringUtil.equals(touid, CommonAppConfig.getUid());
        // A null method maps to "" because switching on a null String throws; it then falls to
        // default.
        switch (method == null ? "" : method) {
            case "chat":
                LiveChatBean bean = message.getObject("msg", LiveChatBean.class);
                // The server echoes own messages back too, so self is decided here from the sender
                // uid.
                bean.setSelf(StringUtil.equals(bean.getUid(), CommonAppConfig.getUid()));
                if (mChatMessageListner != null) {
                    mChatMessageListner.onChat(bean);
                }
                break;
            case "enter":
                if (mSystemMessageListnter != null) {
                    mSystemMessageListnter.enter(touid, flag);
                }
                break;
            case "endlive":
                if (mSystemMessageListnter != null) {
                    mSystemMessageListnter.endLive();
                }
                break;
            case "stream":
                // Stream start or end goes out on the event bus, not to a listener: 17 when flag
                // is set, 18 otherwise.
                LiveEventBus.get("StartEndLive").post(flag ? 17 : 18);
                break;
            case "pptscroll":
                if (mPPTListner != null) {
                    mPPTListner.scroll(message.getIntValue("position"));
                }
                break;
            case "pptaction":
                if (mPPTListner != null) {
                    mPPTListner.action(message.getIntValue("action"), message.getObject("ppt", GalleryBean.class));
                }
                break;
            case "livemode":
                if (mLiveTypeChangeListner != null) {
                    mLiveTypeChangeListner.changeLiveMode(message.getIntValue("mode"));
                }
                break;
            case "shutup":
                // An empty or missing touid applies to everyone. A touid naming another user
                // changes nothing here, since only the isSelf branch updates state.
                if (touid == null || touid.isEmpty()) {
                    mRoomMannger.setShutUpAll(flag);
                    if (mRoomManngerListner != null) {
                        mRoomManngerListner.forbiddenAllUser(flag);
                    }
                } else if (isSelf) {
                    mRoomMannger.setShutSelf(flag);
                    if (mRoomManngerListner != null) {
                        mRoomManngerListner.forbiddenUser(touid, flag);
                    }
                }
                break;
            case "muteaudio":
            case "mutevideo":
                // Both cases share one body and split on method. touid is passed on as is,
                // possibly null.
                if (mLiveControllListner != null && method.equals("muteaudio")) {
                    mLiveControllListner.muteAudio(touid, flag);
                } else if (mLiveControllListner != null) {
                    mLiveControllListner.muteVideo(touid, flag);
                }
                break;
            case "board":
                // Chooses whole-board editing versus a per-user permission. Both are skipped when
                // no board proxy is set.
                if (mWhiteBroadViewProxy != null && (touid == null || touid.isEmpty())) {
                    mWhiteBroadViewProxy.canEditBoard(flag);
                } else if (mWhiteBroadViewProxy != null) {
                    mWhiteBroadViewProxy.setPermisson(touid, flag);
                }
                break;
            case "kick":
                if (mRoomManngerListner != null) {
                    // touid is passed on without checking whether it is the current user; the
                    // listener decides.
                    mRoomManngerListner.kickUser(touid);
                }
                break;
            default:
        }
    }

    /**
     * Package-private and set by SimplySocketProxy's constructor. It must be set before any
     * "shutup" message arrives, since dispatch uses it without a null check.
     */
    void setRoomMannger(RoomMannger roomMannger) {
        mRoomMannger = roomMannger;
    }

    public void setSystemMessageListnter(SystemMessageListnter systemMessageListnter) {
        mSystemMessageListnter = systemMessageListnter;
    }

    public void setPPTListner(PPTListner pptListner) {
        mPPTListner = pptListner;
    }

    public void setLiveTypeChangeListner(LiveTypeChangeListner liveTypeChangeListner) {
        mLiveTypeChangeListner = liveTypeChangeListner;
    }

    public void setRoomManngerListner(RoomManngerListner roomManngerListner) {
        mRoomManngerListner = roomManngerListner;
    }

    public void setChatMessageListner(ChatMessageListner chatMessageListner) {
        mChatMessageListner = chatMessageListner;
    }

    public void setLiveControllListner(LiveControllListner liveControllListner) {
        mLiveControllListner = liveControllListner;
    }

    public void setWhiteBroadViewProxy(BaseWhiteBroadViewProxy whiteBroadViewProxy) {
        mWhiteBroadViewProxy = whiteBroadViewProxy;
    }
}
