/*
 * Reads a title and a serializable data provider from its extras. It then hosts a paged project
 * list proxy in centre_container, and each page number is fetched by delegating to that provider.
 * When the list is empty, the hint asks the user to take a course.
 */
package com.draveno.main.view.activity;

import android.content.Context;
import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.draveno.common.activity.BaseActivity;
import com.draveno.common.server.entity.Data;
import com.draveno.main.R;
import com.draveno.main.api.project.IProjectDataProvider;
import com.draveno.main.view.proxy.project.ProjectListProxy;

import io.reactivex.Observable;

/**
 * A project list under the given title; the provider gives its pages.
 */
public class ProjectListActivity extends BaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.centre_activity_project_list;
    }

    @Override
    public void init() {
        setTabTitle(getIntent().getStringExtra("title"));
        // The provider travels in the Intent as a Serializable, so every implementation must be
        // Serializable and arrives here rebuilt from the extras.
        final IProjectDataProvider provider = (IProjectDataProvider) getIntent().getSerializableExtra("provider");
        ProjectListProxy proxy = new ProjectListProxy() {
            @Override
            public Observable<Data<JSONObject>> getData(int p) {
                // Each page request is handed to the provider unchanged.
                return provider.getData(p);
            }
        };
        proxy.setEmptyHint(getString(R.string.no_course_please_take_course));
        getViewProxyMannger().addViewProxy(findViewById(R.id.centre_container), proxy, proxy.getDefaultTag());
        // The first page is requested only once the proxy is attached to its container.
        proxy.initData();
    }

    /**
     * Puts title and provider under the same keys that init reads.
     */
    public static void forward(Context context, String title, IProjectDataProvider provider) {
        Intent intent = new Intent(context, ProjectListActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("provider", provider);
        context.startActivity(intent);
    }
}
