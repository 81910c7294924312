package com.draveno;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.viewpager.widget.ViewPager;

import butterknife.internal.DebouncingOnClickListener;

import com.draveno.common.CommonAppConfig;
import com.draveno.main.R;
import com.draveno.main.api.MainAPI;
import com.draveno.stub.server.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Runs the app under Robolectric against the stub server on loopback: one server for the whole
 * run, its data in a temporary work file.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    private static final List<ActivityController<?>> CONTROLLERS = new ArrayList<>();
    protected static StubServer server;

    @BeforeClass
    public static void startServer() throws IOException {
        if (server == null) {
            File work = File.createTempFile("stub-data", ".json");
            work.delete();
            work.deleteOnExit();
            server = StubServer.start(0, new File(System.getProperty("stubs.dir", "stubs"), "server/data.json"), work);
            System.setProperty("draveno.host", server.url());
            // The live-room SDK's servers (see BRTMUtils.getTransFormUrl).
            System.setProperty("brtm.host", server.brtm.url());
        }
    }

    @Before
    public void clearSession() throws ReflectiveOperationException {
        CommonAppConfig.clearLoginInfo();
        // ButterKnife ignores clicks until its re-enable task has run on the main looper; the
        // looper's queue is cleared between tests, so a task left by the last test never runs.
        Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.setBoolean(null, true);
    }

    /** Runs the main looper until the condition holds; fails after 30 s. */
    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not reached");
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Starts, as the system would, the activity that {@code from} asked for last (the router asks later). */
    protected static <T extends Activity> T next(Activity from, Class<T> cls) {
        Intent[] intent = new Intent[1];
        waitFor(() -> (intent[0] = shadowOf(from).getNextStartedActivity()) != null);
        assertEquals(cls.getName(), intent[0].getComponent().getClassName());
        return open(cls, intent[0]);
    }

    /** Creates and resumes an activity; it is destroyed after the test, so no observer outlives it. */
    protected static <T extends Activity> T open(Class<T> cls, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(cls, intent).setup();
        CONTROLLERS.add(controller);
        return controller.get();
    }

    @After
    public void destroyActivities() {
        for (ActivityController<?> controller : CONTROLLERS) {
            controller.pause().stop().destroy();
        }
        CONTROLLERS.clear();
    }

    /** Types into the visible login page, ticks the agreement if asked, taps login. */
    protected static void fill(Activity activity, int page, String phone, String secret, boolean tick) {
        ViewPager pager = activity.findViewById(R.id.viewPager);
        pager.setCurrentItem(page, false);
        waitFor(() -> true);
        View root = pager.getChildAt(page);
        ((EditText) root.findViewById(R.id.tv_phone)).setText(phone);
        ((EditText) root.findViewById(page == 0 ? R.id.tv_pwd : R.id.tv_code)).setText(secret);
        if (tick) {
            root.findViewById(R.id.img_check_tip).performClick();
        }
        root.findViewById(R.id.btn_login).performClick();
    }

    /** Registers a new learner with the code the stub server sent, password 123456. */
    protected static void register(String phone) {
        MainAPI.getRegisterCode(phone).subscribe();
        waitFor(() -> server.sentCode(phone) != null);
        List<Boolean> registered = new ArrayList<>();
        MainAPI.register(phone, "123456", server.sentCode(phone), 0).subscribe(registered::add);
        waitFor(() -> registered.contains(true));
    }
}
