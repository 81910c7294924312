/*
 * ARouter provider that returns a new group-work view proxy on each getShopBottomView call; its
 * init does nothing.
 */
package com.draveno.shop.business;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.draveno.common.proxy.BaseViewProxy;
import com.draveno.inside.busniess.INavProvider;
import com.draveno.shop.view.proxy.GroupWorkViewProxy;

/**
 * 拼团项目在详情里显示的拼团视图
 */
@Route(path = "/shop/GroupWorkViewproxy")
public class NavGroupWorkProvider implements INavProvider {
    @Override
    public BaseViewProxy getShopBottomView() {
        return new GroupWorkViewProxy();
    }

    @Override
    public void init(Context context) {
    }
}
