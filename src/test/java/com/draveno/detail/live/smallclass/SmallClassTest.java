package com.draveno.detail.live.smallclass;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.draveno.detail.R;
import com.draveno.detail.live.LiveTestBase;
import com.draveno.detail.live.smallclass.view.activity.SmallClassLiveActivity;
import com.draveno.homework.view.activity.MyHomeWorkActivity;
import com.draveno.main.view.activity.PrepareLiveActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import io.agora.rtc.Constants;
import io.agora.rtc.IRtcEngineEventHandler;
import io.agora.rtc.RtcEngine;

/**
 * The small class (lesson 9, room 900001): entered from PrepareLiveActivity as the room's data
 * (livetype 4) tells.
 */
public class SmallClassTest extends LiveTestBase {

    static SmallClassLiveActivity enterSmallClass() {
        PrepareLiveActivity prepare = open(PrepareLiveActivity.class, lesson("9", "9", "1"));
        prepare.inLive(null);
        waitFor(() -> shadowOf(prepare).peekNextStartedActivity() != null);
        return next(prepare, SmallClassLiveActivity.class);
    }

    static void click(SmallClassLiveActivity room, int id) {
        waitFor(() -> true);
        room.findViewById(id).performClick();
    }

    @Test
    public void membersTakeSeatsTheTeacherGoesFullScreenAndExitReleasesTheEngine() {
        login(TEACHER);
        SmallClassLiveActivity room = enterSmallClass();
        ViewGroup panel = room.findViewById(R.id.vp_live_panner);
        ViewGroup big = room.findViewById(R.id.vp_big_container);
        assertEquals(Arrays.asList("讲师0002"), texts(panel));

        // a learner's app comes into the channel with its camera on
        RtcEngine learner = RtcEngine.create(room, "rtc-app", new IRtcEngineEventHandler() {
        });
        learner.setClientRole(Constants.CLIENT_ROLE_BROADCASTER);
        learner.joinChannel(null, "900001", "", 1);
        waitFor(() -> texts(panel).equals(Arrays.asList("讲师0002", "学员0001")));

        ((ViewGroup) panel.findViewById(R.id.tv_name).getParent()).performClick();
        room.findViewById(R.id.btn_full_screen).performClick();
        assertEquals(Arrays.asList("讲师0002", "学员0001"), texts(big));
        assertEquals(View.GONE, panel.getChildAt(0).getVisibility());
        ((ViewGroup) big.findViewById(R.id.tv_name).getParent()).performClick();
        big.findViewById(R.id.btn_full_screen).performClick();
        assertEquals(Arrays.asList("讲师0002", "学员0001"), texts(panel));

        learner.leaveChannel();
        waitFor(() -> texts(panel).equals(Arrays.asList("讲师0002")));

        click(room, R.id.btn_expand);
        assertEquals(View.GONE, panel.getVisibility());
        click(room, R.id.btn_expand);
        assertEquals(View.VISIBLE, panel.getVisibility());

        click(room, R.id.btn_teaching_homework);
        assertEquals(MyHomeWorkActivity.class.getName(), shadowOf(room).getNextStartedActivity().getComponent().getClassName());

        click(room, R.id.btn_teaching_exit);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(room::isFinishing);
        waitFor(() -> "已离开课堂".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void theWhiteboardJoinsTheRoomOfTheLessonAndShowsItsPage() {
        login(LEARNER);
        SmallClassLiveActivity room = enterSmallClass();
        waitFor(() -> room.findViewById(R.id.tv_page_number) != null
                && "1/1".equals(((TextView) room.findViewById(R.id.tv_page_number)).getText().toString()));
        View board = room.findViewById(R.id.whiteboard_view_container);
        assertEquals(1, ((ViewGroup) board).getChildCount());
        assertTrue(isUnder(board, room.findViewById(R.id.vp_white_broad)));
        room.finish();
    }

    private static boolean isUnder(View view, View parent) {
        return view == parent || view.getParent() instanceof View && isUnder((View) view.getParent(), parent);
    }

    @Test
    public void theTeacherMutesVideoOverTheSocketAndGrantsTheBoard() throws Exception {
        login(LEARNER);
        SmallClassLiveActivity room = enterSmallClass();
        ViewGroup panel = room.findViewById(R.id.vp_live_panner);
        waitFor(() -> texts(panel).contains("学员0001"));
        waitFor(() -> room.findViewById(R.id.topMenuLl) != null);
        Console console = console(room, "9");
        View myCover = cover(panel, 1);
        View teacherCover = cover(panel, 0);

        console.send("{\"method\":\"mutevideo\",\"touid\":\"1\",\"flag\":0}");
        waitFor(() -> myCover.getVisibility() == View.INVISIBLE);
        console.send("{\"method\":\"mutevideo\",\"touid\":\"1\",\"flag\":1}");
        waitFor(() -> myCover.getVisibility() == View.VISIBLE);
        console.send("{\"method\":\"mutevideo\",\"touid\":\"2\",\"flag\":1}");
        waitFor(() -> teacherCover.getVisibility() == View.VISIBLE);
        console.send("{\"method\":\"mutevideo\",\"touid\":\"2\",\"flag\":0}");
        waitFor(() -> teacherCover.getVisibility() == View.INVISIBLE);

        View tools = room.findViewById(R.id.topMenuLl);
        console.send("{\"method\":\"board\",\"touid\":\"1\",\"flag\":0}");
        waitFor(() -> tools.getVisibility() == View.INVISIBLE);
        console.send("{\"method\":\"board\",\"touid\":\"1\",\"flag\":1}");
        waitFor(() -> tools.getVisibility() == View.VISIBLE);
        room.finish();
    }

    /** The cover of the seat at the index in the video panel. */
    private static View cover(ViewGroup panel, int seat) {
        ViewGroup seats = (ViewGroup) panel.getChildAt(0);
        return ((ViewGroup) seats.getChildAt(seat)).getChildAt(0).findViewById(R.id.vp_conver);
    }

    @Test
    public void whiteboardPagesAreAddedTurnedAndDeleted() {
        login(TEACHER);
        SmallClassLiveActivity room = enterSmallClass();
        waitFor(() -> room.findViewById(R.id.tv_page_number) != null && "1/1".equals(page(room)));
        room.findViewById(R.id.iv_add_page).performClick();
        room.findViewById(R.id.iv_add_page).performClick();
        // the page number follows the page shown; the new pages count once they are listed
        waitFor(() -> room.findViewById(R.id.iv_last_page).performClick() && "3/3".equals(page(room)));
        room.findViewById(R.id.iv_pre_page).performClick();
        waitFor(() -> "2/3".equals(page(room)));
        room.findViewById(R.id.iv_delete_page).performClick();
        waitFor(() -> room.findViewById(R.id.iv_first_page).performClick() && "1/2".equals(page(room)));
        room.findViewById(R.id.iv_next_page).performClick();
        waitFor(() -> "2/2".equals(page(room)));
        room.finish();
    }

    private static String page(SmallClassLiveActivity room) {
        return ((TextView) room.findViewById(R.id.tv_page_number)).getText().toString();
    }
}
