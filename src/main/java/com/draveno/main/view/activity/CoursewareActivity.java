/*
 * Shows an empty titled page: the shared tabs_activity_title layout headed 课件下载, with no other
 * content.
 */
package com.draveno.main.view.activity;

import com.draveno.common.activity.BaseActivity;
import com.draveno.main.R;

/**
 * 课件下载
 */
public class CoursewareActivity extends BaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.tabs_activity_title;
    }

    @Override
    public void init() {
        setTabTitle("课件下载");
    }
}
