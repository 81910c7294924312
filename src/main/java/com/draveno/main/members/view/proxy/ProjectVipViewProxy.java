/*
 * Inflates view_project_vip and makes the whole bar open MyMembersActivity on a tap.
 */
package com.draveno.main.members.view.proxy;

import android.view.ViewGroup;

import com.draveno.common.proxy.BaseViewProxy;
import com.draveno.main.R;
import com.draveno.main.members.view.activity.MyMembersActivity;

/**
 * 会员课程的提示条，点击去开通会员
 */
public class ProjectVipViewProxy extends BaseViewProxy {
    @Override
    public int getLayoutId() {
        return R.layout.view_project_vip;
    }

    @Override
    protected void initView(ViewGroup parent) {
        mContentView.setOnClickListener(v -> startActivity(MyMembersActivity.class));
    }

    @Override
    protected boolean shouldBindButterKinfe() {
        return false;
    }
}
