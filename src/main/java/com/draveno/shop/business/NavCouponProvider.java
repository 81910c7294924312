/*
 * Registered with ARouter under a shop path, it returns a new coupon view proxy each time its
 * bottom shop view is asked for; init needs no setup.
 */
package com.draveno.shop.business;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.draveno.common.proxy.BaseViewProxy;
import com.draveno.inside.busniess.INavProvider;
import com.draveno.shop.view.proxy.CouponViewProxy;

/**
 * 有优惠券的项目在详情里显示的优惠券视图
 */
@Route(path = "/shop/Coupon")
public class NavCouponProvider implements INavProvider {
    @Override
    public BaseViewProxy getShopBottomView() {
        return new CouponViewProxy();
    }

    @Override
    public void init(Context context) {
    }
}
