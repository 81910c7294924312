/*
 * A dialog fragment that cannot be cancelled and has four buttons. Two of them open the service
 * terms or the privacy policy in a web page and leave the dialog open. Agree stores the choice and
 * hands control to the caller's Runnable. Any other click closes both the dialog and its host
 * activity. The caller sets the Runnable before the user clicks, and the listeners are attached in
 * onActivityCreated, once the fragment's views exist.
 */
package com.draveno.main.view;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import androidx.annotation.Nullable;

import com.draveno.common.HtmlConfig;
import com.draveno.common.activity.WebViewActivity;
import com.draveno.common.dialog.AbsDialogFragment;
import com.draveno.common.utils.SpUtil;
import com.draveno.main.R;

/**
 * Asks on the first start to accept the user agreement and the privacy policy. Agreeing stores
 * "userAgree" and runs the given task; disagreeing leaves the app.
 */
public class UserAgreementDialog extends AbsDialogFragment implements View.OnClickListener {
    /**
     * Optional. When it is null, agreeing only saves the flag and closes the dialog.
     */
    private Runnable mRunnable;

    public UserAgreementDialog() {
    }

    /**
     * The context argument is not kept; the click handler uses the base class's mContext.
     */
    public UserAgreementDialog(Context context) {
    }

    public void setRunnable(Runnable runnable) {
        mRunnable = runnable;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.main_dialog_user_agreement;
    }

    @Override
    protected int getDialogStyle() {
        return R.style.dialog;
    }

    @Override
    protected boolean canCancel() {
        // Reports the dialog as not cancelable, which leaves agree and disagree as the ways out.
        return false;
    }

    /**
     * Left empty, so the window keeps whatever attributes the dialog style gives it.
     */
    @Override
    protected void setWindowAttributes(Window window) {
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        findViewById(R.id.btn_service).setOnClickListener(this);
        findViewById(R.id.btn_privacy).setOnClickListener(this);
        findViewById(R.id.btn_agree).setOnClickListener(this);
        findViewById(R.id.btn_disagree).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_service) {
            WebViewActivity.forward(mContext, HtmlConfig.LOGIN_PRIVCAY_SERVICE, false);
        } else if (id == R.id.btn_privacy) {
            WebViewActivity.forward(mContext, HtmlConfig.LOGIN_PRIVCAY_PRIVACY, false);
        } else if (id == R.id.btn_agree) {
            // The flag is written before the dialog is dismissed and the task runs, so it is saved
            // even if the task opens another screen.
            SpUtil.getInstance().setBooleanValue("userAgree", true);
            dismiss();
            if (mRunnable != null) {
                mRunnable.run();
            }
        } else {
            // Every click other than the three ids above lands here, which in this layout means
            // btn_disagree. It closes the dialog and finishes the host activity; requireActivity
            // throws if the fragment is already detached.
            dismiss();
            requireActivity().finish();
        }
    }
}
