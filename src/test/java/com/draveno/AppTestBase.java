package com.draveno;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.draveno.common.CommonAppConfig;
import com.draveno.stub.server.StubServer;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.IOException;
import java.util.function.BooleanSupplier;

/**
 * Runs the app under Robolectric against the stub server on loopback: one server for the whole
 * run, its data in a temporary work file.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected static StubServer server;

    @BeforeClass
    public static void startServer() throws IOException {
        if (server == null) {
            File work = File.createTempFile("stub-data", ".json");
            work.delete();
            work.deleteOnExit();
            server = StubServer.start(0, new File(System.getProperty("stubs.dir", "stubs"), "server/data.json"), work);
            System.setProperty("draveno.host", server.url());
        }
    }

    @Before
    public void clearSession() {
        CommonAppConfig.clearLoginInfo();
    }

    /** Runs the main looper until the condition holds; fails after 10 s. */
    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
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

    /** Starts, as the system would, the activity that {@code from} asked for last. */
    protected static <T extends Activity> T next(Activity from, Class<T> cls) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }
}
