/*
 * Hosts the after-class homework screen; the shown code only sets the layout and the title.
 */
package com.draveno.homework.view.activity;

import com.draveno.common.activity.BaseActivity;
import com.draveno.homework.R;

/**
 * 课后作业
 */
public class MyHomeWorkActivity extends BaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.tabs_activity_title;
    }

    @Override
    public void init() {
        setTabTitle("课后作业");
    }
}
