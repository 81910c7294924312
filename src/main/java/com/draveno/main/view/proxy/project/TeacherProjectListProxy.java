/*
 * Abstract screen that shows TeacherProjectBean items in an RxRefreshView, while subclasses supply
 * each page through getData. initView creates the adapter, sets a linear layout, registers the
 * page loader and applies the empty hint. Unless switched off, it also listens for "push_id" bus
 * events, and each event reloads the list. setEmptyHint and setNeedWatchGradleChange are read only
 * in initView, so they must be called before it. A refresh starts when the screen becomes visible
 * to the user or when initData is called.
 */
package com.draveno.main.view.proxy.project;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.draveno.common.custom.refresh.RxRefreshView;
import com.draveno.common.proxy.RxViewProxy;
import com.draveno.common.utils.RouteUtil;
import com.draveno.detail.R;
import com.draveno.detail.R2;
import com.draveno.inside.bean.TeacherProjectBean;
import com.draveno.main.adapter.TeacherProjectListAdapter;

import io.reactivex.Observable;

import java.util.List;

public abstract class TeacherProjectListProxy extends RxViewProxy implements BaseQuickAdapter.OnItemClickListener, BaseQuickAdapter.OnItemChildClickListener {

    /**
     * Assigned by TeacherProjectListProxy_ViewBinding and null before binding and after unbind,
     * which is why the refresh entry points check it.
     */
    @BindView(R2.id.refreshView)
    RxRefreshView<TeacherProjectBean> mRefreshView;
    private TeacherProjectListAdapter mProjectListAdapter;
    private boolean mIsFromTeacher;
    /**
     * If null or empty, the RxRefreshView keeps its own no-data tip.
     */
    private String mEmptyHint;
    /**
     * Defaults to true, so a "push_id" listener is registered unless it is switched off before
     * initView.
     */
    private boolean mNeedWatchGradleChange=true;
    /**
     * Holds the registered observer so onDestroy can remove that same instance; it stays null when
     * watching is off.
     */
    private Observer<Object> mPushIdObserver;

    @Override
    public int getLayoutId() {
        return R.layout.view_single_refresh;
    }

    @Override
    protected void initView(ViewGroup viewGroup) {
        super.initView(viewGroup);
        // The adapter starts with no data, and rows arrive through loadData.
        mProjectListAdapter = new TeacherProjectListAdapter(null);
        mRefreshView.setAdapter(mProjectListAdapter);
        mRefreshView.setReclyViewSetting(RxRefreshView.ReclyViewSetting.createLinearSetting(getActivity(), 0));
        mRefreshView.setDataListner(new RxRefreshView.DataListner<TeacherProjectBean>() {
            @Override
            public Observable<List<TeacherProjectBean>> loadData(int p) {
                // p is the page number requested by RxRefreshView and is passed through unchanged.
                return valueGetData(p);
            }

            @Override
            public void compelete(List<TeacherProjectBean> list) {

            }

            @Override
            public void error(Throwable error) {

            }
        });
        if (!TextUtils.isEmpty(mEmptyHint)) {
            mRefreshView.setNoDataTip(mEmptyHint);
        }
        mProjectListAdapter.setOnItemClickListener(this);
        mProjectListAdapter.setOnItemChildClickListener(this);
        if(mNeedWatchGradleChange){
            // Observed until this proxy is destroyed (onDestroy removes it), not for the
            // activity's life. Each "push_id" event reloads the list.
            LiveEventBus.get("push_id").observeForever(mPushIdObserver = new Observer<Object>() {
                @Override
                public void onChanged(@Nullable Object o) {
                    mRefreshView.initData();
                }
            });
        }
    }

    public void setNeedWatchGradleChange(boolean needWatchGradleChange) {
        mNeedWatchGradleChange = needWatchGradleChange;
    }

    private Observable<List<TeacherProjectBean>> valueGetData(int p) {
        // Every page stream from a subclass is composed with the proxy's bindUntilOnDestoryEvent
        // transformer before RxRefreshView subscribes to it.
        return getData(p).compose(bindUntilOnDestoryEvent());
    }

    /**
     * Implementations return the list for page p, and RxRefreshView receives what it emits.
     */
    public abstract Observable<List<TeacherProjectBean>> getData(int p);

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // This can be called before views are bound, so the null check prevents a refresh on a
        // missing view.
        if (isVisibleToUser && mRefreshView != null) {
            mRefreshView.startRefresh();
        }
    }

    public void setEmptyHint(String emptyHint) {
        mEmptyHint = emptyHint;
    }

    @Override
    public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
        TeacherProjectBean item = mProjectListAdapter.getItem(position);
        // Items with islive equal to 2 do nothing, and any other value sends the item as the
        // "bean" parcelable to forwardPreLive.
        if(item.getIslive()==2){
            return;
        }else{
            Bundle bundle = new Bundle();
            bundle.putParcelable("bean",item);
            RouteUtil.forwardPreLive(bundle);
        }
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {

    }

    /**
     * This refresh is for callers outside the class and does nothing while the view is unbound.
     */
    public void initData() {
        if (mRefreshView != null) {
            mRefreshView.startRefresh();
        }
    }

    public void setFromTeacher(boolean fromTeacher) {
        mIsFromTeacher = fromTeacher;

    }

    @Override
    public void onDestroy() {
        // The observer is null when watching was turned off or initView never ran, so removal is
        // skipped.
        if (mPushIdObserver != null) {
            LiveEventBus.get("push_id").removeObserver(mPushIdObserver);
        }
        super.onDestroy();
    }
}
