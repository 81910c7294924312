/*
 * Package detail screen built on the generic detail activity: it adds a second tab listing the
 * package's projects and feeds that tab the project list each time the details reload.
 */
package com.draveno.detail.packge.view.activity;

import com.draveno.common.proxy.BaseViewProxy;
import com.draveno.detail.R;
import com.draveno.detail.packge.view.proxy.PackgeProjectViewProxy;
import com.draveno.detail.view.activity.BaseInsDetailActivity;
import com.draveno.inside.bean.PackgeBean;

import java.util.List;

/**
 * 套餐详情页：简介和套餐中的项目
 */
public class PackgeInsDetailActivity extends BaseInsDetailActivity<PackgeBean> {
    private PackgeProjectViewProxy mPackgeProjectViewProxy;

    @Override
    public void init() {
        super.init();
        setTabTitle(getString(R.string.packge_detail));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_ins_detail;
    }

    @Override
    public void loadViewProxy(List<BaseViewProxy> viewProxyList) {
        // super adds the introduction tab first, so the tab order matches the two titles returned
        // below.
        super.loadViewProxy(viewProxyList);
        mPackgeProjectViewProxy = new PackgeProjectViewProxy();
        viewProxyList.add(mPackgeProjectViewProxy);
    }

    @Override
    public String[] getTitleArray() {
        return new String[]{getString(R.string.introduction), getString(R.string.packge_project)};
    }

    @Override
    public void refreshData(PackgeBean bean) {
        super.refreshData(bean);
        // super stores the bean and updates the buy bar before the project list is pushed to the
        // tab.
        mPackgeProjectViewProxy.setData(bean.getProjectBeanList());
    }
}
