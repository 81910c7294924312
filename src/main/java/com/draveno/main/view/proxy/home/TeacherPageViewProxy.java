/*
 * Shows a teacher's detail page as a swipeable ViewPager of child list proxies under a
 * MagicIndicator tab strip with four titles. initView applies status-bar padding and then builds
 * the pager. The proxy list from initProjectProxyLList goes into a ViewProxyPageAdapter attached
 * to the pager. A CommonNavigator with GreenNavigatorAdapter draws the tabs, and ViewPagerHelper
 * keeps the tabs and the pager in step.
 */
package com.draveno.main.view.proxy.home;

import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.draveno.common.proxy.RxViewProxy;
import com.draveno.common.proxy.ViewProxyPageAdapter;
import com.draveno.inside.adapter.GreenNavigatorAdapter;
import com.draveno.main.R;
import com.draveno.main.view.proxy.project.TeacherProjectListProxy;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;

/**
 * 老师的详情页面
 */
public class TeacherPageViewProxy extends RxViewProxy {
    /**
     * Values 0 to 3 follow the order of the four titles built in initViewPager.
     */
    public static final int ALL = 0;
    public static final int  NO_START= 1;
    public static final int STUDYING = 2;
    public static final int STUDYED = 3;
    @BindView(R.id.sIndicator)
    MagicIndicator mIndicator;
    @BindView(R.id.vp_order)
    ViewPager mViewPager;

    private String mKeyWard;
    private List<TeacherProjectListProxy> mListProxyList;

    @Override
    public int getLayoutId() {
        return R.layout.activity_teacher_main;
    }

    @Override
    protected void initView(ViewGroup view) {
        super.initView(view);
        setDefaultStatusBarPadding();
        initViewPager();
    }

    private void initViewPager() {
        final String[] titles = {
                getString(R.string.all),
                getString(R.string.not_begin),
                getString(R.string.studing),
                getString(R.string.studyed)
        };
        mListProxyList = initProjectProxyLList();
        mViewPager.setCurrentItem(0);
        // The adapter takes the child-proxy manager so the page proxies share this proxy's
        // lifecycle handling.
        ViewProxyPageAdapter adapter = new ViewProxyPageAdapter(getViewProxyChildMannger(), mListProxyList);
        adapter.attachViewPager(mViewPager);
        CommonNavigator commonNavigator = new CommonNavigator(getActivity());
        // GreenNavigatorAdapter receives the pager as well as the titles, so tapping a tab can
        // move the pager.
        commonNavigator.setAdapter(new GreenNavigatorAdapter(titles, getActivity(), mViewPager));
        mIndicator.setNavigator(commonNavigator);
        // bind forwards the pager's scroll and selection events to the indicator; without it the
        // highlighted tab would not follow swipes.
        ViewPagerHelper.bind(mIndicator, mViewPager);
    }

    /**
     * Each call returns a new ArrayList, and the pager shows exactly the proxies added here, in
     * list order.
     */
    private List<TeacherProjectListProxy> initProjectProxyLList() {
        List<TeacherProjectListProxy> list = new ArrayList<>();

        return list;

    }
}
