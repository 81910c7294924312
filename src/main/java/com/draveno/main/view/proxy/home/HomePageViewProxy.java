/*
 * Sets up one RxRefreshView with paging turned off. Each refresh fetches the whole home page,
 * flattens its sections into heading and project rows in createSection, and hands the rows to
 * HomePageAdapter. A tap reads the row's project and opens its detail page, while rows without a
 * project are ignored. The page loads when it is created and again whenever a login event is
 * posted.
 */
package com.draveno.main.view.proxy.home;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.draveno.common.custom.refresh.RxRefreshView;
import com.draveno.common.proxy.RxViewProxy;
import com.draveno.detail.business.IntentInsHelper;
import com.draveno.inside.bean.ProjectBean;
import com.draveno.inside.busniess.data.ProjectDataHelper;
import com.draveno.main.R;
import com.draveno.main.adapter.HomePageAdapter;
import com.draveno.main.api.MainAPI;
import com.draveno.main.bean.SectionProjectBean;
import com.draveno.main.view.activity.SearchActivity;
import com.jeremyliao.liveeventbus.LiveEventBus;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页: the search box, then the server's sections, each a heading over its projects drawn as one
 * card; a project opens its detail.
 */
public class HomePageViewProxy extends RxViewProxy {
    /**
     * Kept in a field because the login observer reloads it later.
     */
    private RxRefreshView<SectionProjectBean> mRefreshView;

    @Override
    public int getLayoutId() {
        return R.layout.tabs_view_home_page;
    }

    @Override
    protected void initView(ViewGroup parent) {
        super.initView(parent);
        findViewById(R.id.learner_btn_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(SearchActivity.class);
            }
        });
        final HomePageAdapter adapter = new HomePageAdapter(null);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter a, View view, int position) {
                // Rows built without a project have a null t, so taps on them do nothing.
                ProjectBean project = adapter.getItem(position).t;
                if (project != null) {
                    IntentInsHelper.forward(getActivity(), new Intent(), project);
                }
            }
        });
        mRefreshView = findViewById(R.id.refreshView);
        // The home page arrives as a single response, so there is no next page to load.
        mRefreshView.setLoadMoreEnable(false);
        mRefreshView.setAdapter(adapter);
        mRefreshView.setReclyViewSetting(RxRefreshView.ReclyViewSetting.createLinearSetting(getActivity()));
        mRefreshView.setDataListner(new RxRefreshView.DataListner<SectionProjectBean>() {
            @Override
            public Observable<List<SectionProjectBean>> loadData(int p) {
                // The page number p is ignored; every load requests the full home page.
                return MainAPI.getHomePage().map(new Function<List<JSONObject>, List<SectionProjectBean>>() {
                    @Override
                    public List<SectionProjectBean> apply(List<JSONObject> sections) {
                        return createSection(sections);
                    }
                }).compose(bindUntilOnDestoryEvent());
            }

            @Override
            public void compelete(List<SectionProjectBean> data) {

            }

            @Override
            public void error(Throwable e) {

            }
        });
        // Initial load, made once the adapter, layout and listener are all in place.
        mRefreshView.initData();
        // a login shows the learner's purchases
        LiveEventBus.get("login").observe(getActivity(), o -> mRefreshView.initData());
    }

    /**
     * Each section gives its heading, then its projects (the first and last with the card's
     * rounded edges, a single one rounded all round), or one empty row.
     */
    private List<SectionProjectBean> createSection(List<JSONObject> sections) {
        // For example, section X with three projects and section Y with none become: X heading,
        // top-bordered card, side-bordered card, bottom-bordered card, Y heading, one empty row.
        List<SectionProjectBean> rows = new ArrayList<>();
        for (JSONObject section : sections) {
            rows.add(new SectionProjectBean(section.getString("title")));
            // The shared helper parses the list array into projects. A section without a title key
            // gives a null heading text.
            List<ProjectBean> projects = ProjectDataHelper.formatProject(section.getJSONArray("list"));
            if (projects.isEmpty()) {
                // An empty section still gets a row without a project under its heading.
                rows.add(new SectionProjectBean(null, 0));
            }
            for (int i = 0; i < projects.size(); i++) {
                // Projects in the middle keep this default of side borders only.
                int background = R.drawable.press_left_right_border_press;
                // The single-project case is checked first, because with one project i is both the
                // first and the last index.
                if (projects.size() == 1) {
                    background = R.drawable.press_raidius_5_color_white;
                } else if (i == 0) {
                    background = R.drawable.press_bg_top_border_press;
                } else if (i == projects.size() - 1) {
                    background = R.drawable.press_bg_bottom_border_press;
                }
                rows.add(new SectionProjectBean(projects.get(i), background));
            }
        }
        return rows;
    }
}
