package com.draveno.main.view.activity;

import android.content.Context;
import android.content.Intent;

import com.draveno.common.activity.BaseActivity;
import com.draveno.main.R;
import com.draveno.main.api.project.IProjectDataProvider;

/**
 * A project list under the given title; the provider gives its pages.
 */
public class ProjectListActivity extends BaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.tabs_activity_title;
    }

    @Override
    public void init() {
        setTabTitle(getIntent().getStringExtra("title"));
    }

    public static void forward(Context context, String title, IProjectDataProvider provider) {
        Intent intent = new Intent(context, ProjectListActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("provider", provider);
        context.startActivity(intent);
    }
}
