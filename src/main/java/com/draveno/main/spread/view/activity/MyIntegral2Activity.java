/*
 * Shows the shared title layout with its title set in init; forward is the way in from other
 * screens.
 */
package com.draveno.main.spread.view.activity;

import android.content.Context;
import android.content.Intent;

import com.draveno.common.activity.BaseActivity;
import com.draveno.main.R;

/**
 * 我的积分
 */
public class MyIntegral2Activity extends BaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.tabs_activity_title;
    }

    @Override
    public void init() {
        setTabTitle("我的积分");
    }

    public static void forward(Context context, float integral) {
        Intent intent = new Intent(context, MyIntegral2Activity.class);
        // The value travels as a float extra under the key "integral".
        intent.putExtra("integral", integral);
        context.startActivity(intent);
    }
}
