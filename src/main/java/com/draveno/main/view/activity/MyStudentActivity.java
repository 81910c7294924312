/*
 * Shows an empty titled page headed 我的学员; forward is the helper that opens it with a user id.
 */
package com.draveno.main.view.activity;

import android.content.Context;
import android.content.Intent;

import com.draveno.common.activity.BaseActivity;
import com.draveno.main.R;

/**
 * 我的学员
 */
public class MyStudentActivity extends BaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.tabs_activity_title;
    }

    @Override
    public void init() {
        setTabTitle("我的学员");
    }

    /**
     * Starts the page from the given context and passes the id in the extras under the key uid.
     */
    public static void forward(Context context, String uid) {
        Intent intent = new Intent(context, MyStudentActivity.class);
        intent.putExtra("uid", uid);
        context.startActivity(intent);
    }
}
