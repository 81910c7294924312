/*
 * Teacher start screen showing the logged-in user's avatar, which opens the teacher personal page,
 * above a two-tab pager of course lists. initProjectProxyLList builds two list pages: one loads
 * from getTeacherCourseList and the other from getTeacherHistoryCourseList. initViewPager hands
 * these pages to a ViewProxyPageAdapter attached to the pager, and builds a navigator whose tabs
 * are each a third of the window width. mannger is created in init before initViewPager runs,
 * because the page adapter is built with it.
 */
package com.draveno.main.view.activity;

import android.view.View;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bumptech.glide.Glide;
import com.draveno.common.CommonAppConfig;
import com.draveno.common.activity.BaseActivity;
import com.draveno.common.bean.UserBean;
import com.draveno.common.proxy.ViewProxyMannger;
import com.draveno.common.proxy.ViewProxyPageAdapter;
import com.draveno.common.utils.RouteUtil;
import com.draveno.detail.course.api.CourseAPI;
import com.draveno.inside.adapter.GreenNavigatorAdapter;
import com.draveno.inside.bean.TeacherProjectBean;
import com.draveno.main.R;
import com.draveno.main.R2;
import com.draveno.main.view.proxy.project.TeacherProjectListProxy;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;

@Route(path = "/main/TeacherMainActivity")
public class TeacherMainActivity extends BaseActivity {
    public static final int ALL=0;
    public static final int NO_START=1;
    public static final int STUDYING=2;
    public static final int STUDYED=3;

    @BindView(R2.id.indicator)
    MagicIndicator mIndicator;
    @BindView(R2.id.viewPager)
    ViewPager mViewPager;
    /**
     * Proxy manager for the pager pages. It must exist before initViewPager constructs the
     * adapter.
     */
    ViewProxyMannger mannger;
    private List<TeacherProjectListProxy> mListProxyList;
    private String mKeyWard;

    @Override
    public void init() {
        UserBean bean= CommonAppConfig.getUserBean();
        ImageView imageView=findViewById(R.id.img_avator);
        Glide.with(imageView).load(bean.getAvatarThumb()).into(imageView);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              RouteUtil.forwardTeacherMe();
            }
        });
        mannger=new ViewProxyMannger(this);
        initViewPager();
    }

    @Override
    public int getLayoutId() {
      return R.layout.activity_teacher_main;
    }

    private void initViewPager() {
        // Titles pair with pages by index. The first goes to the getTeacherCourseList page and the
        // second to the history page, following the order of the returned list.
        String[]titles={"直播","历史直播"};
        mListProxyList=initProjectProxyLList();
        mViewPager.setCurrentItem(0);
       ViewProxyPageAdapter  pageAdapter=new ViewProxyPageAdapter(mannger,mListProxyList);
       pageAdapter.attachViewPager(mViewPager);
       CommonNavigator commonNavigator=new CommonNavigator(this);
       GreenNavigatorAdapter adapter=new GreenNavigatorAdapter(titles,this,mViewPager);
       // Each tab is a third of the window width; on a 1080-pixel window that is 360.
       adapter.setItemWidth(CommonAppConfig.getWindowWidth()/3);
       adapter.setTextSelectColor(R.color.black);
       adapter.setTextSize(18);
       commonNavigator.setAdapter(adapter);
        // Half a tab of padding sits on each side, so on a 1080-pixel window this gives 180 left
        // and 180 right. Two 360 tabs plus 360 of padding fill the width. Integer division floors,
        // so a 1000-pixel window gives 333-wide tabs and 166 padding.
        commonNavigator.setRightPadding(CommonAppConfig.getWindowWidth()/3/2);
        commonNavigator.setLeftPadding(CommonAppConfig.getWindowWidth()/3/2);
        mIndicator.setNavigator(commonNavigator);
        ViewPagerHelper.bind(mIndicator,mViewPager);
    }



    private List<TeacherProjectListProxy> initProjectProxyLList() {
        List<TeacherProjectListProxy> list = new ArrayList<>();
        // Both pages get the same empty-list hint and the same setNeedWatchGradleChange(false)
        // setting; they differ only in the request they make.
        String hint=getString(R.string.no_live);
        TeacherProjectListProxy liveProject = new
                TeacherProjectListProxy() {
                    @Override
                    public Observable<List<TeacherProjectBean>> getData(int p) {
                        // The page number p goes straight into the request without any offset.
                        return CourseAPI.getTeacherCourseList(p);
                    }
                };
          liveProject.setEmptyHint(hint);
          liveProject.setNeedWatchGradleChange(false);
          list.add(liveProject);
        TeacherProjectListProxy historyProject = new
                TeacherProjectListProxy() {
                    @Override
                    public Observable<List<TeacherProjectBean>> getData(int p) {
                        return CourseAPI.getTeacherHistoryCourseList(p);
                    }
                };
          historyProject.setEmptyHint(hint);
          historyProject.setNeedWatchGradleChange(false);
          list.add(historyProject);
        return list;
    }


}
