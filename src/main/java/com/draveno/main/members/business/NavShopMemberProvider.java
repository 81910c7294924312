/*
 * Found through its ARouter path, it hands course detail pages a ProjectVipViewProxy as their
 * bottom view, a new one on every call. Its init does nothing.
 */
package com.draveno.main.members.business;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.draveno.common.proxy.BaseViewProxy;
import com.draveno.inside.busniess.INavProvider;
import com.draveno.main.members.view.proxy.ProjectVipViewProxy;

/**
 * 会员课程在详情里显示的会员视图
 */
@Route(path = "/main/ProjectVipViewViewProxy")
public class NavShopMemberProvider implements INavProvider {
    @Override
    public BaseViewProxy getShopBottomView() {
        return new ProjectVipViewProxy();
    }

    @Override
    public void init(Context context) {
    }
}
