/*
 * Drives a login form that signs in with a phone number and an SMS code. ButterKnife text watchers
 * copy both fields into a LoginCommitBean. The bean's readiness callback switches the inherited
 * login button, and createLoginRequest later builds the login call from the bean's values plus the
 * inherited invite code and status. The code button asks the server for a code, and the countdown
 * starts only when the reply confirms it was sent; the countdown is cancelled when the view is
 * destroyed.
 */
package com.draveno.main.view.proxy.login;

import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.alibaba.fastjson.JSONObject;
import com.draveno.common.bean.DataListner;
import com.draveno.common.server.entity.Data;
import com.draveno.common.server.observer.DefaultObserver;
import com.draveno.main.R;
import com.draveno.main.api.MainAPI;
import com.draveno.main.bean.LoginCommitBean;
import com.draveno.main.view.CodeCountDownTimer;

import io.reactivex.Observable;

/**
 * Login with the phone and an SMS code that the server sends on request.
 */
public class VerifiCodeLoginProxy extends BaseLoginProxy {
    @BindView(R.id.tv_phone)
    EditText mTvPhone;
    @BindView(R.id.tv_code)
    EditText mTvCode;
    @BindView(R.id.btn_get_code)
    TextView mBtnGetCode;
    private LoginCommitBean mLoginCommitBean;
    private CodeCountDownTimer mCountDownTimer;

    @Override
    public int getLayoutId() {
        return R.layout.view_code_login_proxy;
    }

    @Override
    protected void initView(ViewGroup view) {
        super.initView(view);
        // The timer is built around the code button, so the countdown runs on that same button.
        mCountDownTimer = new CodeCountDownTimer(mBtnGetCode);
        mLoginCommitBean = new LoginCommitBean();
        // The login button's enabled state follows the bean's readiness flag, not the text fields
        // directly.
        mLoginCommitBean.setDataListner(new DataListner() {
            @Override
            public void compelete(boolean isReady) {
                mBtnLogin.setEnabled(isReady);
            }
        });
    }

    @Override
    public Observable<Data<JSONObject>> createLoginRequest() {
        // Reads the bean rather than the EditTexts, so it sends whatever the text watchers last
        // stored.
        return MainAPI.loginByCode(mLoginCommitBean.getPhoneString(),
                mLoginCommitBean.getCheckString(), mInviteCode, mStatus);
    }

    /**
     * Fires on every edit, so the bean holds the field's current text, including an empty string
     * once the field is cleared.
     */
    @OnTextChanged(value = R.id.tv_phone, callback = OnTextChanged.Callback.TEXT_CHANGED)
    public void watchPhoneTextChange(CharSequence s, int start, int before, int count) {
        mLoginCommitBean.setPhoneString(s.toString());
    }

    @OnTextChanged(value = R.id.tv_code, callback = OnTextChanged.Callback.TEXT_CHANGED)
    public void watchCodeTextChange(CharSequence s, int start, int before, int count) {
        mLoginCommitBean.setCheckString(s.toString());
    }

    /**
     * Asks the server to send the login code to the typed phone; the button counts down once it
     * has been sent.
     */
    @OnClick(R.id.btn_get_code)
    public void commit() {
        // The phone sent is the bean's copy, which may still be empty, and the request is tied to
        // the view's destroy event.
        MainAPI.getLoginCode(mLoginCommitBean.getPhoneString())
                .compose(bindUntilOnDestoryEvent())
                .subscribe(new DefaultObserver<Boolean>() {
                    @Override
                    public void onNext(Boolean sent) {
                        // A false reply leaves the button untouched, so the user can ask for a
                        // code again at once.
                        if (sent) {
                            mCountDownTimer.start();
                        }
                    }
                });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null check covers a destroy that arrives before initView has created the timer.
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
    }
}
