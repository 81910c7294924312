/*
 * Pager adapter whose page objects are the proxies themselves, matched to views by their content
 * view. Pages are created through the manager once and afterwards only detached and reattached, so
 * a proxy keeps its state while off screen.
 */
package com.draveno.common.proxy;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.List;

/**
 * 每页一个视图代理。第一次显示时由管理器加入，之后只重新挂上它的布局；
 * 当前页变化时通知新旧两页 setUserVisibleHint。
 */
public class ViewProxyPageAdapter extends PagerAdapter {
    private final BaseProxyMannger mMannger;
    private final List<? extends BaseViewProxy> mList;
    private BaseViewProxy mPrimaryProxy;

    public ViewProxyPageAdapter(BaseProxyMannger mannger, List<? extends BaseViewProxy> list) {
        mMannger = mannger;
        // The list is kept, not copied; changing it needs notifyDataSetChanged as with any
        // PagerAdapter.
        mList = list;
    }

    public void attachViewPager(ViewPager viewPager) {
        viewPager.setAdapter(this);
    }

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        BaseViewProxy proxy = mList.get(position);
        if (!proxy.isAdd()) {
            // Added under its default tag, so it joins the manager's event forwarding.
            mMannger.addViewProxy(container, proxy, proxy.getDefaultTag());
        } else if (proxy.mContentView.getParent() == null) {
            // Reattaches a page that destroyItem removed.
            container.addView(proxy.mContentView);
        }
        return proxy;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // Only the view leaves; the proxy stays in the manager and is not destroyed.
        container.removeView(((BaseViewProxy) object).mContentView);
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == ((BaseViewProxy) object).mContentView;
    }

    @Override
    public void setPrimaryItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        super.setPrimaryItem(container, position, object);
        // ViewPager calls this on every layout pass; the check sends hints only when the page
        // changes.
        if (object == mPrimaryProxy) {
            return;
        }
        if (mPrimaryProxy != null) {
            mPrimaryProxy.setUserVisibleHint(false);
        }
        mPrimaryProxy = (BaseViewProxy) object;
        mPrimaryProxy.setUserVisibleHint(true);
    }
}
