/*
 * Holds the shared logic of the login screens: an agreement line with two tappable links, a check
 * box and a login button. Subclasses supply the layout and build the request in
 * createLoginRequest. login checks isFilter, then subscribes the observer set from outside to that
 * request, bound to the destroy event. Callers must set the check listener before initView and set
 * the observer before the button is pressed.
 */
package com.draveno.main.view.proxy.login;

import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.draveno.common.HtmlConfig;
import com.draveno.common.activity.WebViewActivity;
import com.draveno.common.custom.CheckImageView;
import com.draveno.common.proxy.RxViewProxy;
import com.draveno.common.server.entity.Data;
import com.draveno.common.server.observer.DialogObserver;
import com.draveno.common.utils.ResourceUtil;
import com.draveno.common.utils.SpannableStringUtils;
import com.draveno.main.R;

import io.reactivex.Observable;

public abstract class BaseLoginProxy extends RxViewProxy {
    @BindView(R.id.btn_tip)
    TextView mBtnTip;
    @BindView(R.id.btn_login)
    public Button mBtnLogin;
    @BindView(R.id.img_check_tip)
    CheckImageView mImgCheckTip;
    /**
     * Supplied by the owner through setDataDefaultObserver; while it is null, pressing login sends
     * nothing. onDestroy sets it back to null.
     */
    private DialogObserver<Data<JSONObject>> mDataDefaultObserver;
    private CheckImageView.OnCheckClickListner mOnCheckClickListner;
    protected String mInviteCode;
    /**
     * Set from outside and passed on by subclasses when they build the request, as the invite code
     * is.
     */
    protected int mStatus;

    public int getmStatus() {
        return mStatus;
    }

    public void setmStatus(int mStatus) {
        this.mStatus = mStatus;
    }

    @Override
    protected void initView(ViewGroup view) {
        super.initView(view);
        // The listener is copied into the view only here, so setOnCheckClickListner must be called
        // before initView; a later call never reaches the check box.
        mImgCheckTip.setCheckClickListner(mOnCheckClickListner);
        initLoginTip();
    }

    /**
     * Builds the agreement sentence, in which each bracketed title is a ClickableSpan that opens
     * its page in WebViewActivity.
     */
    private void initLoginTip() {
        SpannableStringBuilder stringBuilder = SpannableStringUtils.getBuilder("我已阅读并同意")
                .append("《用户服务协议》")
                .setClickSpan(new ClickableSpan() {
                    @Override
                    public void updateDrawState(@NonNull TextPaint ds) {
                        super.updateDrawState(ds);
                        // The service-agreement link uses the app's global color with no
                        // underline.
                        int color = ResourceUtil.getColor(R.color.global);
                        ds.setColor(color);
                        ds.setUnderlineText(false);
                    }

                    @Override
                    public void onClick(@NonNull View widget) {
                        WebViewActivity.forward(getActivity(), HtmlConfig.LOGIN_PRIVCAY_SERVICE, false);
                    }
                })
                .append("和")
                .append("《隐私保护政策》")
                .setClickSpan(new ClickableSpan() {
                    @Override
                    public void updateDrawState(@NonNull TextPaint ds) {
                        // super sets the default link color and underline; only the underline is
                        // removed here, so this link keeps the default link color.
                        super.updateDrawState(ds);
                        ds.setUnderlineText(false);
                    }

                    @Override
                    public void onClick(@NonNull View widget) {
                        WebViewActivity.forward(getActivity(), HtmlConfig.LOGIN_PRIVCAY_PRIVACY, false);
                    }
                })
                .create();
        // Without LinkMovementMethod the TextView does not pass taps to the ClickableSpans, and
        // neither link would respond.
        mBtnTip.setMovementMethod(LinkMovementMethod.getInstance());
        mBtnTip.setText(stringBuilder);
    }

    public void setDataDefaultObserver(DialogObserver<Data<JSONObject>> dataDefaultObserver) {
        mDataDefaultObserver = dataDefaultObserver;
    }

    @OnClick(R.id.btn_login)
    public void login() {
        // isFilter returns true here; a subclass can override it to stop the request, for example
        // while input is not valid.
        if (!isFilter()) {
            return;
        }
        // A request is sent only when the subclass returns a non-null Observable and an observer
        // has been set.
        if (createLoginRequest() != null && mDataDefaultObserver != null) {
            // The observer receives the activity as its context before each subscription.
            mDataDefaultObserver.setContext(getActivity());
            // bindUntilOnDestoryEvent ends the subscription when the proxy is destroyed, so no
            // result is delivered to a dead screen.
            createLoginRequest().compose(bindUntilOnDestoryEvent())
                    .subscribe(mDataDefaultObserver);
        }
    }

    public abstract Observable<Data<JSONObject>> createLoginRequest();

    public void setInviteCode(String inviteCode) {
        this.mInviteCode = inviteCode;
    }

    public void setChecked(boolean check) {
        // The null check lets callers use this before the views are bound.
        if (mImgCheckTip != null) {
            mImgCheckTip.setChecked(check);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mDataDefaultObserver = null;
    }

    public boolean isFilter() {
        return true;
    }

    public void setOnCheckClickListner(CheckImageView.OnCheckClickListner onCheckClickListner) {
        mOnCheckClickListner = onCheckClickListner;
    }
}
