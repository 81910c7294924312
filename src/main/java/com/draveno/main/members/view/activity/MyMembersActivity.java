/*
 * Shows the shared tabs_activity_title layout with the title set in init; no other content is set
 * up here.
 */
package com.draveno.main.members.view.activity;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.draveno.common.activity.BaseActivity;
import com.draveno.main.R;

/**
 * 我的会员
 */
@Route(path = "/main/MyVip")
public class MyMembersActivity extends BaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.tabs_activity_title;
    }

    @Override
    public void init() {
        setTabTitle("我的会员");
    }
}
