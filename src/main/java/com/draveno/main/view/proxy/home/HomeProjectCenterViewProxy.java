/*
 * Shows the course center page: a search box above a swipeable pager of four course lists, each
 * filtered by study status, with a tab indicator kept in step with the pager. initView builds the
 * search proxy first, then the four list proxies, which go into a page adapter on the pager and
 * into the tab navigator. The search keyword is shared state. Every list's getData reads mKeyWard
 * at request time, so a search stores the keyword and then reloads only the page on screen. The
 * other lists send the new keyword on their next getData call.
 */
package com.draveno.main.view.proxy.home;

import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.alibaba.fastjson.JSONObject;
import com.draveno.common.proxy.RxViewProxy;
import com.draveno.common.proxy.ViewProxyPageAdapter;
import com.draveno.common.server.entity.Data;
import com.draveno.common.utils.L;
import com.draveno.detail.course.api.CourseAPI;
import com.draveno.inside.adapter.GreenNavigatorAdapter;
import com.draveno.main.R;
import com.draveno.main.R2;
import com.draveno.main.view.proxy.project.ProjectListProxy;
import com.draveno.main.view.proxy.search.SearchViewProxy;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;

/**
 * @ClassName HomeProjectCenterViewProxy
 * @Description 课程中心
 */
public class HomeProjectCenterViewProxy extends RxViewProxy {
    /**
     * Status codes passed to CourseAPI.getMyCourseList. Their order matches the page order built
     * in initProjectProxyLList and the title order in initViewPager, so page index 0 to 3 equals
     * the status code sent for that page.
     */
    public static final int ALL = 0;
    public static final int NO_START = 1;
    public static final int STUDYING = 2;
    public static final int STUDYED = 3;
    @BindView(R2.id.viewPager)
    ViewPager mViewPager;
    @BindView(R2.id.indicator)
    MagicIndicator mIndicator;
    @BindView(R2.id.vp_seach_container)
    FrameLayout vpSeachContainer;
    /**
     * 滑动的view
     */
    private List<ProjectListProxy> mListProxyList;
    /**
     * Latest search keyword, null until the first search. Every list's getData reads it when it
     * builds a request, so a change reaches whichever list loads next.
     */
    private String mKeyWard;


    @Override
    public int getLayoutId() {
        return R.layout.view_home_project_center;
    }

    @Override
    protected void initView(ViewGroup parent) {
        super.initView(parent);
        setDefaultStatusBarPadding();
        // The search proxy is set up before the pager exists. Its callback reaches initData only
        // after user input, and initData skips the reload while mListProxyList is still null.
        initSearchView();
        initViewPager();
    }

    private void initViewPager() {
        // Titles must stay in the same order as the proxies returned by initProjectProxyLList,
        // because tab i labels page i.
        String[] titles = {
                getString(R.string.all),
                getString(R.string.not_begin),//未开始
                getString(R.string.studing),//学习中
                getString(R.string.studyed)};// 已完成

        mListProxyList = initProjectProxyLList();
        mViewPager.setCurrentItem(3);
        // The adapter hosts the list proxies through the child proxy manager, and attachViewPager
        // puts it on the pager so page i shows mListProxyList.get(i).
        new ViewProxyPageAdapter(getViewProxyChildMannger(), mListProxyList).attachViewPager(mViewPager);
        CommonNavigator commonNavigator = new CommonNavigator(getActivity());
        // The navigator adapter gets the pager so that tapping a tab can switch pages.
        commonNavigator.setAdapter(new GreenNavigatorAdapter(titles, getActivity(), mViewPager));
        mIndicator.setNavigator(commonNavigator);
        // Binding forwards the pager's scroll and selection events to the indicator, so the
        // highlighted tab follows swipes as well as taps.
        ViewPagerHelper.bind(mIndicator, mViewPager);
    }

    private void initSearchView() {
        SearchViewProxy searchViewProxy = new SearchViewProxy();
        searchViewProxy.setHint(getString(R.string.please_input_teacher_or_curse));
        searchViewProxy.setSeacherListner(new SearchViewProxy.SeacherListner() {
            @Override
            public void search(String search) {
                L.e("搜索了==" + search);
                // The keyword is stored before initData runs so that the reloaded list's getData
                // already sends the new value.
                mKeyWard = search;
                initData();
            }
        });
        // The search view is mounted into vpSeachContainer under its default tag and is managed by
        // the same child manager as the pages.
        getViewProxyChildMannger().addViewProxy(vpSeachContainer, searchViewProxy, searchViewProxy.getDefaultTag());
    }

    private void initData() {
        // The current page picks the list that refreshes. For example, with the third tab showing,
        // index is 2 and the STUDYING list reloads.
        int index = mViewPager.getCurrentItem();
        if (mListProxyList != null) {
            // get(index) relies on the list holding one proxy per pager page, four in all.
            mListProxyList.get(index).initData();
        }
    }

    /**
     * 初始化课程列表
     */
    private List<ProjectListProxy> initProjectProxyLList() {
        // Builds four proxies that differ only in the status constant. Each anonymous getData(p)
        // forwards the page number p and the keyword current at call time.
        List<ProjectListProxy> projectListProxies = new ArrayList<>();
        // One empty-list hint string is shared by all four lists.
        String emptyTip = getString(R.string.no_course_please_take_course);
        ProjectListProxy projectListProxy = new ProjectListProxy() {
            @Override
            public Observable<Data<JSONObject>> getData(int p) {
                return CourseAPI.getMyCourseList(ALL, p, mKeyWard);
            }
        };
        projectListProxy.setEmptyHint(emptyTip);
        projectListProxy.setNeedWatchGradleChange(false);
        projectListProxies.add(projectListProxy);
        ProjectListProxy noStartProxy = new ProjectListProxy() {
            @Override
            public Observable<Data<JSONObject>> getData(int p) {
                return CourseAPI.getMyCourseList(NO_START, p, mKeyWard);
            }
        };
        noStartProxy.setEmptyHint(emptyTip);
        noStartProxy.setNeedWatchGradleChange(false);
        projectListProxies.add(noStartProxy);
        ProjectListProxy studingProxy = new ProjectListProxy() {
            @Override
            public Observable<Data<JSONObject>> getData(int p) {
                return CourseAPI.getMyCourseList(STUDYING, p, mKeyWard);
            }
        };
        studingProxy.setEmptyHint(emptyTip);
        studingProxy.setNeedWatchGradleChange(false);
        projectListProxies.add(studingProxy);
        ProjectListProxy studyedProxy = new ProjectListProxy() {
            @Override
            public Observable<Data<JSONObject>> getData(int p) {
                return CourseAPI.getMyCourseList(STUDYED, p, mKeyWard);
            }
        };
        studyedProxy.setEmptyHint(emptyTip);
        studyedProxy.setNeedWatchGradleChange(false);

        // Added last, so this list sits at index 3 and matches STUDYED.
        projectListProxies.add(studyedProxy);
        return projectListProxies;
    }
}
