package com.draveno.main.view.activity;

import com.draveno.common.CommonAppConfig;
import com.draveno.common.activity.BaseActivity;
import com.draveno.common.bean.ConfigBean;
import com.draveno.common.server.observer.DefaultObserver;
import com.draveno.main.R;
import com.draveno.main.api.MainAPI;

/**
 * The app's start: loads the server config, then opens the teacher's home for a logged-in
 * teacher and the main screen for everyone else.
 */
public class LauncherActivity extends BaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_launcher;
    }

    @Override
    public void init() {
        // Without a config the app still starts; the version check and third-party login are then
        // skipped.
        MainAPI.getConfig().compose(bindToLifecycle()).subscribe(new DefaultObserver<ConfigBean>() {
            @Override
            public void onNext(ConfigBean configBean) {
                forward();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                forward();
            }
        });
    }

    private void forward() {
        boolean teacher = CommonAppConfig.isLogin() && "1".equals(CommonAppConfig.getmStatus());
        startActivity(teacher ? TeacherMainActivity.class : MainActivity.class);
        finish();
    }
}
