/*
 * Keeps view proxies in a LinkedHashMap keyed by tag in the order they were added, and attaches
 * them through the proxy's package-private attach. Activity events are sent to a copy of the
 * current proxies, so a proxy may add or remove proxies while handling one. Tags key the map, so
 * each proxy needs its own; getDefaultTag gives one per instance.
 */
package com.draveno.common.proxy;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import com.draveno.common.utils.ViewUtil;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 管理一组视图代理：加入、移除、显示、隐藏，并把 Activity 的事件转发给它们
 */
public abstract class BaseProxyMannger {
    private final FragmentActivity mActivity;
    private final Map<String, BaseViewProxy> mViewProxyMap = new LinkedHashMap<>();

    public BaseProxyMannger(FragmentActivity activity) {
        mActivity = activity;
    }

    /**
     * 同步加入：返回时代理的布局已加入 parent 并已 initView
     */
    public void addViewProxy(ViewGroup parent, BaseViewProxy proxy, String tag) {
        // Put into the map before attach, so the proxy already counts as present while its
        // initView runs.
        mViewProxyMap.put(tag, proxy);
        proxy.attach(mActivity, this, parent);
    }

    /**
     * 移出父容器并销毁；null 或不在此管理器中的代理忽略
     */
    public void removeViewProxy(BaseViewProxy proxy) {
        // remove on values() deletes the map entry too; false means the proxy was not here.
        if (proxy == null || !mViewProxyMap.values().remove(proxy)) {
            return;
        }
        ViewUtil.removeToParent(proxy.mContentView);
        proxy.onDestroy();
    }

    /**
     * 已加入的代理设为可见，否则加入 parent
     */
    public void show(ViewGroup parent, BaseViewProxy proxy, String tag) {
        // The tag is ignored for a proxy already present; show then only undoes hide.
        if (mViewProxyMap.containsValue(proxy)) {
            proxy.mContentView.setVisibility(View.VISIBLE);
        } else {
            addViewProxy(parent, proxy, tag);
        }
    }

    public void hide(BaseViewProxy proxy) {
        if (proxy != null && proxy.mContentView != null) {
            proxy.mContentView.setVisibility(View.GONE);
        }
    }

    /**
     * 从最后加入的代理开始询问，有一个处理了就返回 true
     */
    public boolean onBackPressed() {
        List<BaseViewProxy> proxies = proxies();
        // Newest first, so the proxy added last gets the back key first.
        for (int i = proxies.size() - 1; i >= 0; i--) {
            if (proxies.get(i).onBackPressed()) {
                return true;
            }
        }
        return false;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        for (BaseViewProxy proxy : proxies()) {
            proxy.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void onFinish() {
        for (BaseViewProxy proxy : proxies()) {
            proxy.onFinish();
        }
    }

    public void onDestroy() {
        List<BaseViewProxy> proxies = proxies();
        // Cleared first so removeViewProxy calls made from a proxy's onDestroy return early. Views
        // stay in their parents.
        mViewProxyMap.clear();
        for (BaseViewProxy proxy : proxies) {
            proxy.onDestroy();
        }
    }

    private List<BaseViewProxy> proxies() {
        return new ArrayList<>(mViewProxyMap.values());
    }
}
