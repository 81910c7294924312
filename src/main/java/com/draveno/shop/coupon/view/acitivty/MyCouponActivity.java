/*
 * Uses the shared titled-activity layout and only sets a fixed tab title in init; no other content
 * is loaded here.
 */
package com.draveno.shop.coupon.view.acitivty;

import com.draveno.common.activity.BaseActivity;
import com.draveno.main.R;

/**
 * 我的优惠券
 */
public class MyCouponActivity extends BaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.tabs_activity_title;
    }

    @Override
    public void init() {
        setTabTitle("我的优惠券");
    }
}
