/*
 * Drives the login screens under Robolectric against the StubServer in server: password and
 * SMS-code login, registration, password reset, role choice, the agreement link and third-party
 * login. Each test opens an activity with a "status" extra and enters input with fill or by
 * setting views directly. It then polls waitFor until the reply has been handled. Results are read
 * from the global CommonAppConfig and SpUtil state, toasts, dialogs and started intents, and a
 * successful login shows up as the activity finishing itself.
 */
package com.draveno.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.draveno.AppTestBase;
import com.draveno.common.CommonAppConfig;
import com.draveno.common.HtmlConfig;
import com.draveno.common.activity.WebViewActivity;
import com.draveno.common.bean.ConfigBean;
import com.draveno.common.utils.SpUtil;
import com.draveno.main.view.activity.ForgetPwdActivity;
import com.draveno.main.view.activity.LoginActivity;
import com.draveno.main.view.activity.RegisterActivity;
import com.draveno.main.view.activity.SelectStatusActivity;
import com.draveno.main.view.activity.TeacherMainActivity;
import com.jeremyliao.liveeventbus.LiveEventBus;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;

public class LoginTest extends AppTestBase {

    /**
     * Tests pass 0 here and then expect CommonAppConfig.getmStatus() to be "0"; the teacher path
     * below passes 1 and expects "1".
     */
    private static LoginActivity openLogin(int status) {
        Intent intent = new Intent().putExtra("status", status);
        return open(LoginActivity.class, intent);
    }

    @Test
    public void passwordLoginStoresTheUserAndCloses() {
        // Observed before the activity opens so the post made during login is caught; only the
        // last entry is checked, so anything delivered earlier to a new observer does not matter.
        List<Object> events = new ArrayList<>();
        LiveEventBus.get("login").observeForever(events::add);
        LoginActivity activity = openLogin(0);
        // Page 0 is the password page; the final true ticks the agreement, without which nothing
        // is sent (see untickedAgreementSendsNothing).
        fill(activity, 0, "13800000001", "123456", true);
        // The activity finishes after a successful reply is stored, so the global state read below
        // is complete once this returns.
        waitFor(activity::isFinishing);
        assertTrue(CommonAppConfig.isLogin());
        assertEquals("1", CommonAppConfig.getUid());
        assertEquals("学员0001", CommonAppConfig.getUserBean().getUserNiceName());
        assertEquals("0", CommonAppConfig.getmStatus());
        // The default -1 tells an unwritten key from a written 0; this existing account stores 0,
        // while the account registered in registeredAccountCanLogIn stores 1.
        assertEquals(0, SpUtil.getInstance().getIntValue("isreg", -1));
        assertEquals(true, events.get(events.size() - 1));
    }

    @Test
    public void wrongPasswordShowsTheMessageAndStoresNothing() {
        LoginActivity activity = openLogin(0);
        fill(activity, 0, "13800000001", "654321", true);
        // A failed login leaves the activity open, so the error toast is the only signal to wait
        // on.
        waitFor(() -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(activity.isFinishing());
        assertFalse(CommonAppConfig.isLogin());
        assertNull(CommonAppConfig.getUserBean());
    }

    @Test
    public void untickedAgreementSendsNothing() {
        LoginActivity activity = openLogin(0);
        fill(activity, 0, "13800000001", "123456", false);
        waitFor(() -> true);
        assertNull(ShadowDialog.getLatestDialog());
        // Page 1 is the code page; with the box unticked here too, the agreement toast appears and
        // still no dialog is shown.
        fill(activity, 1, "13800000001", "1234", false);
        assertEquals("请阅读并同意相关协议", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());
        assertFalse(CommonAppConfig.isLogin());
    }

    @Test
    public void codeLoginWithTheSentCode() {
        LoginActivity activity = openLogin(0);
        ViewPager pager = activity.findViewById(R.id.viewPager);
        pager.setCurrentItem(1, false);
        waitFor(() -> true);
        android.view.View page = pager.getChildAt(1);
        ((EditText) page.findViewById(R.id.tv_phone)).setText("13800000001");
        TextView getCode = page.findViewById(R.id.btn_get_code);
        getCode.performClick();
        // Both conditions matter: the server has recorded a code, and the button has been disabled
        // after sending.
        waitFor(() -> server.sentCode("13800000001") != null && !getCode.isEnabled());
        // The code is whatever the stub server recorded for this phone, so the test never
        // hard-codes one.
        fill(activity, 1, "13800000001", server.sentCode("13800000001"), true);
        waitFor(activity::isFinishing);
        assertEquals("1", CommonAppConfig.getUid());
    }

    @Test
    public void registeredAccountCanLogIn() {
        Intent intent = new Intent().putExtra("status", 0);
        RegisterActivity register = open(RegisterActivity.class, intent);
        ((EditText) register.findViewById(R.id.tv_phone)).setText("13900000011");
        register.findViewById(R.id.btn_get_code).performClick();
        waitFor(() -> server.sentCode("13900000011") != null);
        ((EditText) register.findViewById(R.id.tv_code)).setText(server.sentCode("13900000011"));
        ((EditText) register.findViewById(R.id.tv_pwd)).setText("abc123");
        register.findViewById(R.id.btn_commit).performClick();
        waitFor(register::isFinishing);

        // Built through a controller rather than open so the lifecycle can be driven on to destroy
        // below.
        ActivityController<LoginActivity> login = Robolectric.buildActivity(LoginActivity.class, new Intent().putExtra("status", 0)).setup();
        fill(login.get(), 0, "13900000011", "abc123", true);
        waitFor(login.get()::isFinishing);
        login.pause().stop().destroy();        // as the system does after finish()
        assertTrue(CommonAppConfig.isLogin());
        // 1 marks the account made a moment ago; the existing account in the first test stores 0.
        assertEquals(1, SpUtil.getInstance().getIntValue("isreg", 0));
        // no grade yet: the default one is fetched and stored
        waitFor(() -> "1".equals(SpUtil.getInstance().getStringValue("gradeId")));
    }

    @Test
    public void teacherChoosesStatusAndEndsOnTeacherHome() {
        SelectStatusActivity select = open(SelectStatusActivity.class, null);
        select.findViewById(R.id.select_teacher).performClick();
        Intent toLogin = shadowOf(select).getNextStartedActivityForResult().intent;
        assertEquals(1, toLogin.getIntExtra("status", 0));
        LoginActivity login = open(LoginActivity.class, toLogin);
        fill(login, 0, "13800000002", "123456", true);
        waitFor(login::isFinishing);
        assertEquals("1", CommonAppConfig.getmStatus());
        // Robolectric does not route results between separately built activities, so the result is
        // delivered here by hand; even a cancelled result with no data is expected to lead on to
        // the teacher home.
        shadowOf(select).receiveResult(toLogin, Activity.RESULT_CANCELED, null);
        next(select, TeacherMainActivity.class);
        assertTrue(select.isFinishing());
    }

    @Test
    public void agreementLinkOpensTheServedPage() throws Exception {
        LoginActivity activity = openLogin(0);
        ViewPager pager = activity.findViewById(R.id.viewPager);
        TextView tip = pager.getChildAt(0).findViewById(R.id.btn_tip);
        ClickableSpan[] spans = ((Spanned) tip.getText()).getSpans(0, tip.length(), ClickableSpan.class);
        spans[0].onClick(tip);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), intent.getComponent().getClassName());
        // The URL is searched in the extras' text form, so the test does not depend on the extra's
        // key.
        assertTrue(intent.getExtras().toString().contains(HtmlConfig.LOGIN_PRIVCAY_SERVICE));
        // The page is fetched apart from the WebView to prove the linked URL answers with
        // agreement text.
        String page = new OkHttpClient().newCall(new Request.Builder().url(HtmlConfig.LOGIN_PRIVCAY_SERVICE).build())
                .execute().body().string();
        assertTrue(page.contains("用户服务协议"));
    }

    @Test
    public void forgotPasswordHandsPhoneAndNewPasswordBack() {
        LoginActivity login = openLogin(0);
        ViewPager pager = login.findViewById(R.id.viewPager);
        android.view.View page = pager.getChildAt(0);
        page.findViewById(R.id.btn_forget_pwd).performClick();
        Intent toForget = shadowOf(login).getNextStartedActivityForResult().intent;
        ForgetPwdActivity forget = open(ForgetPwdActivity.class, toForget);
        ((EditText) forget.findViewById(R.id.tv_phone)).setText("13900000012");
        forget.findViewById(R.id.btn_get_code).performClick();
        // An unregistered number is refused with a toast, which is the signal waited on.
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("该手机号未注册", ShadowToast.getTextOfLatestToast());

        ((EditText) forget.findViewById(R.id.tv_phone)).setText("13800000001");
        forget.findViewById(R.id.btn_get_code).performClick();
        waitFor(() -> server.sentCode("13800000001") != null);
        ((EditText) forget.findViewById(R.id.tv_code)).setText(server.sentCode("13800000001"));
        ((EditText) forget.findViewById(R.id.tv_pwd)).setText("123456");
        forget.findViewById(R.id.btn_commit).performClick();
        waitFor(forget::isFinishing);
        // Robolectric does not hand the finished screen's result back on its own, so its code and
        // intent are passed to the login screen here.
        shadowOf(login).receiveResult(toForget, shadowOf(forget).getResultCode(), shadowOf(forget).getResultIntent());
        assertEquals("13800000001", ((EditText) page.findViewById(R.id.tv_phone)).getText().toString());
        assertEquals("123456", ((EditText) page.findViewById(R.id.tv_pwd)).getText().toString());
    }

    @Test
    public void thirdPartyLoginFailsWithoutStoringAnything() {
        CommonAppConfig.setConfig(JSON.parseObject("{\"loginType\":\"wx,qq\"}", ConfigBean.class));
        LoginActivity activity = openLogin(0);
        RecyclerView types = activity.findViewById(R.id.recyclerView);
        assertEquals(2, types.getAdapter().getItemCount());
        // The agreement box is ticked first so the click below is not stopped by the agreement
        // check.
        pagerTick(activity);
        // A RecyclerView creates its item views only during layout, so without these calls
        // getChildAt(0) would return null.
        types.measure(0, 0);
        types.layout(0, 0, 500, 200);
        types.getChildAt(0).performClick();
        assertNotNull(ShadowDialog.getLatestDialog());
        // The dialog shown on the click closes once the attempt ends; neither the login state nor
        // the open screen changes.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertFalse(CommonAppConfig.isLogin());
        assertFalse(activity.isFinishing());
    }

    /**
     * Clicks the agreement box on page 0; the third-party test calls it once, before any item, on
     * a freshly opened screen.
     */
    private static void pagerTick(Activity activity) {
        ViewPager pager = activity.findViewById(R.id.viewPager);
        pager.getChildAt(0).findViewById(R.id.img_check_tip).performClick();
    }
}
