package com.draveno.detail;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.draveno.AppTestBase;
import com.draveno.detail.business.IntentInsHelper;
import com.draveno.inside.bean.ProjectBean;
import com.draveno.main.api.MainAPI;
import com.draveno.main.view.activity.LoginActivity;
import com.draveno.main.view.activity.MainActivity;
import com.draveno.stub.server.StubServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Detail and buying tests run on a stub server of their own, as buying changes balances and
 * purchases that other tests read.
 */
public abstract class DetailTestBase extends AppTestBase {
    private static StubServer sServer;
    private static int sLearners;

    @BeforeClass
    public static void startOwnServer() throws IOException {
        File work = File.createTempFile("stub-detail", ".json");
        work.delete();
        work.deleteOnExit();
        sServer = StubServer.start(0, new File(System.getProperty("stubs.dir", "stubs"), "server/data.json"), work);
        System.setProperty("draveno.host", sServer.url());
    }

    @AfterClass
    public static void stopOwnServer() {
        sServer.stop();
        System.setProperty("draveno.host", server.url());
    }

    /** The learner of the seed data, with a balance of 300.00 and courses 1 to 12. */
    static void learner() {
        LoginActivity login = open(LoginActivity.class, null);
        fill(login, 0, "13800000001", "123456", true);
        waitFor(login::isFinishing);
    }

    /** A new learner: no balance, nothing bought. */
    static void newLearner() {
        String phone = String.format("1390000%04d", ++sLearners);
        MainAPI.getRegisterCode(phone).subscribe();
        waitFor(() -> sServer.sentCode(phone) != null);
        List<Boolean> registered = new ArrayList<>();
        MainAPI.register(phone, "123456", sServer.sentCode(phone), 0).subscribe(registered::add);
        waitFor(() -> registered.contains(true));
        LoginActivity login = open(LoginActivity.class, null);
        fill(login, 0, phone, "123456", true);
        waitFor(login::isFinishing);
    }

    static ProjectBean project(String id, int type) {
        ProjectBean bean = new ProjectBean();
        bean.setId(id);
        bean.setProjectType(type);
        return bean;
    }

    /** Opens the project's detail as a list row does, once its detail has loaded. */
    static <T extends Activity> T openDetail(Class<T> cls, String id, int type) {
        MainActivity main = open(MainActivity.class, null);
        IntentInsHelper.forward(main, new Intent(), project(id, type));
        T activity = next(main, cls);
        waitFor(() -> activity.findViewById(R.id.vp_bottom).getVisibility() == View.VISIBLE);
        return activity;
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
