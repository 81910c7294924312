package com.draveno.main.view.proxy.project;

import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.draveno.common.adapter.base.BaseReclyViewHolder;
import com.draveno.common.adapter.base.BaseRecyclerAdapter;
import com.draveno.common.custom.refresh.RxRefreshView;
import com.draveno.common.proxy.RxViewProxy;
import com.draveno.common.server.entity.Data;
import com.draveno.main.R;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;

/**
 * Abstract page-loading list of projects; subclasses supply getData(p) for each page. The
 * projects of a page are info[0].list of the reply; a failed reply gives an empty page.
 */
public abstract class ProjectListProxy extends RxViewProxy {
    private RxRefreshView<JSONObject> mRefreshView;
    private boolean mIsFromTeacher;
    private String mEmptyHint;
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
        mRefreshView.setAdapter(new BaseRecyclerAdapter<JSONObject, BaseReclyViewHolder>(null) {
            @Override
            public int getLayoutId() {
                return R.layout.item_teacher_live_project_course;
            }

            @Override
            protected void convert(@NonNull BaseReclyViewHolder helper, JSONObject item) {
                helper.setText(R.id.tv_title, item.getString("title"));
                helper.setImageUrl(item.getString("thumb"), R.id.img_thumb);
            }
        });
        mRefreshView.setNoDataTip(mEmptyHint);
        mRefreshView.setDataListner(new RxRefreshView.DataListner<JSONObject>() {
            @Override
            public Observable<List<JSONObject>> loadData(int p) {
                return getData(p).map(new Function<Data<JSONObject>, List<JSONObject>>() {
                    @Override
                    public List<JSONObject> apply(Data<JSONObject> data) {
                        JSONObject info = data.getCode() == 0 ? data.getInfo_0() : null;
                        JSONArray list = info != null ? info.getJSONArray("list") : null;
                        return list != null ? list.toJavaList(JSONObject.class) : new ArrayList<JSONObject>();
                    }
                }).compose(ProjectListProxy.this.<List<JSONObject>>bindUntilOnDestoryEvent());
            }

            @Override
            public void compelete(List<JSONObject> data) {

            }

            @Override
            public void error(Throwable e) {

            }
        });
    }

    public abstract Observable<Data<JSONObject>> getData(int p);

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

    public void setEmptyHint(String emptyHint) {
        mEmptyHint = emptyHint;
    }

    public void setFromTeacher(boolean fromTeacher) {
        mIsFromTeacher = fromTeacher;
    }

    public void setNeedWatchGradleChange(boolean needWatchGradleChange) {
        mNeedWatchGradleChange = needWatchGradleChange;
    }
}
