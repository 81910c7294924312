/*
 * Binds one user's tile in a live small-class layout: a name label, a video container, and a cover
 * shown whenever video is off. The video methods return early until a presenter and surface-view
 * provider arrive through setPresenter and a user through setCurrentUser. The first time video is
 * shown, a surface is placed in the container and the user's numeric id is registered with the
 * presenter; after that, only the surface's visibility is toggled. pause and resume hide and
 * restore that surface, and onDestroy unregisters it.
 */
package com.draveno.detail.live.smallclass.view.proxy.element;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.draveno.common.bean.UserBean;
import com.draveno.common.proxy.BaseProxyMannger;
import com.draveno.common.proxy.RxViewProxy;
import com.draveno.common.utils.DebugUtil;
import com.draveno.common.utils.StringUtil;
import com.draveno.common.utils.ViewUtil;
import com.draveno.detail.R;
import com.draveno.detail.live.business.live.presenter.AgoraLivePresenter;
import com.draveno.detail.live.business.live.presenter.SufaceViewProvider;

public abstract class BaseElementViewProxy extends RxViewProxy {
    protected TextView mTvName;//姓名
    protected FrameLayout mVpVideoContainer;//视频容器
    protected ViewGroup mVpCover;//封面父容器
    protected ImageView mImgConver;//封面
    protected AgoraLivePresenter mPresenter;
    protected SufaceViewProvider mSufaceViewProvider;
    /**
     * Desired video state; the cover is visible exactly when this is false.
     */
    protected boolean mIsShowVideo;//是否展示或者请求视频
    protected UserBean mCurrentUser;//展示用户
    /**
     * Starts true, so setShowAudio(true) on a fresh instance does nothing and only a change to
     * false reaches the presenter.
     */
    protected boolean mIsShowAudio=true;//是否播放声音
    public void setPresenter(AgoraLivePresenter presenter, SufaceViewProvider sufaceViewProvider) {
        mPresenter = presenter;
        mSufaceViewProvider = sufaceViewProvider;
    }

    @Override
    protected void initView(ViewGroup containerView) {
        super.initView(containerView);
        mTvName = findViewById(R.id.tv_name);
        mVpVideoContainer = findViewById(R.id.vp_video_container);
        mVpCover = findViewById(R.id.vp_conver);
        mImgConver = findViewById(R.id.img_conver);
        // The user may be set before the views exist, so the name is applied here in that case and
        // in setCurrentUser otherwise; either call order works.
        if (mCurrentUser != null) {
            mTvName.setText(mCurrentUser.getUserNiceName());
        }


    }

    public void setCurrentUser(UserBean currentUser) {
        mCurrentUser = currentUser;
        if (mTvName != null) {
            mTvName.setText(mCurrentUser.getUserNiceName());
        }


    }


    protected void connectRemoteStream() {

        // All three collaborators are used below, so a missing one is reported and the call does
        // nothing.
        if (mCurrentUser == null || mSufaceViewProvider == null || mPresenter == null) {
            DebugUtil.sendException("mCurrentUser==" + mCurrentUser + "&mSufaceViewProvider==" + mSufaceViewProvider + "&&mPresenter==" + mPresenter);
            return;
        }


        addRemoteView();
        // An id that does not parse as an integer still gets a view in the container but is never
        // registered with the presenter.
        Integer uid =  StringUtil.toInt(mCurrentUser.getId());
        if (uid != null) {
            mPresenter.addSuface(uid);
        }


    }


    protected void addRemoteView() {
        mSufaceViewProvider.addSufaceViewToParent(mVpVideoContainer, mCurrentUser.getId(),-1);

    }

    protected void toggleVideoShow() {
        setShowVideo(!mIsShowVideo);


    }

    public void setShowVideo(boolean isShowVideo) {
        if (mPresenter == null || mCurrentUser == null) {
            return;
        }

        // The flag and cover change before the surface work, so the cover follows the request even
        // if connectRemoteStream later returns early.
        mIsShowVideo = isShowVideo;

        checkConverVisible();
        // A stream is connected only when video is wanted and getNotInitSurfaceView returns null
        // for this id; otherwise the presenter just shows or hides the existing surface.
        boolean isAddVideo = mIsShowVideo && mSufaceViewProvider.getNotInitSurfaceView(mCurrentUser.getId()) == null;

        if (isAddVideo) {
            connectRemoteStream();
        } else {


            if (mPresenter != null) {
                mPresenter.setSufaceVisible(mCurrentUser.getId(), mIsShowVideo);
            }

        }

    }

    /**
     * 设置自己的视频
     *
     * @param isShowVideo
     */
    public void setSelfVideo(boolean isShowVideo) {
        // Unlike setShowVideo, this needs no presenter or user and touches no surface; it only
        // sets the flag and the cover.
        mIsShowVideo = isShowVideo;
        checkConverVisible();

    }


    public void pause() {
        if(mPresenter!=null&&mCurrentUser!=null){
            // Hides the surface without touching mIsShowVideo, so resume can restore the earlier
            // state.
            mPresenter.setSufaceVisible(mCurrentUser.getId(), false);
        }
    }

    public void resume() {
        if(mPresenter!=null&&mCurrentUser!=null){
            mPresenter.setSufaceVisible(mCurrentUser.getId(), mIsShowVideo);
        }
    }


    public boolean isShowVideo() {
        return mIsShowVideo;
    }

    private void checkConverVisible() {
        if (mIsShowVideo) {
            // INVISIBLE rather than GONE keeps the cover's layout space while video shows.
            ViewUtil.setVisibility(mVpCover, View.INVISIBLE);
        } else {
            ViewUtil.setVisibility(mVpCover, View.VISIBLE);
        }

    }

    public void checkConverVisible(boolean isVisible) {
        mIsShowVideo = isVisible;
        if (mIsShowVideo) {
            ViewUtil.setVisibility(mVpCover, View.INVISIBLE);
        } else {
            ViewUtil.setVisibility(mVpCover, View.VISIBLE);
        }
    }

    public void setShowAudio(boolean showAudio) {
        // The flag changes only when presenter and user exist, so a call made too early is not
        // recorded and a later identical call still reaches the presenter.
        if(mIsShowAudio!=showAudio){
            if(mPresenter!=null&&mCurrentUser!=null){
                mIsShowAudio = showAudio;
                mPresenter.setUserAudioVisible(mCurrentUser.getId(),mIsShowAudio);
            }
        }

    }

    /**
     * 切换父容器
     *
     * @param viewGroup
     * @param baseProxyMannger
     */
    public void changeParent(ViewGroup viewGroup, BaseProxyMannger baseProxyMannger) {
        if (viewGroup == null) {
            DebugUtil.sendException("mContentView==" + mContentView + "&&viewGroup==" + viewGroup);
            return;
        }
        // A proxy not yet added goes through the manager with its default tag; an added one keeps
        // its content view, children included, and only moves it to the new parent.
        if (!isAdd()) {
            baseProxyMannger.addViewProxy(viewGroup, this, getDefaultTag());
        } else {
            ViewUtil.removeToParent(mContentView);
            viewGroup.addView(mContentView);
        }
    }

    public UserBean getCurrentUser() {
        return mCurrentUser;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        clearUser();
    }

    private void clearUser() {

        // The surface is removed only while the presenter is still alive. A non-numeric id never
        // reached addSuface, so there is nothing to remove.
        Integer uid = mCurrentUser == null ? null : StringUtil.toInt(mCurrentUser.getId());
        if (mPresenter != null && !mPresenter.isDestroy()&&uid != null) {
            mPresenter.removeSuface(uid);
        }
    }
}
