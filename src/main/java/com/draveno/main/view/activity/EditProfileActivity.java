/*
 * Prefills the nickname field from the stored user bean. On commit it sends the edited text to the
 * server through a dialog observer tied to the activity's lifetime. Only a true reply closes the
 * page; a false one leaves the text in place.
 */
package com.draveno.main.view.activity;

import android.view.View;
import android.widget.EditText;

import com.draveno.common.CommonAppConfig;
import com.draveno.common.activity.BaseActivity;
import com.draveno.common.server.observer.DialogObserver;
import com.draveno.main.R;
import com.draveno.main.api.MainAPI;

/**
 * 编辑资料: changes the nickname; a saved change returns RESULT_OK, so the caller reloads.
 */
public class EditProfileActivity extends BaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.centre_activity_edit_profile;
    }

    @Override
    public void init() {
        setTabTitle("编辑资料");
        final EditText name = findViewById(R.id.centre_et_name);
        name.setText(CommonAppConfig.getUserBean().getUserNiceName());
        findViewById(R.id.btn_commit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is sent exactly as typed, including an empty name.
                // bindUntilOnDestoryEvent drops the reply if the activity is destroyed first.
                MainAPI.setNickname(name.getText().toString())
                        .compose(bindUntilOnDestoryEvent())
                        .subscribe(new DialogObserver<Boolean>(EditProfileActivity.this) {
                            @Override
                            public void onNextTo(Boolean succ) {
                                // On a false reply no result is set, so if the user then backs out
                                // the caller receives RESULT_CANCELED and does not reload.
                                if (succ) {
                                    setResult(RESULT_OK);
                                    finish();
                                }
                            }
                        });
            }
        });
    }
}
