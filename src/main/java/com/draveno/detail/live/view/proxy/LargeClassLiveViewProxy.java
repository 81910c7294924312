/*
 * Shows one remote video stream for a live class, with a hint overlay, full-screen toggling and a
 * back action that leaves landscape. initView reads the LiveBean from the intent, fills in the
 * title and picks an initial hint from the live state and the CommonAppConfig status. initSdk must
 * run before joinRoom. It picks a player-based or an Agora presenter from pullUrls, and it
 * installs a listener that attaches or removes video, but only for allowed uids. The presenter
 * asks getSuface for a view, which is kept in mSurfaceView, placed first in the container returned
 * by getSufaceContainer, and sized from the last reported video width and height.
 */
package com.draveno.detail.live.view.proxy;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;

import com.alibaba.fastjson.JSONObject;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.draveno.common.CommonAppConfig;
import com.draveno.common.CommonAppContext;
import com.draveno.common.proxy.RxViewProxy;
import com.draveno.common.utils.L;
import com.draveno.common.utils.StringUtil;
import com.draveno.detail.R;
import com.draveno.detail.live.business.live.IRemoteUserStateChangeListner;
import com.draveno.detail.live.business.live.presenter.AgoraLivePresenter;
import com.draveno.detail.live.business.live.presenter.ILivePresenter;
import com.draveno.detail.live.business.live.presenter.PlayerLivePresenter2;
import com.draveno.detail.live.business.live.presenter.SufaceViewProvider;
import com.draveno.detail.live.business.live.view.ILiveView;
import com.draveno.detail.live.util.VideoUtil;
import com.draveno.inside.bean.LiveBean;

import io.agora.rtc.RtcEngine;

public class LargeClassLiveViewProxy extends RxViewProxy implements ILiveView<View>, View.OnClickListener {

    /**
     * Public and mutable; it holds the same value that isAllowUser accepts alongside the live uid.
     */
    public static int SHARED_SCREEN_ID = 999999999;

    /**
     * Last video size reported by the remote-user listener, or -1 until the first report;
     * VideoUtil.getSurfaceParm reads it on every layout.
     */
    protected int mVideoHeight = -1, mVideoWidth = -1;
    /**
     * One video view shared by both presenter kinds; the PPT subclass reads it to move it between
     * containers.
     */
    protected View mSurfaceView;
    protected LiveBean mLiveBean;
    private LinearLayout mVpTab;
    private ImageView mBtnBack;
    private TextView mTvTitle;
    private TextView mBtnFullScreen;
    private LargeClassHintViewProxy mLargeClassHintViewProxy;
    private ImageView switchCamera;

    @Override
    public int getLayoutId() {
        return R.layout.view_large_class_live;
    }

    @Override
    protected void initView(ViewGroup viewGroup) {
        super.initView(viewGroup);
        mLiveBean = getIntent().getParcelableExtra("data");
        // mLiveUid is the uid that isAllowUser compares incoming remote users against.
        mLiveUid = mLiveBean == null ? null : mLiveBean.getLiveUid();
        mVpTab = findViewById(R.id.vp_tab);
        mBtnBack = findViewById(R.id.btn_back);
        mTvTitle = findViewById(R.id.tv_title);
        mBtnFullScreen = findViewById(R.id.btn_full_screen);
        mBtnFullScreen.setOnClickListener(this);
        switchCamera  = findViewById(R.id.switch_camera1);
        if (switchCamera!=null) {
            switchCamera.setOnClickListener(this);
        }
        mTvTitle.setText(mLiveBean.getTitle());
        mBtnBack.setOnClickListener(this);
        // State 0 shows hint 0, and any state other than 0 or 2 shows hint 3, both only when
        // getmStatus() is "0". State 2 shows hint 2 whatever the status, so state 1 with status
        // "1" shows no hint.
        int state = mLiveBean.getLiveState();
        if (state == 0) {
            if (CommonAppConfig.getmStatus().equals("0")) {
                changeTipState(0);
            }
        } else {
            if (state == 2) {
                changeTipState(2);
            } else {
                if (CommonAppConfig.getmStatus().equals("0")) {
                    changeTipState(3);
                }
            }
        }

        // Observed with the activity as lifecycle owner. Value 17 calls updateSuface(null, true)
        // and 18 calls it with false; other values, and events that arrive before initSdk has
        // created a presenter, are ignored.
        LiveEventBus.get("StartEndLive", Integer.class).observe(getActivity(), new Observer<Integer>() {
            @Override
            public void onChanged(Integer integer) {
                if (mILivePresenter != null){
                    if (integer==17) {
                        mILivePresenter.updateSuface(null,  true);
                    }else if (integer==18){
                        mILivePresenter.updateSuface(null, false);

                    }
                }
            }
        });

    }

    private void changeTipState(int state) {
        // The hint proxy is created and added to mContentView on the first call only; later calls
        // just change its state.
        if (mLargeClassHintViewProxy == null) {
            mLargeClassHintViewProxy = new LargeClassHintViewProxy();
            getViewProxyChildMannger().addViewProxy(mContentView, mLargeClassHintViewProxy, mLargeClassHintViewProxy.getDefaultTag());
        }
        mLargeClassHintViewProxy.changeState(state);
    }

    private ILivePresenter mILivePresenter;

    /**
     * pullUrls must be non-null. A cdntype other than 0 selects PlayerLivePresenter2 built from
     * pullUrls; 0, which is also what fastjson's getIntValue returns for a missing key, selects
     * AgoraLivePresenter with liveSdk and the current user's integer uid.
     */
    public void initSdk(@Nullable String liveSdk, JSONObject pullUrls) {
        if (pullUrls.getIntValue("cdntype") != 0) {
            mILivePresenter = new PlayerLivePresenter2(this, pullUrls);
        } else {
            mILivePresenter = new AgoraLivePresenter(this, liveSdk, CommonAppConfig.getIntegerUid());
        }
        mILivePresenter.setRemoteUserStateChangeListner(new IRemoteUserStateChangeListner() {
            @Override
            public void onRemoteUserMikeChange(String uid, boolean isJoin, int videoWidth, int videoHeight) {
                L.e("uid==" + uid + "&&isJoin==" + isJoin);
                if (!isAllowUser(uid)) {
                    return;
                }

                // The size is stored before either branch runs, so the getSuface call caused by
                // addSuface lays out with the new dimensions.
                mVideoWidth = videoWidth;
                mVideoHeight = videoHeight;

                // uid must parse as an int. On join the surface is added and hint 1 is shown. On
                // leave, status "0" shows hint 3 and forces portrait, and the surface is then
                // removed.
                if (isJoin) {
                    mILivePresenter.addSuface(Integer.parseInt(uid));
                    teacherIsLiving();
                } else {
                    if (CommonAppConfig.getmStatus().equals("0")) {
                        teacherIsLeave();
                    }
                    stopRemote(uid);
                }
            }
        });
        mILivePresenter.changeRole();

        // Only the player path attaches a surface at once, keyed by pullUrls' liveuid; the Agora
        // path waits for a join reported through the listener above.
        if (mILivePresenter instanceof PlayerLivePresenter2) {
            mILivePresenter.addSuface(pullUrls.getIntValue("liveuid"));
        }
    }

    private boolean isAllowUser(String uid) {
        return StringUtil.equals(uid, mLiveUid) || StringUtil.equals(uid, Integer.toString(999999999));
    }

    public void stopRemote() {

    }

    private void teacherIsLeave() {
        changeTipState(3);
        mustPortrait();
    }

    /**
     * Does nothing in portrait; in landscape it also resets the widgets through changeToPortrait.
     */
    private void mustPortrait() {
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        if (getOrientation() == Configuration.ORIENTATION_LANDSCAPE) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            changeToPortrait();
        }
    }

    private void teacherIsLiving() {
        changeTipState(1);

    }

    /**
     * Needs initSdk to have run first, since mILivePresenter is only assigned there.
     */
    public void joinRoom(String liveUid) {
        mILivePresenter.joinRoom(liveUid);
    }

    @Override
    public void joinRoomSucc() {

    }

    @Override
    public void leaveRoomSucc() {

    }

    @Override
    public Context getContext() {
        // Returns the application-wide context rather than the activity.
        return CommonAppContext.sInstance;
    }

    private String mCurrentUserId;
    private String mLiveUid;

    /**
     * On the Agora path, a request for a different uid than the last one removes that uid's
     * surface and detaches the old view, so a fresh renderer view is created. A repeat uid only
     * gets its existing view resized. The player path reuses the presenter's video view in the
     * same way, but it returns null.
     */
    @Override
    public SurfaceView getSuface(String uid) {
        if (mILivePresenter instanceof AgoraLivePresenter) {
            if (mCurrentUserId != null) {
                if (!StringUtil.equals(mCurrentUserId, uid)) {
                    mILivePresenter.removeSuface(Integer.parseInt(mCurrentUserId));
                    if (mSurfaceView != null) {
                        SufaceViewProvider.clearToParent(mSurfaceView);
                        mSurfaceView = null;
                    }
                }
            }
            mCurrentUserId = uid;

            if (mSurfaceView == null) {
                mSurfaceView = RtcEngine.CreateRendererView(getActivity());
                addToLayout(mSurfaceView);
            } else {
                // Casts the view's current parent, so the view must still be attached when this
                // branch runs.
                ViewGroup.LayoutParams layoutParams = VideoUtil.getSurfaceParm((ViewGroup) mSurfaceView.getParent(), mVideoWidth, mVideoHeight);
                mSurfaceView.setLayoutParams(layoutParams);
            }

            return (SurfaceView) mSurfaceView;
        } else if (mILivePresenter instanceof PlayerLivePresenter2) {
            PlayerLivePresenter2 playerLivePresenter2 = (PlayerLivePresenter2) mILivePresenter;

            if (mSurfaceView == null) {
                mSurfaceView = playerLivePresenter2.getVideoView();
                addToLayout(mSurfaceView);
            } else {
                ViewGroup.LayoutParams layoutParams = VideoUtil.getSurfaceParm((ViewGroup) mSurfaceView.getParent(), mVideoWidth, mVideoHeight);
                mSurfaceView.setLayoutParams(layoutParams);
            }
        }

        return null;
    }

    public void stopRemote(String uid) {
        if (mILivePresenter != null) {
            // The uid must be numeric, because Integer.parseInt throws otherwise.
            mILivePresenter.removeSuface(Integer.parseInt(uid));
        }
    }

    protected void addToLayout(View view) {
        // Detaches mSurfaceView, not the argument, from its old parent. Callers pass mSurfaceView,
        // so this moves it into the container that applies now.
        SufaceViewProvider.clearToParent(mSurfaceView); //remove last parent
        ViewGroup viewGroup = getSufaceContainer();
        ViewGroup.LayoutParams layoutParams = VideoUtil.getSurfaceParm(viewGroup, mVideoWidth, mVideoHeight);
        view.setLayoutParams(layoutParams);
        // Index 0 makes the video the first child, so siblings added later draw over it.
        viewGroup.addView(view, 0);
    }


    public void requestSurfaceLayout() {
        // Does nothing before a view exists or while it is detached; the PPT subclass extends this
        // to apply a cached mode switch.
        if (mSurfaceView != null && mSurfaceView.getParent() != null) {
            ViewGroup viewGroup = getSufaceContainer();
            ViewGroup.LayoutParams layoutParams = VideoUtil.getSurfaceParm(viewGroup, mVideoWidth, mVideoHeight);
            mSurfaceView.setLayoutParams(layoutParams);
        }
    }

    public ViewGroup getSufaceContainer() {
        // Here the whole content view is the container; the PPT subclass returns a mode-specific
        // container instead.
        return mContentView;
    }

    public int getOrientation() {
        Resources resources = getResources();
        return resources.getConfiguration().orientation;
    }

    protected void toggleScreen() {
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        // The widgets are updated at once from the current configuration, without waiting for the
        // configuration change to arrive.
        if (getOrientation() == Configuration.ORIENTATION_LANDSCAPE) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            changeToPortrait();
        } else {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            changeToLandscape();
        }
    }

    protected void changeToPortrait() {
        mVpTab.setVisibility(View.GONE);
        mBtnFullScreen.setVisibility(View.VISIBLE);
    }

    protected void changeToLandscape() {
        mVpTab.setVisibility(View.VISIBLE);
        mBtnFullScreen.setVisibility(View.INVISIBLE);
    }

    @Override
    public boolean onBackPressed() {
        Resources resources = getResources();
        // Returns true to consume back by rotating to portrait; onClick discards the result when
        // the back button is tapped.
        if (resources.getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            toggleScreen();

            return true;
        }
        return false;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mILivePresenter != null) {
            // The presenter is only released if initSdk created one.
            mILivePresenter.destroy();
        }
    }

    @Override
    public void onClick(View view) {
        // The PPT subclass calls this first and then handles its own big full-screen button.
        int id = view.getId();
        if (id == R.id.btn_back) {
            onBackPressed();
        } else if (id == R.id.btn_full_screen) {
            toggleScreen();
        }else if (id == R.id.switch_camera1){
            mILivePresenter.switchCamera();
        }
    }

    @Override
    protected boolean shouldBindButterKinfe() {
        return false;
    }
}
