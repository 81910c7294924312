/*
 * It is registered under the route /main/CashActivity, not its class name, and shows the shared
 * title layout with its title.
 */
package com.draveno.main.spread.view.activity;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.draveno.common.activity.BaseActivity;
import com.draveno.main.R;

/**
 * 我的账户
 */
@Route(path = "/main/CashActivity")
public class MyAccoutActivity extends BaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.tabs_activity_title;
    }

    @Override
    public void init() {
        setTabTitle("我的账户");
    }
}
