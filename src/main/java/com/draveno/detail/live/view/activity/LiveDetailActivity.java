/*
 * Runs the live lesson screen for the LiveBean passed in the intent's "data" extra. init opens the
 * chat socket and gives it to the LiveModel. It then picks a player, slide gallery or push-flow
 * slide view for the top container, based on the live type, and adds the chat view to the root
 * view. Socket callbacks registered on one NormalSocketMessageLisnerImpl keep the live state,
 * online count, mute state, slides and kick handling in step with the room. Teachers (status "1")
 * start and stop the broadcast through startLiveListener. Rotation resizes the top container, and
 * finish or onDestroy releases the socket.
 */
package com.draveno.detail.live.view.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSONObject;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.draveno.common.CommonAppConfig;
import com.draveno.common.activity.BaseActivity;
import com.draveno.common.custom.DrawableTextView;
import com.draveno.common.server.entity.Data;
import com.draveno.common.utils.DialogUitl;
import com.draveno.common.utils.DpUtil;
import com.draveno.common.utils.ResourceUtil;
import com.draveno.common.utils.StringUtil;
import com.draveno.common.utils.ToastUtil;
import com.draveno.detail.R;
import com.draveno.detail.R2;
import com.draveno.detail.content.video.TxVideoPlayViewProxy;
import com.draveno.detail.live.api.LiveAPI;
import com.draveno.detail.live.business.socket.base.mannger.SystemMessageListnter;
import com.draveno.detail.live.business.socket.normal.NormalSocketMessageLisnerImpl;
import com.draveno.detail.live.business.socket.normal.SimplySocketProxy;
import com.draveno.detail.live.business.socket.normal.callback.LiveTypeChangeListner;
import com.draveno.detail.live.business.socket.normal.callback.PPTListner;
import com.draveno.detail.live.business.socket.teaching.callback.RoomManngerListner;
import com.draveno.detail.live.business.socket.teaching.mannger.RoomMannger;
import com.draveno.detail.live.model.LiveModel;
import com.draveno.detail.live.view.proxy.LargeClassPPTLiveViewProxy;
import com.draveno.detail.live.view.proxy.chat.LiveChatViewProxy;
import com.draveno.detail.view.proxy.GalleryViewProxy;
import com.draveno.inside.bean.GalleryBean;
import com.draveno.inside.bean.LiveBean;

import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;

import java.util.List;

public class LiveDetailActivity extends BaseActivity {
    private LiveBean mLiveBean;
    private ViewGroup mVpContainer;
    private ViewGroup mRootView;
    private SimplySocketProxy mSimplySocketProxy;
    /**
     * True when CommonAppConfig's status equals "1". It hides the live-state row and delays
     * joining the push stream until the server accepts a start.
     */
    private boolean isTeacher;
    private LiveModel mLiveModel;
    private TextView mTvLiveNums;
    private LiveChatViewProxy mLiveChatViewProxy;
    private LargeClassPPTLiveViewProxy mLargeClassPPTLiveViewProxy;
    private ViewGroup mVpTab;
    /**
     * Top container height in pixels, applied again when the screen returns to portrait. The
     * push-flow view's layout callback can change it.
     */
    private int mTopContainerHeight;
    /**
     * Set in init from the current orientation and later by onConfigurationChanged. The push-flow
     * layout callback resizes the container only while this is true.
     */
    private boolean mIsportrait;
    private DrawableTextView mTvLiveMessage;
    /**
     * The single socket listener that every callback in this screen (system, room, PPT, live type,
     * chat) is registered on.
     */
    private NormalSocketMessageLisnerImpl mBaseSocketMessageLisner;
    /**
     * Filled by the ButterKnife.bind call in onCreate.
     */
    @BindView(R2.id.stop_live_button)
    Button stopLiveButton;

    /**
     * True when the live type is 6. It is handed to the chat view and hides the live-state row.
     */
    private boolean isMobleLive;
    // Teachers start the broadcast through this confirm flow, wherever the start button shows.
    private StartLiveListener startLiveListener = new StartLiveListener() {
        @Override
        public void startLive() {
            DialogUitl.showSimpleDialog(LiveDetailActivity.this, getString(R.string.should_start_live),
                    new DialogUitl.SimpleCallback() {
                        @Override
                        public void onConfirmClick(Dialog dialog, String content) {
                            // Runs only after the teacher confirms. map turns a non-zero server
                            // code into false after showing the server message, and filter drops
                            // false, so onNext runs only for an accepted start.
                            LiveAPI.startLive(mLiveBean.getCourseId(),
                                    mLiveBean.getLessionId()).map(new Function<Data<JSONObject>, Boolean>() {
                                @Override
                                public Boolean apply(@io.reactivex.annotations.NonNull Data<JSONObject> bean) throws Exception {
                                    if (bean.getCode() == 0) {
                                        return true;
                                    } else {
                                        ToastUtil.show(bean.getMsg());
                                        return false;
                                    }
                                }
                            }).filter(new Predicate<Boolean>() {
                                @Override
                                public boolean test(@io.reactivex.annotations.NonNull Boolean aBoolean) throws Exception {
                                    return aBoolean;
                                }
                            }).subscribe(new io.reactivex.Observer<Boolean>() {
                                @Override
                                public void onSubscribe(@io.reactivex.annotations.NonNull Disposable d) {

                                }

                                @Override
                                public void onNext(@io.reactivex.annotations.NonNull Boolean aBoolean) {
                                    // The teacher joins the stream (where a push-flow view
                                    // exists) only once the server accepts the start. The
                                    // stop button then becomes reachable.
                                    if (mLargeClassPPTLiveViewProxy != null) {
                                        mLargeClassPPTLiveViewProxy.joinRoom(mLiveBean.getStream());
                                    }
                                    mLiveChatViewProxy.onStartLive();
                                    stopLiveButton.setVisibility(View.VISIBLE);
                                    stopLiveButton.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // Stop flow. After a second confirmation endLive is
                                            // called, and its first emitted list finishes the
                                            // screen, which releases the socket and posts the
                                            // refresh event.
                                            DialogUitl.showSimpleDialog(LiveDetailActivity.this, getString(R.string.should_stop_live), new DialogUitl.SimpleCallback() {
                                                @Override
                                                public void onConfirmClick(Dialog dialog, String content) {
                                                    LiveAPI.endLive(mLiveBean.getCourseId(), mLiveBean.getLessionId()
                                                    ).subscribe(new io.reactivex.Observer<List<JSONObject>>() {
                                                        @Override
                                                        public void onSubscribe(@NonNull Disposable d) {

                                                        }

                                                        @Override
                                                        public void onNext(@NonNull List<JSONObject> bean) {

                                                            finish();

                                                        }

                                                        @Override
                                                        public void onError(@NonNull Throwable e) {

                                                        }

                                                        @Override
                                                        public void onComplete() {

                                                        }
                                                    });
                                                }
                                            });
                                        }
                                    });
                                }

                                @Override
                                public void onError(@io.reactivex.annotations.NonNull Throwable e) {

                                }

                                @Override
                                public void onComplete() {

                                }
                            });
                        }
                    });


        }
    };

    /**
     * This activity binds itself instead, through the explicit ButterKnife.bind call in onCreate
     * after super.onCreate.
     */
    @Override
    protected boolean shouldBindButterKinfe() {
        return false;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Added before super.onCreate so the screen stays on for the whole time the live window is
        // shown.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_live_detail;
    }

    @Override
    public void init() {
        isTeacher = CommonAppConfig.getmStatus().equals("1");
        // A missing "data" extra closes the screen at once. forward never starts it without a
        // bean.
        mLiveBean = getIntent().getParcelableExtra("data");
        if (mLiveBean == null) {
            finish();
            return;
        }
        isMobleLive = mLiveBean.getLiveType() == 6;
        setTabTitle("直播间");
        JSONObject.parseObject(mLiveBean.getExpandParm());

        // Any orientation other than landscape counts as portrait here.
        mIsportrait = getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE;
        // The socket must exist before the model receives its proxy and before addLiveChatView
        // registers the chat listener on mBaseSocketMessageLisner.
        initSocket();
        mLiveModel = ViewModelProviders.of(this).get(LiveModel.class);
        mLiveModel.setLiveBean(mLiveBean);
        mLiveModel.setSocketProxy(mSimplySocketProxy);
        // Each count the model publishes is shown in the count label through the live_num_tip
        // format.
        mLiveModel.getLiveNumData().observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(@Nullable Integer integer) {
                mTvLiveNums.setText(getString(R.string.live_num_tip, Integer.toString(integer)));
            }
        });
        mLiveModel.startGetNewNum();
        mTvLiveNums = findViewById(R.id.tv_live_nums);
        LinearLayout liveState = findViewById(R.id.live_state);
        // The live-state row stays visible only for students watching a type other than 6.
        if (isTeacher) {
            liveState.setVisibility(View.GONE);
        } else if (isMobleLive) {
            liveState.setVisibility(View.GONE);
        }
        mRootView = findViewById(R.id.rootView);
        mVpContainer = findViewById(R.id.vp_container);
        mVpTab = findViewById(R.id.fl_tab);
        mTvLiveMessage = findViewById(R.id.tv_live_message);
        // Uses mTvLiveMessage and mTvLiveNums, so it must come after the lookups above.
        // setLiveState is also called from the socket's end-live callback.
        setLiveState();
        initViewProxy();

    }

    /**
     * The socket connects before its listeners are set here, so this listener object is shared by
     * every later set…Listner call in the screen.
     */
    private void initSocket() {
        mBaseSocketMessageLisner = new NormalSocketMessageLisnerImpl();
        mSimplySocketProxy = new SimplySocketProxy(mLiveBean.getChatserver(), mBaseSocketMessageLisner, mLiveBean.parseLiveInfo());
        mSimplySocketProxy.connect();
        mBaseSocketMessageLisner.setSystemMessageListnter(new SystemMessageListnter() {
            // An end-live message marks the bean as state 2 and redraws the label as ended. An
            // enter or leave message updates the model's online count.
            @Override
            public void endLive() {
                if (mLiveBean != null) {
                    mLiveBean.setLiveState(2);
                    setLiveState();
                }
            }

            @Override
            public void enter(String touid, boolean isEnter) {
                if (mLiveModel != null) {
                    mLiveModel.changeOnLineNum(isEnter);
                }
            }
        });
        initRoomMannger();
    }

    /**
     * State 1 shows a green dot with the live text, state 2 a gray dot with the ended text, and
     * any other value a gray dot with the not-begun text. Each call also resets the count label
     * from the bean's stored nums.
     */
    private void setLiveState() {
        int liveState = mLiveBean.getLiveState();
        String text;
        if (liveState == 1) {
            mTvLiveMessage.setLeftDrawable(ResourceUtil.getDrawable(R.drawable.round_green, false));
            text = getString(R.string.live_ing);
        } else if (liveState == 2) {
            mTvLiveMessage.setLeftDrawable(ResourceUtil.getDrawable(R.drawable.round_gray1, false));
            text = getString(R.string.has_end);
        } else {
            mTvLiveMessage.setLeftDrawable(ResourceUtil.getDrawable(R.drawable.round_gray1, false));
            text = getString(R.string.not_begin);

        }
        mTvLiveMessage.setText(text);
        mTvLiveNums.setText(getString(R.string.live_num_tip, Integer.toString(mLiveBean.getNums())));
    }

    /**
     * Types 1, 2 and 3 get a slide gallery, a video player and an audio-only player. Types 5 and 6
     * play the URL when one is set, and otherwise get the push-flow slide view. Any other type
     * adds no top view.
     */
    private void initViewProxy() {
        int liveType = mLiveBean.getLiveType();
        switch (liveType) {
            case 1:
                mTopContainerHeight = DpUtil.dp2pxResource(this, R.dimen.detail_thumb_height) + DpUtil.dp2pxResource(this, R.dimen.live_view_height2);
                addPPTView();
                break;
            case 2:
                mTopContainerHeight = DpUtil.dp2pxResource(this, R.dimen.detail_thumb_height) + DpUtil.dp2pxResource(this, R.dimen.live_view_height2);
                addVideo();
                break;
            case 3:
                mTopContainerHeight = DpUtil.dp2pxResource(this, R.dimen.detail_thumb_height);
                addVoice();
                break;
            case 5:
            case 6:
                mTopContainerHeight = (int) (CommonAppConfig.getWindowWidth() * 0.5625f);
                // A null or empty URL falls through to the push-flow slide view, using the bean's
                // live mode.
                if (mLiveBean.getUrl() != null && !mLiveBean.getUrl().equals("")) {
                    addVideo();
                } else {
                    checkLiveMode(mLiveBean.getLiveMode());
                }
                break;
            default:
                mTopContainerHeight = DpUtil.dp2pxResource(this, R.dimen.detail_thumb_height);
        }

        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mVpContainer.getLayoutParams();
        // Every type ends with this height, 9/16 of the window width. For a 1080 px wide window
        // that is 1080 * 0.5625 = 607.5, truncated to 607.
        mTopContainerHeight = (int) (CommonAppConfig.getWindowWidth() * 0.5625f);

        params.height = mTopContainerHeight;
        // The chat view goes into the root view, not the top container.
        addLiveChatView();
        // Must follow addLiveChatView, because it writes the hint and input state of
        // mLiveChatViewProxy.
        setLiveChatViewState();
    }

    /**
     * Reads the mute flags from the bean's expand JSON. fastjson's getIntValue gives 0 for a
     * missing key, so absent flags mean not muted. Any exception, such as a null or unparsable
     * string, is only printed, and the chat input keeps its default state.
     */
    private void setLiveChatViewState() {
        try {
            JSONObject jsonObject = JSONObject.parseObject(mLiveBean.getExpandParm());
            int shutupMe = jsonObject.getIntValue("shutup_me");
            int shutupRoom = jsonObject.getIntValue("shutup_room");//1 禁止发言
            setLiveChatViewState(shutupMe, shutupRoom);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void checkLiveMode(int mode) {
        addPushFlowPPTView(mode);
    }

    /**
     * Builds the push-flow slide view and makes it the socket's PPT listener. It then starts its
     * SDK with the expand JSON plus "liveuid" and the app id from "sound_appid" passed through
     * decryptUrl.
     */
    private void addPushFlowPPTView(int mode) {
        mLargeClassPPTLiveViewProxy = new LargeClassPPTLiveViewProxy();
        getViewProxyMannger().addViewProxy(mVpContainer, mLargeClassPPTLiveViewProxy, mLargeClassPPTLiveViewProxy.getDefaultTag());
        mLargeClassPPTLiveViewProxy.setLiveMode(mode);
        mBaseSocketMessageLisner.setPPTListner(mLargeClassPPTLiveViewProxy);
        try {
            JSONObject expandjson = JSONObject.parseObject(mLiveBean.getExpandParm());
            expandjson.put("liveuid", mLiveBean.getLiveUid());
            String appid = StringUtil.decryptUrl(expandjson.getString("sound_appid"));
            mLargeClassPPTLiveViewProxy.initSdk(appid, expandjson);
            // Students join the stream right away. Teachers join in the start flow's onNext once
            // the server accepts the start.
            if (!isTeacher) {
                mLargeClassPPTLiveViewProxy.joinRoom(mLiveBean.getStream());
            }

            // Restores the current slide. A missing "pptindex" yields 0.
            int pptindex = expandjson.getIntValue("pptindex");
            mLargeClassPPTLiveViewProxy.setIndex(pptindex);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Live-mode changes from the socket go straight to the slide view.
        mBaseSocketMessageLisner.setLiveTypeChangeListner(new LiveTypeChangeListner() {
            @Override
            public void changeLiveMode(int mode) {
                mLargeClassPPTLiveViewProxy.setLiveMode(mode);
            }
        });
        // The new height is always stored, but it is applied only in portrait. In landscape the
        // container stays MATCH_PARENT and the stored height is used on the next return to
        // portrait.
        mLargeClassPPTLiveViewProxy.setLayoutChangeListner(new LargeClassPPTLiveViewProxy.LayoutChangeListner() {
            @Override
            public void change(int height) {
                mTopContainerHeight = height;
                if (mIsportrait) {
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mVpContainer.getLayoutParams();
                    params.height = mTopContainerHeight;
                    mVpContainer.requestLayout();
                }
            }
        });
        mTopContainerHeight = mLargeClassPPTLiveViewProxy.getSize();
    }

    /**
     * A value of 1 means muted, and both flags are copied into the socket's RoomMannger. A
     * room-wide mute takes the hint over a self mute, and with neither flag the chat view is left
     * untouched.
     */
    private void setLiveChatViewState(int shutupMe, int shutupRoom) {
        RoomMannger roomMannger = mSimplySocketProxy.getRoomMannger();
        roomMannger.setShutSelf(shutupMe == 1);
        roomMannger.setShutUpAll(shutupRoom == 1);
        if (shutupRoom == 1) {
            mLiveChatViewProxy.setHint(getString(R.string.all_shut_up));
            mLiveChatViewProxy.setInputEnble(false);
        } else if (shutupMe == 1) {
            mLiveChatViewProxy.setHint(getString(R.string.shut_up_self));
            mLiveChatViewProxy.setInputEnble(false);
        }
    }

    /**
     * Audio-only player. The video surface is hidden, the title is shown, and it plays the
     * decrypted pull URL with the thumbnail.
     */
    private void addVoice() {
        TxVideoPlayViewProxy proxy = new TxVideoPlayViewProxy();
        proxy.setShowTitle(true);
        proxy.setShowVideo(false);
        proxy.putArgs("title", mLiveBean.getTitle());
        getViewProxyMannger().addViewProxy(mVpContainer, proxy, proxy.getDefaultTag());
        proxy.startPlay(StringUtil.decryptUrl(mLiveBean.getPull()), mLiveBean.getThumb());

    }

    /**
     * Shows the title and plays the decrypted url field, not the pull address.
     */
    private void addVideo() {
        TxVideoPlayViewProxy proxy = new TxVideoPlayViewProxy();
        proxy.setShowTitle(true);
        proxy.putArgs("title", mLiveBean.getTitle());
        getViewProxyMannger().addViewProxy(mVpContainer, proxy, proxy.getDefaultTag());
        proxy.startPlay(StringUtil.decryptUrl(mLiveBean.getUrl()), mLiveBean.getThumb());
    }

    /**
     * Shows the bean's slide list in a gallery that socket PPT messages then drive.
     */
    private void addPPTView() {
        List galleryBeanList = mLiveBean.getPptList();
        GalleryViewProxy galleryViewProxy = new GalleryViewProxy();
        galleryViewProxy.putArgs("data", galleryBeanList);
        getViewProxyMannger().addViewProxy(mVpContainer, galleryViewProxy, galleryViewProxy.getDefaultTag());

        mBaseSocketMessageLisner.setPPTListner(new PPTListner() {
            @Override
            public void scroll(int position) {
                if (galleryViewProxy == null) {
                    return;
                }
                galleryViewProxy.scrollToPosition(position);
            }

            @Override
            public void action(int action, GalleryBean pptBean) {
                if (galleryViewProxy == null || pptBean == null) {
                    return;
                }
                // 1 removes a slide, 0 adds one
                if (action == 1) {
                    // Looks the slide up in the bean's own list, using GalleryBean equality. A
                    // slide that is not found (index -1) is ignored.
                    int pos = galleryBeanList.indexOf(pptBean);
                    if (pos != -1) {
                        galleryViewProxy.remove(pos);
                    }
                } else if (action == 0) {
                    galleryViewProxy.add(pptBean);
                }
            }
        });
    }


    /**
     * Keeps the chat input in step with room and per-user mute messages, and closes the screen
     * when the current user is kicked. Messages that arrive before the chat view or socket proxy
     * exist are dropped.
     */
    private void initRoomMannger() {
        if (mBaseSocketMessageLisner != null) {
            mBaseSocketMessageLisner.setRoomManngerListner(new RoomManngerListner() {

                @Override
                public void forbiddenAllUser(boolean forbiddenAll) {
                    if (mLiveChatViewProxy == null || mSimplySocketProxy == null) {
                        return;
                    }
                    RoomMannger roomMannger = mSimplySocketProxy.getRoomMannger();
                    if (forbiddenAll) {
                        mLiveChatViewProxy.setHint(getString(R.string.all_shut_up));
                        mLiveChatViewProxy.setInputEnble(!forbiddenAll);
                    } else {
                        // The user is still muted personally, so only the hint changes and the
                        // input stays disabled.
                        if (roomMannger.isShutSelf()) {
                            mLiveChatViewProxy.setHint(getString(R.string.shut_up_self));
                        } else {
                            mLiveChatViewProxy.setHint(getString(R.string.im_send_msg));
                            mLiveChatViewProxy.setInputEnble(!forbiddenAll);
                        }
                    }
                }

                @Override
                public void forbiddenUser(String uid, boolean forbidden) {
                    if (mLiveChatViewProxy == null || mSimplySocketProxy == null) {
                        return;
                    }
                    RoomMannger roomMannger = mSimplySocketProxy.getRoomMannger();
                    // While the whole room is muted, personal mute changes do not touch the chat
                    // view.
                    if (roomMannger.isShutUpAll()) {
                        return;
                    }
                    if (forbidden) {
                        mLiveChatViewProxy.setHint(getString(R.string.shut_up_self));
                    } else {
                        mLiveChatViewProxy.setHint(getString(R.string.im_send_msg));
                    }
                    mLiveChatViewProxy.setInputEnble(!forbidden);

                }

                @Override
                public void kickUser(String uid) {
                    // Only a kick aimed at the current uid closes the screen, after a toast.
                    if (StringUtil.equals(uid, CommonAppConfig.getUid())) {
                        ToastUtil.show(getString(R.string.kick_u));
                        finish();
                    }
                }
            });
        }
    }


    private void addLiveChatView() {
        // The chat view receives the start listener, which runs the teacher start flow, and the
        // mobile flag. It becomes the socket's chat listener and is placed in the root view, not
        // the top container.
        mLiveChatViewProxy = new LiveChatViewProxy(startLiveListener,isMobleLive);
        mBaseSocketMessageLisner.setChatMessageListner(mLiveChatViewProxy);
        getViewProxyMannger().addViewProxy(mRootView, mLiveChatViewProxy, mLiveChatViewProxy.getDefaultTag());
    }

    /**
     * A null bean starts nothing. The bean travels as the "data" extra that init reads.
     */
    public static void forward(Context context, LiveBean liveBean) {
        if (liveBean == null) {
            return;
        }
        Intent intent = new Intent(context, LiveDetailActivity.class);
        intent.putExtra("data", liveBean);
        context.startActivity(intent);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Portrait restores the stored height and shows the tabs and status bar. Landscape fills
        // the parent and hides them.
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            mIsportrait = true;
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mVpContainer.getLayoutParams();
            params.height = mTopContainerHeight;
            mVpContainer.requestLayout();
            mVpTab.setVisibility(View.VISIBLE);
            showStatusNavigationBar();
        } else {
            mIsportrait = false;
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mVpContainer.getLayoutParams();
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
            mVpContainer.requestLayout();
            mVpTab.setVisibility(View.GONE);
            hideStatusNavigationBar();
        }

        // Only the push-flow slide view needs its surface laid out again. The one-shot listener
        // removes itself after the first layout pass that follows the size change.
        if (mLargeClassPPTLiveViewProxy == null) {
            return;
        }
        mVpContainer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (mLargeClassPPTLiveViewProxy != null) {
                    mLargeClassPPTLiveViewProxy.requestSurfaceLayout();
                }
                mVpContainer.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
    }

    /**
     * After super.finish the socket is released, and true is posted on the LiveEventBus "fresh"
     * channel so other screens can refresh.
     */
    @Override
    public void finish() {
        super.finish();
        if (mSimplySocketProxy != null) {
            mSimplySocketProxy.release();
        }
        LiveEventBus.get("fresh").post(true);
    }

    /**
     * A screen destroyed without finish, such as by a recreation, releases its socket here.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mSimplySocketProxy != null) {
            mSimplySocketProxy.release();
        }
    }


    /**
     * Open view proxies get the back press first. If none of them consumes it, the user confirms
     * before the screen finishes.
     */
    @Override
    public void onBackPressed() {
        if (mViewProxyMannger != null) {
            if (mViewProxyMannger.onBackPressed()) {
                return;
            }
        }
        DialogUitl.showSimpleDialog(this, getString(R.string.should_exit_the_live_room), new DialogUitl.SimpleCallback() {
            @Override
            public void onConfirmClick(Dialog dialog, String content) {
                finish();
            }
        });
    }

    /**
     * FLAG_FULLSCREEN hides the status bar while in landscape, and showStatusNavigationBar clears
     * it again.
     */
    private void hideStatusNavigationBar() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    public void showStatusNavigationBar() {
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /**
     * Passed to the chat view. startLive() runs the confirm, start, then stop flow of
     * startLiveListener.
     */
    public interface StartLiveListener {
        void startLive();
    }
}
