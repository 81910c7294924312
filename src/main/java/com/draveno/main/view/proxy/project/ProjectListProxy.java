/*
 * Builds a paged, refreshable list of projects on an RxRefreshView. For each page number the
 * refresh view asks for, the subclass's getData supplies the request, and the reply is mapped to
 * ProjectBean items. The empty hint and teacher flag are read only in initView, so their setters
 * must run before the view is built. initData restarts the refresh and is triggered when the page
 * becomes visible, on a login event, and on a push_id event when watching is on. A tap hands the
 * tapped project to the detail helper.
 */
package com.draveno.main.view.proxy.project;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;

import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.draveno.common.custom.refresh.RxRefreshView;
import com.draveno.common.proxy.RxViewProxy;
import com.draveno.common.server.entity.Data;
import com.draveno.detail.business.IntentInsHelper;
import com.draveno.inside.bean.ProjectBean;
import com.draveno.inside.busniess.data.ProjectDataHelper;
import com.draveno.main.R;
import com.draveno.main.adapter.ProjectListAdapter;
import com.jeremyliao.liveeventbus.LiveEventBus;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;

/**
 * Abstract page-loading list of projects; subclasses supply getData(p) for each page. The
 * projects of a page are info[0].list of the reply; a failed reply gives an empty page. A project
 * opens its detail.
 */
public abstract class ProjectListProxy extends RxViewProxy implements BaseQuickAdapter.OnItemClickListener {
    private RxRefreshView<ProjectBean> mRefreshView;
    private ProjectListAdapter mProjectListAdapter;
    private boolean mIsFromTeacher;
    private String mEmptyHint;
    /**
     * Read only in initView: when set, a change of grade ("push_id") reloads the list.
     */
    private boolean mNeedWatchGradleChange = true;

    @Override
    public int getLayoutId() {
        return R.layout.view_single_refresh;
    }

    @Override
    protected void initView(ViewGroup parent) {
        super.initView(parent);
        mRefreshView = findViewById(R.id.refreshView);
        mRefreshView.setReclyViewSetting(RxRefreshView.ReclyViewSetting.createLinearSetting(getActivity(), 0));
        // The adapter starts with no items; the refresh view fills it as pages load.
        mProjectListAdapter = new ProjectListAdapter(null);
        mProjectListAdapter.setOnItemClickListener(this);
        mRefreshView.setAdapter(mProjectListAdapter);
        // a lecturer's page gives no hint of its own
        if (!TextUtils.isEmpty(mEmptyHint)) {
            // An explicit hint wins over the teacher default; with neither set, no tip is set
            // here.
            mRefreshView.setNoDataTip(mEmptyHint);
        } else if (mIsFromTeacher) {
            mRefreshView.setNoDataTip(R.string.learner_teacher_no_course);
        }
        mRefreshView.setDataListner(new RxRefreshView.DataListner<ProjectBean>() {
            @Override
            public Observable<List<ProjectBean>> loadData(int p) {
                return getData(p).map(new Function<Data<JSONObject>, List<ProjectBean>>() {
                    @Override
                    public List<ProjectBean> apply(Data<JSONObject> data) {
                        // A non-zero code is treated like a missing info object: for example, code
                        // 1 yields an empty list rather than an error, so the refresh view
                        // receives an empty page instead of a failure.
                        JSONObject info = data.getCode() == 0 ? data.getInfo_0() : null;
                        return info != null ? ProjectDataHelper.formatProject(info.getJSONArray("list")) : new ArrayList<ProjectBean>();
                    }
                }).compose(bindUntilOnDestoryEvent());
            }

            // Completion and errors get no extra handling in this class.
            @Override
            public void compelete(List<ProjectBean> data) {

            }

            @Override
            public void error(Throwable e) {

            }
        });
        // a login reloads the list with the learner's purchases
        LiveEventBus.get("login").observe(getActivity(), o -> initData());
        // Both observers use the activity as their lifecycle owner, so they live as long as the
        // activity; each event calls initData, which does nothing before the refresh view exists.
        if (mNeedWatchGradleChange) {
            LiveEventBus.get("push_id").observe(getActivity(), new Observer<Object>() {
                @Override
                public void onChanged(@Nullable Object o) {
                    initData();
                }
            });
        }
    }

    /**
     * Called by the refresh view with the page number to load; each call must return a request for
     * that page.
     */
    public abstract Observable<Data<JSONObject>> getData(int p);

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // The project at the tapped position is taken from the adapter's current items and passed
        // with a new empty Intent.
        IntentInsHelper.forward(getActivity(), new Intent(), mProjectListAdapter.getItem(position));
    }

    /**
     * Reloads page 1 each time the page becomes visible.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            initData();
        }
    }

    /**
     * Does nothing until the list's view exists.
     */
    public void initData() {
        if (mRefreshView != null) {
            mRefreshView.startRefresh();
        }
    }

    /**
     * Read only in initView, so it must be set before the view is built.
     */
    public void setEmptyHint(String emptyHint) {
        mEmptyHint = emptyHint;
    }

    /**
     * Read only in initView, and only when no explicit empty hint was set.
     */
    public void setFromTeacher(boolean fromTeacher) {
        mIsFromTeacher = fromTeacher;
    }

    public void setNeedWatchGradleChange(boolean needWatchGradleChange) {
        mNeedWatchGradleChange = needWatchGradleChange;
    }
}
