package com.draveno.shop.coupon.api;

import com.draveno.common.server.MapBuilder;
import com.draveno.common.server.RequestFactory;
import com.draveno.shop.coupon.bean.CouponBean;

import io.reactivex.Observable;

import java.util.List;

public class CouponAPI {

    /**
     * The welcome coupons the server has just given the user; empty once they were given.
     */
    public static Observable<List<CouponBean>> getRewardCouponList() {
        return RequestFactory.getRequestManager().get("Coupon.GetReward",
                MapBuilder.factory().build(), CouponBean.class, false);
    }
}
