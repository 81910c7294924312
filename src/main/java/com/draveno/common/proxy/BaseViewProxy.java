/*
 * A piece of UI that lives inside an Activity the way a Fragment would: attach inflates
 * getLayoutId into the given parent and initialises it, the Activity helpers delegate to the
 * activity given at attach, and lifecycle calls come from the owning manager. Each proxy can
 * lazily own a child manager; back presses, activity results, finish and destroy are forwarded to
 * it, so nested proxies follow their parent. Until attach has run, mActivity and mContentView are
 * null and every helper that uses them fails.
 */
package com.draveno.common.proxy;

import android.content.Intent;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import com.draveno.common.CommonAppConfig;
import com.draveno.common.utils.ViewUtil;

import java.util.HashMap;
import java.util.Map;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * 视图代理：像 Fragment 一样管理一块布局，由 BaseProxyMannger 加入父容器并转发生命周期。
 * 加入时依次：设置 Activity 和管理器、加载布局、ButterKnife 绑定、initView。
 */
public abstract class BaseViewProxy {
    protected ViewGroup mContentView;
    private FragmentActivity mActivity;
    private BaseProxyMannger mViewProxyMannger;
    private BaseProxyMannger mViewProxyChildMannger;
    private Map<String, Object> mArgMap;
    private Unbinder mUnbinder;
    private boolean mIsInit;
    private boolean mIsAdd;
    /**
     * -1 lets ViewGroup.addView append; other values are indexes in the parent at attach time.
     */
    private int mAddPosition = -1;

    public abstract int getLayoutId();

    /**
     * 布局已加载并绑定之后调用
     */
    protected void initView(ViewGroup parent) {
    }

    protected boolean shouldBindButterKinfe() {
        return true;
    }

    /**
     * 由管理器调用，同步完成加入
     */
    void attach(FragmentActivity activity, BaseProxyMannger mannger, ViewGroup parent) {
        mActivity = activity;
        mViewProxyMannger = mannger;
        mIsAdd = true;
        // The layout root must be a ViewGroup because of the cast; inflating with the parent but
        // attachToRoot false gives the root layout params matching that parent without adding it
        // yet.
        mContentView = (ViewGroup) activity.getLayoutInflater().inflate(getLayoutId(), parent, false);
        // An index beyond the parent's child count makes addView throw.
        parent.addView(mContentView, mAddPosition);
        if (shouldBindButterKinfe()) {
            // Binding happens before initView, so bound fields are ready there.
            mUnbinder = ButterKnife.bind(this, mContentView);
        }
        initView(parent);
        // Set only after initView returns.
        mIsInit = true;
    }

    /**
     * 加入父容器时的位置，默认 -1 加在最后
     */
    public void setAddPosition(int addPosition) {
        mAddPosition = addPosition;
    }

    /**
     * 把已加入的布局移到新的父容器
     */
    public void changeViewParent(ViewGroup parent) {
        ViewUtil.removeToParent(mContentView);
        // Appended at the end; mAddPosition is not used here.
        parent.addView(mContentView);
    }

    public <T extends View> T findViewById(int id) {
        return mContentView.findViewById(id);
    }

    public FragmentActivity getActivity() {
        return mActivity;
    }

    public Intent getIntent() {
        return mActivity.getIntent();
    }

    public Resources getResources() {
        return mActivity.getResources();
    }

    public String getString(int resId) {
        return mActivity.getString(resId);
    }

    public String getString(int resId, Object... args) {
        return mActivity.getString(resId, args);
    }

    public void startActivity(Class<?> cls) {
        mActivity.startActivity(new Intent(mActivity, cls));
    }

    public void startActivityForResult(Intent intent, int requestCode) {
        mActivity.startActivityForResult(intent, requestCode);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (mViewProxyChildMannger != null) {
            mViewProxyChildMannger.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * 返回 true 表示已经处理了返回键
     */
    public boolean onBackPressed() {
        // Only the child manager is asked; subclasses override to handle the key themselves.
        return mViewProxyChildMannger != null && mViewProxyChildMannger.onBackPressed();
    }

    /**
     * 所在的 Activity 关闭时，在 onDestroy 之前调用
     */
    public void onFinish() {
        if (mViewProxyChildMannger != null) {
            mViewProxyChildMannger.onFinish();
        }
    }

    public void onDestroy() {
        // Children are destroyed before this proxy's views are unbound.
        if (mViewProxyChildMannger != null) {
            mViewProxyChildMannger.onDestroy();
        }
        if (mUnbinder != null) {
            mUnbinder.unbind();
            mUnbinder = null;
        }
    }

    /**
     * 在 ViewPager 中是否为当前页
     */
    public void setUserVisibleHint(boolean isVisibleToUser) {
    }

    /**
     * 每个实例不同
     */
    public String getDefaultTag() {
        // Class name plus decimal identity hash code, e.g. com.example.HomeProxy@123456789.
        return getClass().getName() + "@" + System.identityHashCode(this);
    }

    public Map<String, Object> getArgMap() {
        // Created on first use, so a proxy that never takes arguments holds no map.
        if (mArgMap == null) {
            mArgMap = new HashMap<>();
        }
        return mArgMap;
    }

    public void putArgs(String key, Object value) {
        getArgMap().put(key, value);
    }

    /**
     * 参数变化后刷新
     */
    public void notifyDataChanged() {
    }

    public boolean isInit() {
        return mIsInit;
    }

    public boolean isAdd() {
        return mIsAdd;
    }

    /**
     * 管理本代理的管理器
     */
    public BaseProxyMannger getViewProxyMannger() {
        return mViewProxyMannger;
    }

    /**
     * 本代理自己的管理器，其中的代理随本代理销毁
     */
    public BaseProxyMannger getViewProxyChildMannger() {
        if (mViewProxyChildMannger == null) {
            // Uses the activity from attach, so call this only after the proxy is attached.
            mViewProxyChildMannger = new ViewProxyMannger(mActivity);
        }
        return mViewProxyChildMannger;
    }

    public void setDefaultStatusBarPadding() {
        // Top padding becomes the status bar height; the other three sides keep their values.
        mContentView.setPadding(mContentView.getPaddingLeft(), CommonAppConfig.statuBarHeight(),
                mContentView.getPaddingRight(), mContentView.getPaddingBottom());
    }
}
