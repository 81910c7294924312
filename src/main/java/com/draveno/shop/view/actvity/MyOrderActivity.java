/*
 * Order screen on the shared titled-activity layout that only sets its title in init; the static
 * forward helper builds an explicit Intent carrying an int position and starts it.
 */
package com.draveno.shop.view.actvity;

import android.content.Context;
import android.content.Intent;

import com.draveno.common.activity.BaseActivity;
import com.draveno.main.R;

/**
 * 我的订单
 */
public class MyOrderActivity extends BaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.tabs_activity_title;
    }

    @Override
    public void init() {
        setTabTitle("我的订单");
    }

    public static void forward(Context context, int position) {
        Intent intent = new Intent(context, MyOrderActivity.class);
        intent.putExtra("position", position);
        context.startActivity(intent);
    }
}
