/*
 * Wires a phone, code and password form. ButterKnife binds the views and the text-change hooks,
 * ARouter injects status, and every edit rechecks whether commit is allowed. A get-code click
 * calls sendCode and starts the 60-second lockout only when the server confirms. Commit calls
 * submit and, on success, onCommitted. Subclasses such as the password-reset screen override these
 * three hooks and keep the shared form and its rules.
 */
package com.draveno.main.view.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.draveno.common.activity.BaseActivity;
import com.draveno.common.server.observer.DefaultObserver;
import com.draveno.common.server.observer.DialogObserver;
import com.draveno.main.R;
import com.draveno.main.R2;
import com.draveno.main.api.MainAPI;
import com.draveno.main.view.CodeCountDownTimer;

import io.reactivex.Observable;

/**
 * Registers a new account with the phone, an SMS code and a password. The account gets the
 * identity given as "status" (0 learner, 1 teacher) and can log in afterwards.
 */
@Route(path = "/main/RegisterActivity")
public class RegisterActivity extends BaseActivity {
    @BindView(R2.id.tv_phone)
    EditText mTvPhone;
    @BindView(R2.id.tv_code)
    EditText mTvCode;
    @BindView(R2.id.btn_get_code)
    TextView mBtnGetCode;
    @BindView(R2.id.tv_pwd)
    EditText mTvPwd;
    @BindView(R2.id.btn_commit)
    TextView mBtnCommit;
    @BindView(R2.id.tv_title)
    TextView mTvTitle;
    /**
     * Filled by ARouter.inject in init from the status extra; it stays 0 when there is none.
     */
    @Autowired
    int status;
    /**
     * Created in init and cancelled in onDestroy, so no pending tick updates the button after the
     * screen is gone.
     */
    private CodeCountDownTimer mCountDownTimer;

    @Override
    public int getLayoutId() {
        return R.layout.activity_register;
    }

    @Override
    public void init() {
        // Injection runs first, so status already holds the extra before any submit can read it.
        ARouter.getInstance().inject(this);
        mTvTitle.setText(R.string.register_title);
        mBtnCommit.setText(R.string.register_commit);
        // The timer only keeps a reference to the button; it starts later, once a code has been
        // sent.
        mCountDownTimer = new CodeCountDownTimer(mBtnGetCode);
    }

    @OnTextChanged(value = R2.id.tv_phone, callback = OnTextChanged.Callback.TEXT_CHANGED)
    public void watchPhoneTextChange(CharSequence s, int start, int before, int count) {
        checkCommitEnable();
    }

    @OnTextChanged(value = R2.id.tv_code, callback = OnTextChanged.Callback.TEXT_CHANGED)
    public void watchCodeTextChange(CharSequence s, int start, int before, int count) {
        checkCommitEnable();
    }

    @OnTextChanged(value = R2.id.tv_pwd, callback = OnTextChanged.Callback.TEXT_CHANGED)
    public void watchPwdTextChange(CharSequence s, int start, int before, int count) {
        checkCommitEnable();
    }

    /**
     * The commit button is enabled once an 11-digit phone, a code and a password are typed.
     */
    private void checkCommitEnable() {
        // Returns early if a text callback arrives while any of the bound views is still null.
        if (mTvPhone == null || mTvCode == null || mTvPwd == null || mBtnCommit == null) {
            return;
        }
        // For example, a 10-digit phone keeps the button disabled even when the code and password
        // are filled in. Only the length is checked, not whether the characters are digits.
        mBtnCommit.setEnabled(mTvPhone.length() == 11 && mTvCode.length() > 0 && mTvPwd.length() > 0);
    }

    @OnClick(R2.id.btn_get_code)
    public void getLoginCode() {
        // The phone is sent as typed. A false reply leaves the button enabled and starts no
        // countdown.
        sendCode(mTvPhone.getText().toString())
                .compose(bindUntilOnDestoryEvent())
                .subscribe(new DefaultObserver<Boolean>() {
                    @Override
                    public void onNext(Boolean sent) {
                        if (sent) {
                            mCountDownTimer.start();
                        }
                    }
                });
    }

    @OnClick(R2.id.btn_commit)
    public void commit(View view) {
        // phone and pwd are captured before the request, so onCommitted receives the values that
        // were actually sent even if the fields change meanwhile.
        final String phone = mTvPhone.getText().toString();
        final String pwd = mTvPwd.getText().toString();
        submit(phone, pwd, mTvCode.getText().toString())
                .compose(bindUntilOnDestoryEvent())
                .subscribe(new DialogObserver<Boolean>(this) {
                    @Override
                    public void onNextTo(Boolean succ) {
                        if (succ) {
                            // Only a true reply reaches onCommitted; a false one leaves the form
                            // as it is.
                            onCommitted(phone, pwd);
                        }
                    }
                });
    }

    /**
     * Subclasses override this to request a different kind of code while reusing the same form.
     */
    protected Observable<Boolean> sendCode(String phone) {
        return MainAPI.getRegisterCode(phone);
    }

    /**
     * status from the route extras tells the server which identity the new account gets.
     */
    protected Observable<Boolean> submit(String phone, String pwd, String code) {
        return MainAPI.register(phone, pwd, code, status);
    }

    /**
     * Called once the server accepted the form; the new account logs in from the login screen.
     */
    protected void onCommitted(String phone, String pwd) {
        // Finishes without setting a result, so the caller receives RESULT_CANCELED.
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops any pending onTick or onFinish from touching the button of a destroyed
        // activity.
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
    }
}
