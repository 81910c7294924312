/*
 * Shows a lecturer's public home page for the user id passed in the "id" extra. The page has a
 * header with avatar, name, tag, student count and a follow button, above a two-page pager holding
 * a resume page and a course list. init wires the pager and indicator, then loads the lecturer
 * profile from MainAPI, and the resulting LecturerBean is shared by the header, the resume page
 * and both follow handlers. Follow state can change from this page's own button or from a
 * FollowEvent posted on EventBus, and both paths update the same bean and button. The page is
 * opened through forward, which sends logged-out users to login instead.
 */
package com.draveno.main.view.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSONObject;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.makeramen.roundedimageview.RoundedImageView;
import com.draveno.common.CommonAppConfig;
import com.draveno.common.activity.BaseActivity;
import com.draveno.common.api.CommonAPI;
import com.draveno.common.event.FollowEvent;
import com.draveno.common.glide.ImgLoader;
import com.draveno.common.proxy.RxViewProxy;
import com.draveno.common.proxy.ViewProxyPageAdapter;
import com.draveno.common.server.entity.Data;
import com.draveno.common.server.observer.DefaultObserver;
import com.draveno.common.server.observer.LockClickObserver;
import com.draveno.common.utils.ListUtil;
import com.draveno.common.utils.RouteUtil;
import com.draveno.common.utils.StringUtil;
import com.draveno.inside.adapter.GreenNavigatorAdapter;
import com.draveno.inside.bean.LecturerBean;
import com.draveno.inside.busniess.ui.UIFactory;
import com.draveno.main.R;
import com.draveno.main.R2;
import com.draveno.main.api.MainAPI;
import com.draveno.main.view.proxy.ResumeViewProxy;
import com.draveno.main.view.proxy.project.ProjectListProxy;

import io.reactivex.Observable;

import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@Route(path = "/main/TeacherHomeActivity")
public class TeacherHomeActivity extends BaseActivity {


    @BindView(R2.id.img_avator)
    RoundedImageView mImgAvator;
    @BindView(R2.id.tv_name)
    TextView mTvName;
    @BindView(R2.id.tv_tag)
    TextView mTvTag;

    @BindView(R2.id.tv_study_count)
    TextView mStudyCount;
    @BindView(R2.id.indicator)
    MagicIndicator mIndicator;
    @BindView(R2.id.viewPager)
    ViewPager mViewPager;
    @BindView(R2.id.btn_follow)
    TextView mBtnFollow;

    /**
     * Id of the lecturer shown, read once in init and reused for the profile request, every course
     * page, the student list and FollowEvent matching.
     */
    private String mToUid;
    private ProjectListProxy mProjectListProxy;
    private ResumeViewProxy mResumeViewProxy;

    /**
     * Last profile returned by getTeacherHome. It stays null until that request delivers a bean,
     * and while it is null the follow click and the FollowEvent handler both do nothing.
     */
    private LecturerBean mLecturerBean;

    @Override
    public int getLayoutId() {
        return R.layout.activity_teacher_home;
    }

    @Override
    public void init() {
        mToUid = getIntent().getStringExtra("id");
        mResumeViewProxy = new ResumeViewProxy();
        // Overriding getData makes every course page p load the list for mToUid, the lecturer on
        // this page.
        mProjectListProxy = new ProjectListProxy() {
            @Override
            public Observable<Data<JSONObject>> getData(int p) {
                return getTeachProject(p, mToUid);
            }
        };
        mProjectListProxy.setFromTeacher(true);
        // The order here must match the titles array: index 0 is the resume and index 1 the
        // courses, so each tab label sits over its own page.
        List<RxViewProxy> proxyList = ListUtil.asList(mResumeViewProxy, mProjectListProxy);
        String[] titles = new String[]{getString(R.string.resume), getString(R.string.course)};
        ViewProxyPageAdapter adapter = new ViewProxyPageAdapter(getViewProxyMannger(), proxyList);
        adapter.attachViewPager(mViewPager);
        mViewPager.setAdapter(adapter);
        CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setAdapter(new GreenNavigatorAdapter(titles, this, mViewPager));
        mIndicator.setNavigator(commonNavigator);
        // Makes the indicator's highlighted tab follow the pager as it scrolls and changes page.
        ViewPagerHelper.bind(mIndicator, mViewPager);
        // The profile is requested before FollowEvent registration. Any event handled before the
        // response arrives is ignored because mLecturerBean is still null.
        getUserData(mToUid);
        EventBus.getDefault().register(this);
    }

    private Observable<Data<JSONObject>> getTeachProject(int p, String uid) {
        return MainAPI.getTeacherProjectList(p, uid);
    }

    private void getUserData(String toUid) {
        MainAPI.getTeacherHome(toUid).compose(bindUntilOnDestoryEvent()).subscribe(new DefaultObserver<LecturerBean>() {
            @Override
            public void onNext(LecturerBean bean) {
                // A null bean leaves the header unfilled and mLecturerBean null, so the follow
                // button stays inert.
                if (bean != null) {
                    mLecturerBean = bean;
                    setDataToUi(bean);
                }
            }

            @Override
            public void onError(Throwable e) {
                // If the profile cannot be loaded, the page posts true on the "user_event"
                // LiveEventBus channel and closes rather than staying with an empty header.
                super.onError(e);
                LiveEventBus.get("user_event").post(true);
                finish();
            }
        });
    }

    private void setDataToUi(LecturerBean bean) {
        ImgLoader.display(this, bean.getAvatar(), mImgAvator);
        UIFactory.setTeacherTag(mTvTag, bean.getIdentitys(), 0);
        // The fan count is concatenated into a string to fill the student_number format argument;
        // for example, 12 fans becomes "12".
        mStudyCount.setText(getString(R.string.student_number, "" + bean.getFansNum()));
        mTvName.setText(bean.getUserNiceName());
        // The follow button is hidden when the page belongs to the logged-in user and shown for
        // anyone else.
        if (StringUtil.equals(bean.getId(), CommonAppConfig.getUid())) {
            mBtnFollow.setVisibility(View.GONE);
        } else {
            mBtnFollow.setVisibility(View.VISIBLE);
        }
        UIFactory.setFollowTextView(mBtnFollow, bean.getIsFollow());
        // The resume page is given the same bean object, so both views render from one profile.
        if (mResumeViewProxy != null) {
            mResumeViewProxy.setResumeBean(bean);
        }
    }

    @OnClick(R2.id.btn_follow)
    public void toggleFollow(View view) {
        if (mLecturerBean == null) {
            return;
        }
        // The follow state is set from the Integer the server returns, not flipped locally, so the
        // button shows the server's answer. The clicked view is handed to LockClickObserver.
        CommonAPI.setAttention(mLecturerBean.getId(), false)
                .compose(bindUntilOnDestoryEvent())
                .subscribe(new LockClickObserver<Integer>(view) {
                    @Override
                    public void onSucc(Integer o) {
                        mLecturerBean.setIsFollow(o);
                        UIFactory.setFollowTextView(mBtnFollow, mLecturerBean.getIsFollow());
                    }
                });
    }

    @OnClick(R2.id.tv_study_count)
    public void toMyStudent() {
        MyStudentActivity.forward(this,mToUid);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFollowEvent(FollowEvent event) {
        // Only events for this page's lecturer apply, and only after the profile has loaded.
        if (StringUtil.equals(mToUid, event.getToUid()) && mLecturerBean != null) {
            mLecturerBean.setIsFollow(event.getAttention());
            UIFactory.setFollowTextView(mBtnFollow, mLecturerBean.getIsFollow());
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unsubscribing releases this activity from the bus after destruction. The check skips the
        // call if init never reached register.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Opens the page for uid. A null context does nothing, and a logged-out user is routed to
     * login without opening this page.
     */
    public static void forward(Context context, String uid) {
        if (context == null) {
            return;
        }
        if (!CommonAppConfig.isLogin()) {
            RouteUtil.forwardLogin();
            return;
        }
        Intent intent = new Intent(context, TeacherHomeActivity.class);
        intent.putExtra("id", uid);
        context.startActivity(intent);
    }
}
