/*
 * Runs the app's main screen: five page proxies sit in a ViewPager driven by a tab group, and
 * LiveEventBus channels "login", "out_login" and "main_event" are observed for the activity's
 * lifetime to react to login results, logouts and requests to show the first tab. When a login is
 * already stored, init also fetches a coupon list, user info and popup adverts, all bound to the
 * activity lifecycle; non-empty coupon and advert results open XPopup dialogs. Permission requests
 * depend on the stored "userAgree" flag: either the agreement dialog's runnable or the first
 * onResume starts them. A granted result restores downloads and then checks the app version.
 */
package com.draveno.main.view.activity;

import android.Manifest;
import android.graphics.Bitmap;
import android.util.Log;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.lxj.xpopup.XPopup;
import com.draveno.common.CommonAppConfig;
import com.draveno.common.activity.BaseActivity;
import com.draveno.common.bean.ConfigBean;
import com.draveno.common.bean.UserBean;
import com.draveno.common.business.acmannger.ActivityMannger;
import com.draveno.common.custom.TabButtonGroup;
import com.draveno.common.interfaces.CommonCallback;
import com.draveno.common.proxy.RxViewProxy;
import com.draveno.common.proxy.ViewProxyPageAdapter;
import com.draveno.common.server.observer.DefaultObserver;
import com.draveno.common.utils.ListUtil;
import com.draveno.common.utils.ProcessResultUtil;
import com.draveno.common.utils.RouteUtil;
import com.draveno.common.utils.SpUtil;
import com.draveno.common.utils.ToastUtil;
import com.draveno.common.utils.UMengUtil;
import com.draveno.common.utils.VersionUtil;
import com.draveno.detail.business.download.DownLoadModel;
import com.draveno.im.utils.ImPushUtil;
import com.draveno.main.R;
import com.draveno.main.R2;
import com.draveno.main.api.MainAPI;
import com.draveno.main.spread.api.SpreadAPI;
import com.draveno.main.spread.bean.AdvertBean;
import com.draveno.main.spread.view.pop.AdvertPop;
import com.draveno.main.spread.view.pop.AgentPop;
import com.draveno.main.view.UserAgreementDialog;
import com.draveno.main.view.proxy.home.HomeExamViewProxy;
import com.draveno.main.view.proxy.home.HomeMessageViewProxy;
import com.draveno.main.view.proxy.home.HomePageViewProxy;
import com.draveno.main.view.proxy.home.HomeProjectCenterViewProxy;
import com.draveno.main.view.proxy.home.HomeUserCenterViewProxy;
import com.draveno.shop.coupon.api.CouponAPI;
import com.draveno.shop.coupon.bean.CouponBean;
import com.draveno.shop.coupon.view.dialog.NewPeopleCouponPop;

import java.util.Arrays;
import java.util.List;

@Route(path = "/main/MainActivity")
public class MainActivity extends BaseActivity {
    private HomeMessageViewProxy mHomeMessageViewProxy;
    private HomePageViewProxy mHomePageViewProxy;
    private HomeUserCenterViewProxy mHomeUserCenterViewProxy;
    private HomeExamViewProxy mHomeExamViewProxy;
    private HomeProjectCenterViewProxy mHomeProjectCenterViewProxy;
    /**
     * Created in init; askPermissions returns early while it is null, so a permission request made
     * before init does nothing.
     */
    private ProcessResultUtil mProcessResultUtil;
    @BindView(R2.id.view_pager)
    ViewPager mViewPager;
    @BindView(R2.id.tab_group)
    TabButtonGroup mTabGroup;
    @BindView(R2.id.tv_red_point)
    TextView mTvRedPoint;//小红点
    /**
     * Cleared at the end of the first onResume, so the extra "login" observer and the permission
     * request in onResume happen once per activity instance.
     */
    private boolean mFirstResume = true;//是否第一次执行onResume方法

    @Override
    public int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    public void init() {
        // Tab positions follow the order of the proxy list below, so position 0 is the home page
        // proxy; the "main_event" handler relies on this when it selects tab 0.
        mTabGroup.setViewPager(mViewPager);
        mHomePageViewProxy = new HomePageViewProxy();
        mHomeProjectCenterViewProxy = new HomeProjectCenterViewProxy();
        mHomeExamViewProxy = new HomeExamViewProxy();
        mHomeMessageViewProxy = new HomeMessageViewProxy();
        mHomeUserCenterViewProxy = new HomeUserCenterViewProxy();
        List<RxViewProxy> viewProxyS = Arrays.asList(mHomePageViewProxy, mHomeProjectCenterViewProxy, mHomeExamViewProxy,
                mHomeMessageViewProxy, mHomeUserCenterViewProxy);
        // The limit equals the page count (5), so every page stays alive once created and
        // switching tabs does not rebuild a proxy.
        mViewPager.setOffscreenPageLimit(viewProxyS.size());
        ViewProxyPageAdapter viewProxyPageAdapter = new ViewProxyPageAdapter(getViewProxyMannger(), viewProxyS);
        viewProxyPageAdapter.attachViewPager(mViewPager);
        // Paired with releaseBaseActivity in onDestroy.
        ActivityMannger.getInstance().setBaseActivity(this);
        mProcessResultUtil = new ProcessResultUtil(this);
        ImPushUtil.getInstance().resumePush();//开启推送
        DownLoadModel.getInstance().setContext(this);

        // The payload is cast and unboxed to boolean, so posters must send a non-null Boolean;
        // false finishes this screen and true runs the agent check.
        LiveEventBus
                .get("login")
                .observe(this, new Observer<Object>() {
                    @Override
                    public void onChanged(@Nullable Object o) {
                        //没有登录成功，则退出App
                        if (!(boolean) o) {
                            //退出activity
                            finish();
                        } else {
                            //登录成功,则检查是否绑定过代理
                            checkAgentDialog();
                        }
                    }
                });

        observerMainEvent();//观察主界面event响应
        observerOutLogin();//观察退出登录事件
        // These three requests run only when a login is stored at init time; a later login
        // delivered through the "login" event triggers only the agent check.
        if (CommonAppConfig.isLogin()) {
            openCouponDialog();//每次进入app均需要弹出优惠券弹框
            updateUserMessage();//在App启动时就请求用户信息
            requestAdv();//请求广告信息
        }

        Log.e("-----<", "init: " + toString());

        // While "userAgree" is not true, a non-cancelable agreement dialog is shown and its
        // runnable starts the permission request; when the flag is already true, onResume makes
        // that request instead.
        if (!SpUtil.getInstance().getBooleanValue("userAgree")) {
            UserAgreementDialog userAgreementDialog = new UserAgreementDialog(this);
            userAgreementDialog.setRunnable(new Runnable() {
                @Override
                public void run() {
                    askPermissions();
                }
            });
            userAgreementDialog.setCancelable(false);
            userAgreementDialog.show(getSupportFragmentManager());
        }

    }

    private int mFirstLogin;

    /**
     * 请求广告信息
     */
    private void requestAdv() {
        // Only the first advert is shown; a list whose ListUtil.size is 0 or less opens nothing.
        SpreadAPI.getPopList()
                .compose(bindToLifecycle())
                .subscribe(new DefaultObserver<List<AdvertBean>>() {
                    @Override
                    public void onNext(List<AdvertBean> advertBeans) {
                        //广告只展示第一个
                        if (ListUtil.size(advertBeans) <= 0) return;
                        openAdvDialog(advertBeans.get(0));
                    }
                });
    }

    /**
     * 打开广告dialog
     *
     * @param adv 广告实体类
     */
    private void openAdvDialog(AdvertBean adv) {
        String thumb = adv.getThumb();
        // The bitmap is loaded at its original size so the popup gets the image's real pixel width
        // and height; the popup appears only after the load succeeds, since no failure callback is
        // overridden.
        Glide.with(this)
                .asBitmap()
                .load(thumb)
                .into(new SimpleTarget<Bitmap>(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL) {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        measureThumb(resource, adv);
                    }
                });
    }

    /**
     * 获取到图片
     *
     * @param resource 图片
     * @param adv      广告数据实体类
     */
    private void measureThumb(Bitmap resource, AdvertBean adv) {
        int imgWidth = resource.getWidth();
        int imgHeight = resource.getHeight();
        AdvertPop advertPop = new AdvertPop(this);
        advertPop.setImgWidth(imgWidth);
        advertPop.setImgHeight(imgHeight);
        advertPop.setAdvert(adv);
        // Each call builds a new AdvertPop, and isDestroyOnDismiss(true) has XPopup destroy it
        // once it is dismissed.
        new XPopup.Builder(mContext)
                .isDestroyOnDismiss(true)
                .asCustom(advertPop)
                .show();
    }

    /**
     * 观察退出登录事件
     */
    private void observerOutLogin() {
        // The payload is ignored. The steps run in order: clear the stored login, log out of IM
        // and UMeng, finish this screen, start a fresh main screen in a new task, clear the
        // activity stack with this class as the filter, then open the login page.
        LiveEventBus
                .get("out_login")
                .observe(this, new Observer<Object>() {
                    @Override
                    public void onChanged(@Nullable Object o) {
                        //清除登录信息
                        CommonAppConfig.clearLoginInfo();
                        //IM账号退出登录
                        ImPushUtil.getInstance().logout();
                        UMengUtil.onLogout();
                        ImPushUtil.getInstance().logout();
                        finish();
                        //重新开启一个
                        RouteUtil.forwardMainByNewTask();
                        ActivityMannger.getInstance().clearStackActivityFilter(ActivityMannger.getInstance().getActivityLinkedHashSet(),getClass());
                        // 跳转登录页
                        RouteUtil.forwardLogin();
                    }
                });
    }


    /**
     * 弹出领取优惠券弹窗
     */
    private void openCouponDialog() {
        // The popup opens only when ListUtil.haveData reports coupons; an empty result shows
        // nothing.
        CouponAPI.getRewardCouponList()
                .compose(bindToLifecycle())
                .subscribe(new DefaultObserver<List<CouponBean>>(){
                    @Override
                    public void onNext(List<CouponBean> couponBeans) {
                        if(!ListUtil.haveData(couponBeans)) { return;}
                        NewPeopleCouponPop newPeopleCouponPop = new NewPeopleCouponPop(mContext);
                        newPeopleCouponPop.setData(couponBeans);
                        new XPopup.Builder(mContext)
                                .isDestroyOnDismiss(true)
                                .asCustom(newPeopleCouponPop)
                                .show();
                    }
                });
    }


    /**
    * 更新用户数据
    * */
    private void updateUserMessage () {
        MainAPI.getBaseInfo().compose(bindToLifecycle()).subscribe(new DefaultObserver<UserBean>() {
            @Override
            public void onNext(UserBean userBean) {
            }
        });
    }



    /**
     * 检查是否需要弹出代理弹框
     */
    private void checkAgentDialog() {
        // The stored "isreg" value (default 0) is reset to 0 before the request, so it is sent
        // only once and later login events send 0.
        int isreg = SpUtil.getInstance().getIntValue("isreg", 0);
        SpUtil.getInstance().setIntegerValue("isreg",0);
        SpreadAPI.checkAgent(isreg)
                .compose(bindToLifecycle())
                .subscribe(new DefaultObserver<JSONObject>() {
                    @Override
                    public void onNext(JSONObject o) {
                        // ispop == 1 shows the agent popup, and ismust == 1 stops back presses and
                        // outside touches from closing it. For example, ismust=1 with ispop=1
                        // gives a popup that must be closed from inside; ispop=0 shows nothing
                        // whatever ismust is.
                        boolean isMust = o.getIntValue("ismust") == 1;
                        boolean isPop = o.getIntValue("ispop") == 1;
                        if (isPop) {
                            AgentPop agentPop = new AgentPop(mContext);
                            new XPopup.Builder(mContext)
                                    .isDestroyOnDismiss(true)
                                    .dismissOnBackPressed(!isMust)
                                    .dismissOnTouchOutside(!isMust)
                                    .asCustom(agentPop)
                                    .show();
                        }
                    }
                });
    }


    /**
     * Starts at 0, so the first press is always more than 2000 ms after it and only shows the
     * toast.
     */
    private long mLastClickBackTime;

    @Override
    public void onBackPressed() {
        // Example: a press at t=10000 stores the time and shows the toast; a press at 11500 (1500
        // ms later, within 2000) finishes; a press at 12500 instead shows the toast again and
        // resets the time.
        long currTimeMillis = System.currentTimeMillis();
        if (currTimeMillis - mLastClickBackTime > 2000) {
            mLastClickBackTime = currTimeMillis;
            ToastUtil.show(R.string.main_click_next_exit);
        } else {
            finish();
        }
    }

    /**
     * 检查权限
     */
    private void checkPermissions(CommonCallback<Boolean> permissionCallback) {
        // All five permissions are requested in one call; askPermissions acts only when the
        // callback's result is true.
        mProcessResultUtil.requestPermissions(new String[]{
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO,
                Manifest.permission.ACCESS_COARSE_LOCATION
        }, permissionCallback);
    }

    @Override
    protected void onResume() {
        super.onResume();
        //在onResume的时候再去检查是否有绑定
        // Registered on the first resume only: each registration adds an observer for the
        // activity's life.
        if (mFirstResume) LiveEventBus
                .get("login")
                .observe(this, new Observer<Object>() {
                    @Override
                    public void onChanged(@Nullable Object o) {
                        //没有登录成功，则退出App
                        if (!(boolean) o) {
                            //退出activity
                            finish();
                        } else {
                            //登录成功,则检查是否绑定过代理
                            checkAgentDialog();
                        }
                    }
                });

        // Later resumes stop here, so the permission request below runs on the first resume only.
        if (!mFirstResume) return;
        mFirstResume = false;
        // Only when the agreement is already stored; otherwise the agreement dialog's runnable
        // makes the request.
        if (SpUtil.getInstance().getBooleanValue("userAgree")) askPermissions();
    }

    /*将MainActivity的 ViewProxy position = 0 显示出来*/
    public void setCurrentNum(int position) {
        if (mTabGroup != null) {
            mTabGroup.setCurPosition(0);
        }
    }

    /**
     * 检查是否需要升级
     */
    private void checkVersion() {
        // With no stored config there is no version to compare, so no update dialog is shown.
        ConfigBean configBean = CommonAppConfig.getConfig();
        if (configBean == null) return;
        String version = configBean.getVersion();// 版本号
        // When VersionUtil does not report the config version as latest, it shows a dialog with
        // the update description and the APK download URL.
        if (!VersionUtil.isLatest(version)) {
            VersionUtil.showDialog(mContext, configBean.getUpdateDes(), configBean.getDownloadApkUrl());
        }
    }

    /**
     * 申请权限
     */
    private void askPermissions() {
        if (mProcessResultUtil == null) return;
        checkPermissions(new CommonCallback<Boolean>() {
            @Override
            public void callback(Boolean result) {
                // Downloads are restored before the version check, and neither runs when
                // permission is refused.
                if (result) {
                    DownLoadModel.getInstance().restoreAll();
                    checkVersion();//如果是最新版本则不做处理
                }
            }
        });
    }

    /**
     * 监听主界面 event
     */
    private void observerMainEvent() {
        // Only the value 0 is handled (switch to the first tab); other values are ignored. The
        // comparison unboxes the payload, so it must be non-null.
        LiveEventBus
                .get("main_event", Integer.class)
                .observe(this, new Observer<Integer>() {
                    @Override
                    public void onChanged(@Nullable Integer integer) {
                        if (integer == 0) {
                            mTabGroup.setCurPosition(0);
                        }
                    }
                });
    }

    @Override
    protected void onDestroy() {
        // Removes this screen from ActivityMannger and releases the base-activity reference set in
        // init.
        super.onDestroy();
        ActivityMannger.getInstance().removeActivity(this);
        ActivityMannger.getInstance().releaseBaseActivity(this);
    }
}
