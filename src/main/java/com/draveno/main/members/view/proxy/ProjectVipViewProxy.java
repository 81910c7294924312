package com.draveno.main.members.view.proxy;

import android.view.ViewGroup;

import com.alibaba.android.arouter.launcher.ARouter;
import com.draveno.common.proxy.BaseViewProxy;
import com.draveno.main.R;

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
        mContentView.setOnClickListener(v -> ARouter.getInstance().build("/main/MyVip").navigation(getActivity()));
    }

    @Override
    protected boolean shouldBindButterKinfe() {
        return false;
    }
}
