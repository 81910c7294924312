/*
 * Shared setup for the live tests: logging in through the login screen, entering a lesson's room
 * the way PrepareLiveActivity.inLive does, and playing the teacher on the room's WebSocket with a
 * Console. enter and console register each room and console in static lists, and leaveRooms
 * finishes the rooms and closes the consoles after every test, so each test begins with no member
 * left in the room. nums asks the server how many members are in course N's lesson 1, and console
 * uses it to wait before and after connecting. The text helpers walk view trees and lay out
 * RecyclerViews so their rows exist before they are read or tapped.
 */
package com.draveno.detail.live;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.draveno.AppTestBase;
import com.draveno.common.CommonAppConfig;
import com.draveno.detail.live.view.activity.LiveDetailActivity;
import com.draveno.inside.bean.LiveBean;
import com.draveno.inside.bean.TeacherProjectBean;
import com.draveno.main.R;
import com.draveno.main.view.activity.LoginActivity;
import com.draveno.main.view.activity.PrepareLiveActivity;

import org.java_websocket.client.WebSocketClient;
import org.junit.After;
import org.java_websocket.handshake.ServerHandshake;
import org.robolectric.shadows.ShadowDialog;

import java.net.URI;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * Live room tests: log in through the login screen, enter a lesson's room as the app does
 * (PrepareLiveActivity's "inLive"), and play the teacher's console on the room's socket.
 */
public abstract class LiveTestBase extends AppTestBase {
    /**
     * The seeded learner's and teacher's phones; both log in with the password 123456.
     */
    protected static final String LEARNER = "13800000001";
    protected static final String TEACHER = "13800000002";
    /**
     * Rooms and consoles opened during a test, shared across the static helpers and emptied in
     * leaveRooms.
     */
    private static final List<Activity> ROOMS = new ArrayList<>();
    private static final List<Console> CONSOLES = new ArrayList<>();

    /** Leaves the rooms as a user does (finish releases the socket) and closes the consoles. */
    @After
    public void leaveRooms() throws InterruptedException {
        for (Activity room : ROOMS) {
            // A room that a kick or a confirmed back already finished is not finished twice.
            if (!room.isFinishing()) {
                room.finish();
            }
        }
        for (Console console : CONSOLES) {
            // closeBlocking waits until each console's socket is closed, so the server no longer
            // counts the console when the next test starts.
            console.closeBlocking();
        }
        ROOMS.clear();
        CONSOLES.clear();
    }

    protected static void login(String phone) {
        // Status 1 logs in as a teacher and 0 as a learner, chosen only by comparing the phone
        // with TEACHER.
        LoginActivity login = open(LoginActivity.class, new Intent().putExtra("status", TEACHER.equals(phone) ? 1 : 0));
        fill(login, 0, phone, "123456", true);
        waitFor(login::isFinishing);
    }

    /** The lesson's row as the teacher's list gives it, in the Bundle that RouteUtil.forwardPreLive routes. */
    protected static Intent lesson(String id, String courseId, String lessonId) {
        TeacherProjectBean bean = new TeacherProjectBean();
        bean.setId(id);
        bean.setCourseid(courseId);
        bean.setLessonid(lessonId);
        // The owner uid is "2", the same uid the Console logs in as and nums passes as liveuid.
        bean.setUid("2");
        bean.setName("lesson " + id);
        Bundle bundle = new Bundle();
        // The bean is nested in a Bundle under "bean", which is itself put in the intent under
        // "bean".
        bundle.putParcelable("bean", bean);
        return new Intent().putExtra("bean", bundle);
    }

    /** Opens PrepareLiveActivity for the lesson, taps to go in and opens the room it starts. */
    protected static LiveDetailActivity enter(String courseId) {
        // The course id doubles as the row id, and the lesson is always "1", matching what nums
        // queries.
        PrepareLiveActivity prepare = open(PrepareLiveActivity.class, lesson(courseId, courseId, "1"));
        prepare.inLive(null);
        waitFor(() -> shadowOf(prepare).peekNextStartedActivity() != null);
        LiveDetailActivity room = next(prepare, LiveDetailActivity.class);
        ROOMS.add(room);
        // The online count is filled in only after the room has joined, so an empty count means
        // the room is not usable yet.
        waitFor(() -> textOf(room, com.draveno.detail.R.id.tv_live_nums).length() > 0);
        return room;
    }

    protected static String textOf(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Every text shown under the view. */
    protected static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        // Only visible TextViews count; a hidden or gone TextView adds nothing, while a ViewGroup
        // is walked whatever its visibility.
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            if (view instanceof RecyclerView) {
                RecyclerView list = (RecyclerView) view;
                // A RecyclerView has no children until laid out, so it is laid out at 1080 by 4000
                // to bind enough rows before the walk.
                list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
                list.layout(0, 0, 1080, 4000);
            }
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    /** Taps the first list row under root that shows the text; false if there is none. */
    protected static boolean clickRow(View root, String text) {
        // Only direct children of a RecyclerView count as rows; the first row whose texts contain
        // the text is clicked and the click's result is returned.
        if (root instanceof RecyclerView) {
            for (int i = 0; i < ((RecyclerView) root).getChildCount(); i++) {
                View row = ((RecyclerView) root).getChildAt(i);
                if (texts(row).contains(text)) {
                    return row.performClick();
                }
            }
        } else if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                // Other groups are searched depth-first and stop at the first subtree that clicks
                // a row.
                if (clickRow(((ViewGroup) root).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Answers yes to the dialog that asks the question. */
    protected static void confirm(String question) {
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        // The dialog's text may appear after it is shown, so the test polls its decor view before
        // pressing the positive button.
        waitFor(() -> texts(ask.getWindow().getDecorView()).contains(question));
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /** A user's fresh token, logged in over HTTP (as the teacher's web console would). */
    protected static String token(String phone) throws Exception {
        // Logs in over HTTP outside the app and returns info[0].token from the reply.
        FormBody body = new FormBody.Builder().add("user_login", phone).add("user_pass", "123456").build();
        String reply = new OkHttpClient().newCall(new Request.Builder().url(server.url() + "/appapi/?service=Login.UserLogin")
                .post(body).build()).execute().body().string();
        return JSON.parseObject(reply).getJSONArray("info").getJSONObject(0).getString("token");
    }

    /** Members in the lesson's room now, as Live.GetNums counts them. */
    protected static int nums(String courseId) {
        // Uses the app's current uid and token, lesson 1 and liveuid "2", so it only counts the
        // lesson rooms that enter opens.
        FormBody body = new FormBody.Builder().add("uid", CommonAppConfig.getUid()).add("token", CommonAppConfig.getToken())
                .add("courseid", courseId).add("lessonid", "1").add("liveuid", "2").build();
        try {
            String reply = new OkHttpClient().newCall(new Request.Builder().url(server.url() + "/appapi/?service=Live.GetNums")
                    .post(body).build()).execute().body().string();
            return JSON.parseObject(reply).getJSONArray("info").getJSONObject(0).getIntValue("nums");
        } catch (java.io.IOException e) {
            // The IOException is rethrown unchecked so nums can be called inside waitFor lambdas.
            throw new AssertionError(e);
        }
    }

    /** The teacher's console in the room of the given stream: sends commands, records what it hears. */
    protected static class Console extends WebSocketClient {
        /**
         * Messages arrive on the socket's own thread while the test reads them, so a copy-on-write
         * list is used.
         */
        final List<JSONObject> heard = new CopyOnWriteArrayList<>();
        private final JSONObject mLogin = new JSONObject();

        Console(String chatServer, String stream, String token) {
            super(URI.create(chatServer));
            mLogin.put("method", "login");
            mLogin.put("uid", "2");
            mLogin.put("token", token);
            mLogin.put("liveuid", "2");
            mLogin.put("stream", stream);
        }

        @Override
        public void onOpen(ServerHandshake handshake) {
            // The login message is the first thing sent after the socket opens; commands sent
            // before it are not identified as the teacher's.
            send(mLogin.toJSONString());
        }

        @Override
        public void onMessage(String message) {
            // Every message is parsed as JSON, including the console's own commands that the
            // server relays back.
            heard.add(JSON.parseObject(message));
        }

        @Override
        public void onClose(int code, String reason, boolean remote) {
        }

        @Override
        public void onError(Exception ex) {
        }

        void command(String json) {
            send(json);
        }
    }

    /** Connects the teacher's console to the room once the app is in it. */
    protected static Console console(Activity room, String courseId) throws Exception {
        // Waiting for a count of one before connecting and two after makes sure the console has
        // joined the room the app is already in.
        waitFor(() -> nums(courseId) == 1);
        LiveBean bean = room.getIntent().getParcelableExtra("data");
        // When the app itself is logged in as the teacher (status "1") its token is reused;
        // otherwise a teacher token is fetched over HTTP.
        String token = "1".equals(CommonAppConfig.getmStatus()) ? CommonAppConfig.getToken() : token(TEACHER);
        // The chat server and stream come from the room's own LiveBean, so the console joins
        // exactly the room the app entered.
        Console console = new Console(bean.getChatserver(), bean.getStream(), token);
        console.connectBlocking();
        CONSOLES.add(console);
        waitFor(() -> nums(courseId) == 2);
        return console;
    }
}
