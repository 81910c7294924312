package com.draveno.main.view.activity;

import android.content.Intent;

import com.draveno.main.R;
import com.draveno.main.api.MainAPI;

import io.reactivex.Observable;

/**
 * Resets a forgotten password with the phone and an SMS code. The form is the register form; on
 * success the phone and the new password go back to the password login page.
 */
public class ForgetPwdActivity extends RegisterActivity {

    @Override
    public void init() {
        super.init();
        mTvTitle.setText(R.string.forget_pwd_title);
        mTvPwd.setHint(R.string.forget_pwd_new_hint);
        mBtnCommit.setText(R.string.forget_pwd_commit);
    }

    @Override
    protected Observable<Boolean> sendCode(String phone) {
        return MainAPI.getForgetCode(phone);
    }

    @Override
    protected Observable<Boolean> submit(String phone, String pwd, String code) {
        return MainAPI.findPassword(phone, pwd, code);
    }

    @Override
    protected void onCommitted(String phone, String pwd) {
        Intent data = new Intent();
        data.putExtra("phone", phone);
        data.putExtra("pwd", pwd);
        setResult(RESULT_OK, data);
        finish();
    }
}
