package com.draveno.homework.wrongtopic.view.activity;

import com.draveno.common.activity.BaseActivity;
import com.draveno.homework.R;

/**
 * 错题集
 */
public class MyWrongQuestionActivity extends BaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.tabs_activity_title;
    }

    @Override
    public void init() {
        setTabTitle("错题集");
    }
}
