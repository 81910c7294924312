/*
 * Shows an empty titled page: the shared tabs_activity_title layout headed 关注的讲师, with no further
 * content.
 */
package com.draveno.main.view.activity;

import com.draveno.common.activity.BaseActivity;
import com.draveno.main.R;

/**
 * 关注的讲师
 */
public class FollowLectureActivity extends BaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.tabs_activity_title;
    }

    @Override
    public void init() {
        setTabTitle("关注的讲师");
    }
}
