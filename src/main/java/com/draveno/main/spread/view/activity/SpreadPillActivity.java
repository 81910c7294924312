/*
 * Reached through its route path, it shows the shared title layout and sets its title in init,
 * with nothing else.
 */
package com.draveno.main.spread.view.activity;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.draveno.common.activity.BaseActivity;
import com.draveno.main.R;

/**
 * 推广海报
 */
@Route(path = "/main/SpreadPillActivity")
public class SpreadPillActivity extends BaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.tabs_activity_title;
    }

    @Override
    public void init() {
        setTabTitle("推广海报");
    }
}
