/*
 * Teacher personal page showing the logged-in user's avatar and nickname with a sign-out button.
 * Signing out clears the stored login info, closes this page and opens the login screen.
 */
package com.draveno.main.view.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bumptech.glide.Glide;
import com.draveno.common.CommonAppConfig;
import com.draveno.common.activity.BaseActivity;
import com.draveno.common.bean.UserBean;
import com.draveno.common.utils.RouteUtil;
import com.draveno.main.R;

@Route(path = "/main/TeacherMeActivity")
public class TeacherMeActivity extends BaseActivity {
    @Override
    public void init() {
        UserBean bean= CommonAppConfig.getUserBean();
        ImageView imageView=findViewById(R.id.img_avator);
        Glide.with(imageView).load(bean.getAvatarThumb()).into(imageView);
        setTabTitle("个人中心");
        ((TextView)findViewById(R.id.tv_title)).setText(bean.getUserNiceName());
        findViewById(R.id.out_login_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              // Login data is cleared first, and this page is finished before login opens, so
              // pressing back from login cannot return to this page.
              CommonAppConfig.clearLoginInfo();
              finish();
              RouteUtil.forwardLogin();
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_teacher_me;
    }
}
