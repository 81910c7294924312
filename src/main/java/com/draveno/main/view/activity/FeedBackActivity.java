/*
 * Shows an empty titled page: the shared tabs_activity_title layout headed 意见反馈, with no other
 * content.
 */
package com.draveno.main.view.activity;

import com.draveno.common.activity.BaseActivity;
import com.draveno.main.R;

/**
 * 意见反馈
 */
public class FeedBackActivity extends BaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.tabs_activity_title;
    }

    @Override
    public void init() {
        setTabTitle("意见反馈");
    }
}
