/*
 * Course detail page on the shared detail base for CourseBean; it only sets the title and layout.
 */
package com.draveno.detail.course.view.activity;

import com.draveno.detail.R;
import com.draveno.detail.view.activity.BaseInsDetailActivity;
import com.draveno.inside.bean.CourseBean;

/**
 * 课程详情页
 */
public class CourseInsDeatailActivity extends BaseInsDetailActivity<CourseBean> {

    @Override
    public void init() {
        // Base setup runs first, then the tab title is set.
        super.init();
        setTabTitle(getString(R.string.course_detail));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_ins_detail;
    }
}
