package com.draveno.main.view.activity;

import android.view.View;

import com.draveno.common.activity.BaseActivity;
import com.draveno.main.R;
import com.jeremyliao.liveeventbus.LiveEventBus;

/**
 * Settings. Logging out is announced on "out_login"; the main screen clears the login and opens
 * the login flow.
 */
public class SettingActivity extends BaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_setting;
    }

    @Override
    public void init() {
        setTabTitle(R.string.setting_title);
        findViewById(R.id.btn_logout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LiveEventBus.get("out_login").post(true);
            }
        });
    }
}
