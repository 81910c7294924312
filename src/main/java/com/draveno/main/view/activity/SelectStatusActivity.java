package com.draveno.main.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.draveno.common.CommonAppConfig;
import com.draveno.common.activity.BaseActivity;
import com.draveno.common.business.acmannger.ActivityMannger;
import com.draveno.common.utils.RouteUtil;
import com.draveno.main.R;
import com.draveno.main.R2;

/**
 * The first screen of the login flow: the user says whether they are a learner or a teacher, and
 * the login screen opens with that status. A teacher's login ends on the teacher's home.
 */
@Route(path = "/main/SelectStatusActivty")
public class SelectStatusActivity extends BaseActivity {
    private static final int REQUEST_LOGIN = 1;
    @BindView(R2.id.select_student)
    LinearLayout selectStudent;
    @BindView(R2.id.select_teacher)
    LinearLayout selectTeacher;

    @Override
    public int getLayoutId() {
        return R.layout.activity_select_status;
    }

    @Override
    public void init() {
        selectStudent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toLogin(0);
            }
        });
        selectTeacher.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toLogin(1);
            }
        });
    }

    private void toLogin(int status) {
        Intent intent = new Intent(this, LoginActivity.class);
        intent.putExtra("status", status);
        startActivityForResult(intent, REQUEST_LOGIN);
    }

    /**
     * The login screen closes itself after a login; without one, this screen stays so the user
     * can choose again.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_LOGIN || !CommonAppConfig.isLogin()) {
            return;
        }
        if ("1".equals(CommonAppConfig.getmStatus())) {
            Intent intent = new Intent(this, TeacherMainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
        } else if (!hasMainActivity()) {
            RouteUtil.forwardMainByNewTask();
        }
        finish();
    }

    private boolean hasMainActivity() {
        for (Activity activity : ActivityMannger.getInstance().getActivityLinkedHashSet()) {
            if (activity instanceof MainActivity && !activity.isFinishing()) {
                return true;
            }
        }
        return false;
    }
}
