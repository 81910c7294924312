/*
 * Adds a slide gallery and two layouts to the live view: a normal mode with the video in a narrow
 * slot beside the slides, and a large mode where the video fills its own container. setLiveMode
 * maps the server mode to setIsLarge, which switches visibility, reports a new height through
 * LayoutChangeListner and moves mSurfaceView into the container from getSufaceContainer. A switch
 * to large made in landscape is only remembered in mIsCacheChangeShowMode, and
 * requestSurfaceLayout applies it once the screen is portrait. The gallery is built on the first
 * switch to normal, and PPTListner events and index updates are forwarded to it.
 */
package com.draveno.detail.live.view.proxy;

import android.content.res.Configuration;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentActivity;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.draveno.common.CommonAppConfig;
import com.draveno.common.utils.DpUtil;
import com.draveno.common.utils.ViewUtil;
import com.draveno.detail.R;
import com.draveno.detail.live.business.socket.normal.callback.PPTListner;
import com.draveno.detail.live.view.dialog.GalleryDialogFragment;
import com.draveno.detail.view.proxy.GalleryViewProxy;
import com.draveno.inside.bean.GalleryBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 大班特殊处理 ppt
 */
public class LargeClassPPTLiveViewProxy extends LargeClassLiveViewProxy implements BaseQuickAdapter.OnItemClickListener, PPTListner {
    /**
     * -1 until a mode is applied, so the first setIsLarge call never takes the same-mode early
     * return.
     */
    private int mIsLargeMode = -1;
    private static final int NORMAL = 1, LARGE = 2;
    private List<GalleryBean> mGalleryBeanList;
    private GalleryViewProxy mGalleryViewProxy;
    private LinearLayout mVpTop;
    private FrameLayout mVpModeSmall, mVpModeBig;
    private View mBtnFullScreenBig;
    private FrameLayout mVpPptContainer;
    private FrameLayout mVpLiveView;
    private boolean mIsCacheChangeShowMode;
    private LayoutChangeListner mLayoutChangeListner;
    /**
     * Start slide for the gallery when it is created, or scrolled to afterwards by setIndex.
     */
    private int mPPtIndex;

    public interface LayoutChangeListner {
        void change(int surfaceHeight);
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_large_class_live_ppt;
    }

    @Override
    protected void initView(ViewGroup viewGroup) {
        super.initView(viewGroup);
        mVpLiveView = findViewById(R.id.vp_live_view);
        mVpPptContainer = findViewById(R.id.vp_ppt_container);
        mVpTop = findViewById(R.id.vp_top);
        mVpModeSmall = findViewById(R.id.vp_mode_small);
        mVpModeBig = findViewById(R.id.vp_mode_big);
        mBtnFullScreenBig = findViewById(R.id.btn_full_screen_big);
        mBtnFullScreenBig.setOnClickListener(this);
    }


    private void addPPt(List<GalleryBean> list) {
        // Only the first call builds the gallery, and later lists are ignored. The same list
        // object becomes the gallery data, which action searches with indexOf.
        if (mGalleryViewProxy == null) {
            mGalleryViewProxy = new GalleryViewProxy();
            mGalleryViewProxy.putArgs("data", list);
            mGalleryViewProxy.enableZoom(false);
            mGalleryViewProxy.setCanScroll(false);
            mGalleryViewProxy.setOnItemClickListener(this);
            mGalleryViewProxy.putArgs("position", mPPtIndex);
            getViewProxyMannger().addViewProxy(mVpPptContainer, mGalleryViewProxy, mGalleryViewProxy.getDefaultTag());
        }
    }

    @Override
    protected void changeToPortrait() {
        super.changeToPortrait();
        wrapPortrait();
    }

    public void wrapPortrait() {
        // In normal portrait the slides show, the video slot is 110dp wide and the top area is
        // 60dp high at full width. The large layout is left as it is, and the big full-screen
        // button shows in both modes.
        if (mIsLargeMode != LARGE) {
            mVpPptContainer.setVisibility(View.VISIBLE);
            mVpLiveView.getLayoutParams().width = DpUtil.dp2px(110);
            mVpTop.getLayoutParams().height = DpUtil.dp2px(60);
            mVpTop.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
        }
        ViewUtil.setVisibility(mBtnFullScreenBig, View.VISIBLE);
    }

    public void wrapCacheChangeShowMode() {
        // Runs with no orientation check. In landscape, setIsLarge caches the switch again and the
        // next line then clears the flag.
        if (mIsCacheChangeShowMode) {
            setIsLarge(true);
            mIsCacheChangeShowMode = false;
        }
    }

    @Override
    protected void changeToLandscape() {
        super.changeToLandscape();
        wrapLandscape();
    }

    public void wrapLandscape() {
        // In normal landscape the slides are hidden and the video slot and top area fill the
        // parent.
        if (mIsLargeMode != LARGE) {
            mVpPptContainer.setVisibility(View.GONE);
            mVpLiveView.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
            mVpTop.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
            mVpTop.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
        }
        ViewUtil.setVisibility(mBtnFullScreenBig, View.INVISIBLE);

    }

    public void setLiveMode(int liveMode) {
        //模式 0 和 2 为大图模式
        if (liveMode == 0 || liveMode == 2) {
            setIsLarge(true);
        } else {
            setIsLarge(false);
        }
    }


    /**
     * Repeating the current mode only drops any pending large switch. Normal in landscape rotates
     * to portrait first and drops any pending large switch. Large in landscape is only cached,
     * leaving the mode unchanged.
     */
    private void setIsLarge(boolean isLarge) {
        int modeType = isLarge ? LARGE : NORMAL;
        if (modeType == mIsLargeMode) {
            mIsCacheChangeShowMode = false;
            return;
        }
        int orientation = getOrientation();
        // Normal in landscape first rotates to portrait through toggleScreen, which runs
        // changeToPortrait while the old mode is still set, and then goes on to apply normal.
        if (modeType == NORMAL) {
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                mIsCacheChangeShowMode = false;
                toggleScreen();
            }
        } else if (modeType == LARGE) {
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                mIsCacheChangeShowMode = true;
                return;
            }
        }


        // Recorded before getSize and getSufaceContainer run, because both read it.
        mIsLargeMode = modeType;
        if (isLarge) {
            //大图
            mVpModeSmall.setVisibility(View.INVISIBLE);
            mVpModeBig.setVisibility(View.VISIBLE);
        } else {
            //小图
            initPPT();
            mVpModeSmall.setVisibility(View.VISIBLE);
            mVpModeBig.setVisibility(View.INVISIBLE);
        }
        int height = getSize();
        if (mLayoutChangeListner != null) {
            mLayoutChangeListner.change(height);
        }
        // The move into the large container is deferred by posting to the view's queue; the normal
        // switch moves the video at once.
        if (mSurfaceView != null) {
            if (isLarge) {
                mBtnFullScreenBig.post(new Runnable() {
                    @Override
                    public void run() {
                        addToLayout(mSurfaceView);
                    }
                });
            } else {
                addToLayout(mSurfaceView);
            }
        }
    }


    public int getSize() {
        //视屏布局所占位置
        int surfaceHeight = (int) (CommonAppConfig.getWindowWidth() * 9 / 16f);
        if (mIsLargeMode == LARGE) {
            return surfaceHeight; //如果是大图大小，视频直接占满布局
        }
        return surfaceHeight + DpUtil.dp2pxResource(getActivity(), R.dimen.live_view_height2);
    }

    @Override
    public ViewGroup getSufaceContainer() {
        // addToLayout and requestSurfaceLayout use this, so the video lands in mVpModeBig in large
        // mode and in mVpLiveView otherwise.
        if (mIsLargeMode == LARGE) {
            return mVpModeBig;
        }
        return mVpLiveView;
    }

    /**
     * Loaded on the first switch to normal. A missing list becomes an empty one that the gallery
     * shares, so slides added later can be found and removed.
     */
    private void initPPT() {
        if (mGalleryBeanList == null) {
            mGalleryBeanList = mLiveBean == null || mLiveBean.getPptList() == null ? new ArrayList<>() : mLiveBean.getPptList();
            addPPt(mGalleryBeanList);
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Opens a dialog over the full slide list at the tapped position.
        FragmentActivity activity = getActivity();
        GalleryDialogFragment galleryDialogFragment = new GalleryDialogFragment();
        galleryDialogFragment.setGalleryViewProxy(mGalleryBeanList, position, getViewProxyMannger());
        galleryDialogFragment.show(activity.getSupportFragmentManager());
    }

    @Override
    public void action(int type, GalleryBean galleryBean) {
        // Nothing happens before the gallery exists. Type 1 removes the slide at its index in the
        // shared list and is skipped if the slide is absent, type 0 appends, and other types are
        // ignored.
        if (mGalleryViewProxy == null || galleryBean == null) {
            return;
        }
        if (type == 1) {
            int position = mGalleryBeanList.indexOf(galleryBean);
            if (position != -1) {
                //删除
                mGalleryViewProxy.remove(position);
            }
        } else if (type == 0) {
            //添加
            mGalleryViewProxy.add(galleryBean);
        }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        int id = view.getId();
        if (id == R.id.btn_full_screen_big) {
            toggleScreen();
        }
    }

    @Override
    public void requestSurfaceLayout() {
        // After the base resize, a large switch cached in landscape is applied once the
        // orientation is portrait, and the flag is then cleared.
        super.requestSurfaceLayout();
        int orientation = getOrientation();

        //回到竖屏后执行横屏时缓存的大图切换
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            //竖直方向
            if (mIsCacheChangeShowMode) {
                setIsLarge(true);
                mIsCacheChangeShowMode = false;

            }
        }
    }

    public void setLayoutChangeListner(LayoutChangeListner layoutChangeListner) {
        this.mLayoutChangeListner = layoutChangeListner;
    }

    @Override
    protected boolean shouldBindButterKinfe() {
        return false;
    }

    public void setIndex(int index) {
        // The index is stored for a later gallery creation, and the gallery scrolls to it at once
        // if it exists.
        mPPtIndex = index;
        if (mGalleryViewProxy != null) {
            mGalleryViewProxy.scrollToPosition(mPPtIndex);
        }
    }

    @Override
    public void scroll(int position) {
        if (mGalleryViewProxy != null) {
            mGalleryViewProxy.scrollToPosition(position);
        }
    }


}
