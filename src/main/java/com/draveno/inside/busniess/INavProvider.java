/*
 * A routed service interface that hands out one view proxy through getShopBottomView.
 */
package com.draveno.inside.busniess;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.draveno.common.proxy.BaseViewProxy;

/**
 * 由路由提供的一块视图（会员、优惠券、拼团）
 */
public interface INavProvider extends IProvider {
    BaseViewProxy getShopBottomView();
}
