/*
 * Exercises a learner inside a slides-lesson room, with the teacher played by a Console that
 * LiveTestBase connects to the room's socket. Each test enters course 2 through the prepare
 * screen, attaches a console, which raises the server's member count from 1 to 2, and then sends
 * the teacher's JSON commands. The room's views are polled until they reflect each command: live
 * state and online count, slide position and slide list, chat and voice messages, mute hints and
 * kick. Rooms and consoles opened here are closed by LiveTestBase after each test.
 */
package com.draveno.detail.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.draveno.detail.R;
import com.draveno.detail.live.view.activity.LiveDetailActivity;

import org.junit.Test;

import java.io.File;
import java.nio.file.Files;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * A learner in a slides lesson (type 1): the room's state and count, the slides, chat, mutes, kick.
 */
public class LiveRoomTest extends LiveTestBase {

    @Test
    public void roomShowsItsStateAndCountAndAsksBeforeLeaving() throws Exception {
        login(LEARNER);
        LiveDetailActivity room = enter("2");
        assertEquals("直播中", textOf(room, R.id.tv_live_message));
        // Only the app is connected at first, so the count reads one before the console joins.
        waitFor(() -> "1人在线".equals(textOf(room, R.id.tv_live_nums)));
        Console console = console(room, "2");
        waitFor(() -> "2人在线".equals(textOf(room, R.id.tv_live_nums)));
        console.command("{\"method\":\"endlive\"}");
        waitFor(() -> "已结束".equals(textOf(room, R.id.tv_live_message)));
        // Closing the console drops the shown count back to one, so the room follows departures as
        // well as arrivals.
        console.closeBlocking();
        waitFor(() -> "1人在线".equals(textOf(room, R.id.tv_live_nums)));

        // Back does not leave at once; it opens a dialog that must be confirmed.
        room.onBackPressed();
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        waitFor(() -> texts(ask.getWindow().getDecorView()).contains("确定退出直播间吗？"));
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(room::isFinishing);
        // Once the room finishes it releases its socket, and the server's count for course 2 drops
        // to zero.
        waitFor(() -> nums("2") == 0);
    }

    @Test
    public void slidesFollowTheTeachersPagesAdditionsAndRemovals() throws Exception {
        login(LEARNER);
        LiveDetailActivity room = enter("2");
        // The slide list sits inside vp_container; three slides are seeded for course 2.
        RecyclerView slides = ((ViewGroup) room.findViewById(R.id.vp_container)).findViewById(R.id.recyclerView);
        assertEquals(3, slides.getAdapter().getItemCount());
        Console console = console(room, "2");
        console.command("{\"method\":\"pptscroll\",\"position\":2}");
        // findFirstVisibleItemPosition needs a laid-out list, so layout() is run on every poll
        // until the list sits on slide 2.
        waitFor(() -> ((LinearLayoutManager) layout(slides).getLayoutManager()).findFirstVisibleItemPosition() == 2);
        // With action 1 the given slide's thumb leaves the list (3 to 2), and with action 0 a
        // thumb is added back (2 to 3).
        console.command("{\"method\":\"pptaction\",\"action\":1,\"ppt\":{\"thumb\":\"" + server.url() + "/static/ppt2.png\"}}");
        waitFor(() -> slides.getAdapter().getItemCount() == 2);
        console.command("{\"method\":\"pptaction\",\"action\":0,\"ppt\":{\"thumb\":\"" + server.url() + "/static/ppt9.png\"}}");
        waitFor(() -> slides.getAdapter().getItemCount() == 3);
    }

    /**
     * Forces a 1080 by 600 measure and layout so the layout manager knows which rows are visible.
     */
    private static RecyclerView layout(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 600);
        return list;
    }

    @Test
    public void sentTextAndVoiceReachEveryMemberThroughTheRelay() throws Exception {
        login(LEARNER);
        LiveDetailActivity room = enter("2");
        ViewPager pages = room.findViewById(R.id.viewPager);
        // The room has three pages; the chat shows on page 1.
        assertEquals(3, pages.getAdapter().getCount());
        Console console = console(room, "2");
        EditText input = room.findViewById(R.id.et_input);
        input.setText("老师好");
        room.findViewById(R.id.btn_send).performClick();
        waitFor(() -> texts(pages.getChildAt(1)).contains("老师好"));
        // Sending clears the input once the message is shown.
        assertEquals("", input.getText().toString());
        // The console must also receive the chat through the server, which shows the message was
        // relayed and not only echoed locally.
        waitFor(() -> console.heard.stream().anyMatch(m -> "chat".equals(m.getString("method"))
                && "老师好".equals(m.getJSONObject("msg").getString("content"))));

        View voice = room.findViewById(R.id.btn_voice);
        // Press and release with no recording file in the cache gives the no-sound toast and sends
        // nothing.
        voice.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        voice.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        assertEquals("没有录到声音", ShadowToast.getTextOfLatestToast());
        voice.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        // The recording file is written between press and release, so on release there is
        // something to upload, and it goes out as a type 1 message with an upload URL.
        Files.write(new File(room.getCacheDir(), "live_voice.m4a").toPath(), new byte[]{1, 2, 3});
        voice.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        waitFor(() -> console.heard.stream().anyMatch(m -> "chat".equals(m.getString("method"))
                && m.getJSONObject("msg").getIntValue("type") == 1 && m.getJSONObject("msg").getString("url").contains("/upload/")));
        // Three bytes hold no audio, so the shown voice message has a duration of 0.
        waitFor(() -> texts(pages.getChildAt(1)).contains("[语音] 0″"));
        console.closeBlocking();

        // A room entered again later shows the earlier chat, so messages are kept on the server,
        // not only in the first room.
        LiveDetailActivity again = enter("2");
        waitFor(() -> texts(((ViewPager) again.findViewById(R.id.viewPager)).getChildAt(1)).contains("老师好"));
    }

    @Test
    public void mutesDisableInputAndAKickLeavesTheRoom() throws Exception {
        login(LEARNER);
        LiveDetailActivity room = enter("2");
        Console console = console(room, "2");
        EditText input = room.findViewById(R.id.et_input);
        View placeholder = room.findViewById(R.id.placeholder);
        // touid 1 mutes only this learner: the input is disabled with the personal hint.
        console.command("{\"method\":\"shutup\",\"touid\":\"1\",\"flag\":1}");
        waitFor(() -> "你已被禁言".equals(input.getHint().toString()));
        assertFalse(input.isEnabled());
        console.command("{\"method\":\"shutup\",\"flag\":1}");
        // The all-member mute replaces the hint while it lasts.
        waitFor(() -> "全员禁言中".equals(input.getHint().toString()));
        console.command("{\"method\":\"shutup\",\"flag\":0}");
        // Lifting the all-member mute falls back to the personal mute, which is still in force,
        // and the placeholder stays visible.
        waitFor(() -> "你已被禁言".equals(input.getHint().toString()));
        assertEquals(View.VISIBLE, placeholder.getVisibility());
        console.command("{\"method\":\"shutup\",\"touid\":\"1\",\"flag\":0}");
        // Only after the personal mute is lifted does the input enable, with the placeholder gone
        // and the default hint.
        waitFor(() -> input.isEnabled());
        assertEquals(View.GONE, placeholder.getVisibility());
        assertEquals("说点什么…", input.getHint().toString());

        // A kick aimed at this learner finishes the room.
        console.command("{\"method\":\"kick\",\"touid\":\"1\"}");
        waitFor(room::isFinishing);

        // a room entered while it is muted shows the mute at once
        console.command("{\"method\":\"shutup\",\"flag\":1}");
        // The console hears its own shutup commands back, and the fifth one shows the server has
        // applied this mute before a new room enters.
        waitFor(() -> console.heard.stream().filter(m -> "shutup".equals(m.getString("method"))).count() == 5);
        EditText again = enter("2").findViewById(R.id.et_input);
        assertEquals("全员禁言中", again.getHint().toString());
        assertFalse(again.isEnabled());
        // The all-member mute is lifted again so the room's state is unmuted at the end.
        console.command("{\"method\":\"shutup\",\"flag\":0}");
    }
}
