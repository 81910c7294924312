/*
 * Detail tip showing the project's group-work count from the inherited mData; initView and each
 * notifyDataChanged write it into the tip's format string, so mData must be set before the view is
 * built.
 */
package com.draveno.shop.view.proxy;

import android.view.ViewGroup;
import android.widget.TextView;

import com.draveno.detail.R;
import com.draveno.inside.bean.ProjectBean;
import com.draveno.inside.view.NotifyViewProxy;

/**
 * 项目的拼团人数
 */
public class GroupWorkViewProxy extends NotifyViewProxy<ProjectBean> {
    @Override
    public int getLayoutId() {
        return R.layout.view_detail_tip;
    }

    @Override
    protected void initView(ViewGroup parent) {
        notifyDataChanged();
    }

    @Override
    public void notifyDataChanged() {
        ((TextView) findViewById(R.id.tv_tip)).setText(getString(R.string.detail_group_work, mData.getPinkNum()));
    }
}
