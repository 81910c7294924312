/*
 * It has no route path, so it is opened by class; it shows the shared title layout with its title.
 */
package com.draveno.main.spread.view.activity;

import com.draveno.common.activity.BaseActivity;
import com.draveno.main.R;

/**
 * 提现
 */
public class GetMoneyActivity extends BaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.tabs_activity_title;
    }

    @Override
    public void init() {
        setTabTitle("提现");
    }
}
