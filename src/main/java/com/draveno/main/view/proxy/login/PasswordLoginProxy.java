/*
 * Logs in with a phone number and password. Text watchers copy each field into a LoginCommitBean.
 * The bean's readiness callback enables or disables the login button. createLoginRequest builds
 * the request from the bean plus the inherited invite code and status. The forgotten-password
 * screen can return new values, which are written back into both fields.
 */
package com.draveno.main.view.proxy.login;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.alibaba.fastjson.JSONObject;
import com.draveno.common.bean.DataListner;
import com.draveno.common.server.entity.Data;
import com.draveno.main.R;
import com.draveno.main.api.MainAPI;
import com.draveno.main.bean.LoginCommitBean;
import com.draveno.main.view.activity.ForgetPwdActivity;

import io.reactivex.Observable;

public class PasswordLoginProxy extends BaseLoginProxy {
    @BindView(R.id.tv_phone)
    EditText mTvPhone;
    @BindView(R.id.tv_pwd)
    EditText mTvPwd;
    @BindView(R.id.btn_forget_pwd)
    TextView mBtnForgetPwd;
    private LoginCommitBean mLoginCommitBean;

    @Override
    public int getLayoutId() {
        return R.layout.view_login_proxy;
    }


    @Override
    protected void initView(ViewGroup view) {
        super.initView(view);
        // The bean is created only here, after super.initView, and the text callbacks and
        // createLoginRequest all dereference it, so it must exist before any text changes.
        initCommitData();
    }

    @Override
    public Observable<Data<JSONObject>> createLoginRequest() {
        // getCheckString holds the password text copied from tv_pwd.
        return MainAPI.loginByPassward(mLoginCommitBean.getPhoneString(),
                mLoginCommitBean.getCheckString(), mInviteCode,mStatus);
    }

    @OnTextChanged(value = R.id.tv_phone, callback = OnTextChanged.Callback.TEXT_CHANGED)
    public void watchPhoneTextChange(CharSequence s, int start, int before, int count) {
        // Each edit replaces the whole stored string, so the bean always matches the field's
        // current text.
        mLoginCommitBean.setPhoneString(s.toString());
    }

    @OnTextChanged(value = R.id.tv_pwd, callback = OnTextChanged.Callback.TEXT_CHANGED)
    public void watchPwdTextChange(CharSequence s, int start, int before, int count) {
        mLoginCommitBean.setCheckString(s.toString());
    }

    private void initCommitData() {
        mLoginCommitBean = new LoginCommitBean();
        // The bean decides readiness; this callback only mirrors that decision onto the login
        // button.
        mLoginCommitBean.setDataListner(new DataListner() {
            @Override
            public void compelete(boolean isReady) {
                mBtnLogin.setEnabled(isReady);
            }
        });
    }

    @OnClick(R.id.btn_forget_pwd)
    public void forgetPwd() {
        Intent intent = new Intent(getActivity(), ForgetPwdActivity.class);
        // Request code 1 is the one onActivityResult checks.
        startActivityForResult(intent, 1);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //修改密码成功
        if (requestCode ==1 && resultCode == Activity.RESULT_OK){
            String phoneNum = data.getStringExtra("phone");
            String pwd = data.getStringExtra("pwd");
            // setText fires the text watchers, so the bean and the login button's enabled state
            // update as if the user had typed.
            mTvPhone.setText(phoneNum);
            mTvPwd.setText(pwd);
        }
    }
}
