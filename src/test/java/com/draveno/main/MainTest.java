/*
 * Exercises the main screen and its start-up paths under Robolectric with the StubServer in
 * server: launcher to the five-tab main screen, first-start agreement and permissions, a guest
 * sent to login, prompts after login, logout, back-to-exit and SpreadAPI error delivery. Dialogs
 * are found by searching their view trees for a TextView with exact text. count() swaps a server
 * service for a counting proxy, and tests poll with waitFor for asynchronous replies.
 */
package com.draveno.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.draveno.AppTestBase;
import com.draveno.common.CommonAppConfig;
import com.draveno.common.custom.TabButtonGroup;
import com.draveno.common.server.observer.DefaultObserver;
import com.draveno.common.utils.SpUtil;
import com.draveno.main.spread.api.SpreadAPI;
import com.draveno.main.spread.bean.AdvertBean;
import com.draveno.main.view.UserAgreementDialog;
import com.draveno.main.view.activity.LauncherActivity;
import com.draveno.main.view.activity.LoginActivity;
import com.draveno.main.view.activity.MainActivity;
import com.draveno.main.view.activity.SelectStatusActivity;
import com.draveno.main.view.activity.SettingActivity;
import com.draveno.stub.server.StubServer;
import com.jeremyliao.liveeventbus.LiveEventBus;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class MainTest extends AppTestBase {

    private static MainActivity openMain() {
        return open(MainActivity.class, null);
    }

    /** Logs in through the login screen's password page. */
    private static void login(String phone, String pwd) {
        LoginActivity login = open(LoginActivity.class, null);
        fill(login, 0, phone, pwd, true);
        // The screen finishes after a successful login, so the user is stored once this returns.
        waitFor(login::isFinishing);
    }

    private static boolean shows(Dialog dialog, String text) {
        // isShowing is checked because Robolectric keeps dismissed dialogs in its shown list.
        return dialog.isShowing() && contains(dialog.getWindow().getDecorView(), text);
    }

    /**
     * Depth-first search for a TextView, or a subclass such as a Button, whose whole text equals
     * text; a substring does not match.
     */
    private static boolean contains(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (contains(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Returns the first still-showing match in show order, or null, so tests can poll it inside
     * waitFor.
     */
    private static Dialog shown(String text) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (shows(dialog, text)) {
                return dialog;
            }
        }
        return null;
    }

    /** Counts the requests that reach the stub server's service of this name from now on. */
    @SuppressWarnings("unchecked")
    private static AtomicInteger count(String name) throws ReflectiveOperationException {
        // mServices maps a service name to its handler inside StubServer; it is private, hence
        // reflection.
        Field field = StubServer.class.getDeclaredField("mServices");
        field.setAccessible(true);
        Map<String, Object> services = (Map<String, Object>) field.get(server);
        // A name not in the map leaves service null, and getClass() below then throws
        // NullPointerException.
        Object service = services.get(name);
        AtomicInteger calls = new AtomicInteger();
        // The proxy implements only the handler's interfaces, counts each call before passing it
        // on, and stays in the map for the rest of the test.
        services.put(name, Proxy.newProxyInstance(service.getClass().getClassLoader(), service.getClass().getInterfaces(),
                (proxy, method, args) -> {
                    calls.incrementAndGet();
                    // Needed when the interface is not public, otherwise invoke throws
                    // IllegalAccessException.
                    method.setAccessible(true);
                    try {
                        return method.invoke(service, args);
                    } catch (InvocationTargetException e) {
                        // The handler's own exception is rethrown so the server sees it, not the
                        // reflection wrapper.
                        throw e.getCause();
                    }
                }));
        return calls;
    }

    @Test
    public void guestStartShowsTabsAndFirstStartAsksAgreementThenPermissions() {
        LauncherActivity launcher = open(LauncherActivity.class, null);
        waitFor(() -> shadowOf(launcher).peekNextStartedActivity() != null);
        MainActivity main = next(launcher, MainActivity.class);
        ViewPager pager = main.findViewById(R.id.view_pager);
        assertEquals(5, pager.getAdapter().getCount());
        ((TabButtonGroup) main.findViewById(R.id.tab_group)).getChildAt(2).performClick();
        assertEquals(2, pager.getCurrentItem());

        UserAgreementDialog agreement = (UserAgreementDialog) main.getSupportFragmentManager()
                .findFragmentByTag("UserAgreementDialog");
        // A non-cancelable dialog cannot be dismissed with back or an outside tap.
        assertFalse(agreement.isCancelable());
        agreement.getDialog().findViewById(R.id.btn_agree).performClick();
        assertTrue(SpUtil.getInstance().getBooleanValue("userAgree"));
        ShadowActivity.PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
        assertEquals(5, request.requestedPermissions.length);
        shadowOf(main.getApplication()).grantPermissions(request.requestedPermissions);
        // Robolectric does not call onRequestPermissionsResult itself; new int[5] holds five
        // zeros, each equal to PackageManager.PERMISSION_GRANTED.
        main.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[5]);
        waitFor(() -> shown("发现新版本") != null);
    }

    @Test
    public void guestOpeningTheMeTabIsSentToLogin() {
        MainActivity main = openMain();
        ((TabButtonGroup) main.findViewById(R.id.tab_group)).getChildAt(4).performClick();
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        SelectStatusActivity select = next(main, SelectStatusActivity.class);
        select.findViewById(R.id.select_student).performClick();
        LoginActivity login = open(LoginActivity.class, shadowOf(select).getNextStartedActivityForResult().intent);
        fill(login, 0, "13800000001", "123456", true);
        // the main screen stays and shows the learner
        TextView name = ((View) main.findViewById(R.id.reclyView_test).getParent()).findViewById(R.id.tv_name);
        waitFor(() -> "学员0001".equals(name.getText().toString()));
    }

    @Test
    public void loggedInStartShowsCouponsAdvertAndAgentPrompts() {
        String phone = "13900000021";
        register(phone);

        openMain();
        login(phone, "123456");
        waitFor(() -> shown("绑定推广人") != null);
        // The bind prompt cannot be dismissed with back or an outside tap.
        assertFalse(shadowOf(shown("绑定推广人")).isCancelable());

        // A second main screen, now opened while logged in, is expected to show both coupon
        // dialogs and the advert.
        openMain();
        waitFor(() -> shown("新人立减券") != null && shown("新人课程券") != null);
        waitFor(() -> CommonAppConfig.getUserBean().getCoin() != null);
        waitFor(() -> {
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                if (dialog.isShowing() && dialog.findViewById(R.id.img_advert) != null) {
                    return true;
                }
            }
            return false;
        });
    }

    @Test
    public void aLoginAfterTheMainScreenResumesAgainChecksTheAgentAsOften() throws Exception {
        login("13800000001", "123456");
        // Counting starts after the login, so only checks made from here on are counted.
        AtomicInteger checks = count("Agent.Check");
        // Built through a controller so pause, resume and destroy can be driven below.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        LiveEventBus.get("login").post(true);
        waitFor(() -> checks.get() > 0);
        // The pause lets any further checks from this one post arrive, so once is the full count
        // per post, which may exceed 1.
        Thread.sleep(500);
        int once = checks.get();
        main.pause().resume().pause().resume();
        LiveEventBus.get("login").post(true);
        // Two pause/resume cycles came before this post, which must add exactly once more: with
        // once = 1, twice must be 2, and any extra checks set off by the resumes would make twice
        // larger.
        waitFor(() -> checks.get() >= 2 * once);
        Thread.sleep(500);
        int twice = checks.get();
        // Torn down before the assertion, so the activity is destroyed whatever the assertion
        // finds.
        main.pause().stop().destroy();
        assertEquals(2 * once, twice);
    }

    @Test
    public void logoutClearsLoginAndOpensTheLoginFlowOverAFreshMain() {
        login("13800000001", "123456");
        MainActivity main = openMain();
        SettingActivity setting = open(SettingActivity.class, null);
        setting.findViewById(R.id.btn_logout).performClick();
        // Logging out from settings finishes the main screen opened earlier and clears the login.
        waitFor(main::isFinishing);
        assertFalse(CommonAppConfig.isLogin());
        assertTrue(setting.isFinishing());
        // The login flow opens last, over the fresh main screen (the most recent start comes first).
        next(main, SelectStatusActivity.class);
        // next took the latest start, the role selection; what remains is the fresh MainActivity
        // started before it.
        Intent fresh = shadowOf(main).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), fresh.getComponent().getClassName());
    }

    @Test
    public void mainEventReturnsToFirstTabAndBackTwiceLeaves() {
        MainActivity main = openMain();
        ViewPager pager = main.findViewById(R.id.view_pager);
        pager.setCurrentItem(3, false);
        LiveEventBus.get("main_event").post(0);
        waitFor(() -> pager.getCurrentItem() == 0);
        main.onBackPressed();
        assertEquals(main.getString(R.string.main_click_next_exit), ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void refusedReplyReachesTheErrorSideOnly() {
        List<Object> results = new ArrayList<>();
        // The stub server refuses this request, so DefaultObserver must pass it to onError and
        // never to onNext.
        SpreadAPI.getPopList().subscribe(new DefaultObserver<List<AdvertBean>>() {
            @Override
            public void onNext(List<AdvertBean> advertBeans) {
                results.add(advertBeans);
            }

            @Override
            public void onError(Throwable e) {
                results.add(e);
            }
        });
        waitFor(() -> !results.isEmpty());
        // Exactly one callback: an onNext before the error would make the size 2.
        assertEquals(1, results.size());
        assertTrue(results.get(0) instanceof Throwable);
        assertNull(CommonAppConfig.getUid());
    }
}
