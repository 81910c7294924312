/*
 * Drives LiveDetailActivity under Robolectric through the LiveTestBase helpers (login, enter,
 * console, waitFor, texts, confirm), entering lessons by id and checking which player view, cover
 * or hint is shown. Socket commands sent through a Console change the stream flag, the live mode
 * and the slides. RTC engines made in the test join the lesson's channel as the other side, so the
 * activity reacts to a remote broadcaster or audience. The last test logs in as the teacher,
 * starts and ends a mobile live through confirm dialogs, and checks the messages the console
 * heard.
 */
package com.draveno.detail.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.pm.ActivityInfo;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.draveno.detail.R;
import com.draveno.detail.live.view.activity.LiveDetailActivity;
import com.draveno.detail.live.view.dialog.GalleryDialogFragment;
import com.tencent.rtmp.ui.TXCloudVideoView;

import io.agora.rtc.Constants;
import io.agora.rtc.IRtcEngineEventHandler;
import io.agora.rtc.RtcEngine;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Video, audio and push-flow lessons on the player and RTC stand-ins, and a teacher's mobile live.
 */
public class StreamLiveTest extends LiveTestBase {

    /**
     * Depth-first search that checks the root itself first and returns the first view of the given
     * class, or null when none is found.
     */
    private static <T extends View> T find(View root, Class<T> cls) {
        if (cls.isInstance(root)) {
            return cls.cast(root);
        }
        // The instanceof test sits in the loop condition, so a leaf view ends the loop at once and
        // the casts are only reached for ViewGroups.
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            T found = find(((ViewGroup) root).getChildAt(i), cls);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void videoLessonPlaysAndAudioLessonKeepsItsCover() {
        login(LEARNER);
        LiveDetailActivity video = enter("3");
        // The player is looked up once; waitFor then polls its visibility until the video is
        // playing, by which time the cover thumbnail is gone.
        View player = find(video.findViewById(R.id.vp_container), TXCloudVideoView.class);
        waitFor(() -> player.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, video.findViewById(R.id.img_thumb).getVisibility());

        LiveDetailActivity audio = enter("6");
        assertTrue(texts(audio.findViewById(R.id.vp_container)).contains("lesson 6"));
        View sound = find(audio.findViewById(R.id.vp_container), TXCloudVideoView.class);
        // The condition is always true, so this waits only for whatever waitFor does before its
        // first check.
        waitFor(() -> true);
        // An audio lesson keeps its player INVISIBLE, not GONE, and leaves the thumbnail up as the
        // cover.
        assertEquals(View.INVISIBLE, sound.getVisibility());
        assertEquals(View.VISIBLE, audio.findViewById(R.id.img_thumb).getVisibility());
    }

    @Test
    public void pushFlowFollowsTheStreamModeAndScreen() throws Exception {
        login(LEARNER);
        LiveDetailActivity room = enter("4");
        View hint = room.findViewById(R.id.tv_hint);
        waitFor(() -> !hint.isShown());
        assertEquals(View.VISIBLE, room.findViewById(R.id.vp_mode_big).getVisibility());
        assertNotNull(find(room.findViewById(R.id.vp_mode_big), TXCloudVideoView.class));

        Console console = console(room, "4");
        // Flag 0 shows the hint with the teacher-away text; flag 1 hides it again.
        console.command("{\"method\":\"stream\",\"flag\":0}");
        waitFor(() -> hint.isShown() && "老师暂时离开了".equals(texts(hint).get(0)));
        console.command("{\"method\":\"stream\",\"flag\":1}");
        waitFor(() -> !hint.isShown());

        // Mode 1 makes vp_mode_small visible and puts a player under vp_live_view; the slide list
        // starts with the room's two slides.
        console.command("{\"method\":\"livemode\",\"mode\":1}");
        waitFor(() -> room.findViewById(R.id.vp_mode_small).getVisibility() == View.VISIBLE);
        assertNotNull(find(room.findViewById(R.id.vp_live_view), TXCloudVideoView.class));
        RecyclerView slides = ((ViewGroup) room.findViewById(R.id.vp_ppt_container)).findViewById(R.id.recyclerView);
        assertEquals(2, slides.getAdapter().getItemCount());
        waitFor(() -> slides.getChildCount() > 0);
        // Tapping a slide opens a GalleryDialogFragment, which the fragment manager holds under
        // the class's simple name as its tag.
        slides.getChildAt(0).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        assertTrue(room.getSupportFragmentManager().findFragmentByTag(GalleryDialogFragment.class.getSimpleName()) != null);
        ShadowDialog.getLatestDialog().dismiss();

        // Robolectric does not rotate on its own, so after landscape is requested the qualifiers
        // are set and onConfigurationChanged is called by hand; the tab bar is hidden in
        // landscape.
        room.findViewById(R.id.btn_full_screen).performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, room.getRequestedOrientation());
        RuntimeEnvironment.setQualifiers("+land");
        room.onConfigurationChanged(room.getResources().getConfiguration());
        assertEquals(View.GONE, room.findViewById(R.id.fl_tab).getVisibility());
        // large mode asked for in landscape waits for portrait; normal mode asked for after it cancels it
        console.command("{\"method\":\"livemode\",\"mode\":2}");
        console.command("{\"method\":\"livemode\",\"mode\":1}");
        // Action 0 with a thumb URL on the test server adds a slide, taking the count from 2 to 3.
        console.command("{\"method\":\"pptaction\",\"action\":0,\"ppt\":{\"thumb\":\"" + server.url() + "/static/ppt9.png\"}}");
        waitFor(() -> slides.getAdapter().getItemCount() == 3);
        // Back while in landscape asks for portrait instead of leaving the room.
        room.onBackPressed();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, room.getRequestedOrientation());
        RuntimeEnvironment.setQualifiers("+port");
        room.onConfigurationChanged(room.getResources().getConfiguration());
        assertEquals(View.VISIBLE, room.findViewById(R.id.fl_tab).getVisibility());
        waitFor(() -> true);
        // Mode 1 was the last one asked for, so the small layout is what shows once back in
        // portrait.
        assertEquals(View.VISIBLE, room.findViewById(R.id.vp_mode_small).getVisibility());
    }

    @Test
    public void rtcLessonShowsTheTeacherWhileBroadcasting() {
        login(LEARNER);
        LiveDetailActivity room = enter("1");
        View hint = room.findViewById(R.id.tv_hint);
        assertTrue(hint.isShown());
        // A second engine in the room's context joins channel "2_1_1" as broadcaster with uid 2;
        // the room then shows a SurfaceView for that remote video, and leaving brings the hint
        // back.
        RtcEngine teacher = RtcEngine.create(room, "rtc-app", new IRtcEngineEventHandler() {
        });
        teacher.setClientRole(Constants.CLIENT_ROLE_BROADCASTER);
        teacher.joinChannel(null, "2_1_1", "", 2);
        waitFor(() -> !hint.isShown());
        assertNotNull(find(room.findViewById(R.id.vp_container), SurfaceView.class));
        teacher.leaveChannel();
        waitFor(hint::isShown);
        assertEquals("老师暂时离开了", texts(hint).get(0));
    }

    @Test
    public void teacherStartsAndEndsAMobileLive() throws Exception {
        // Collects the uid of each remote user whose first video frame the learner's engine
        // decodes.
        List<Integer> audience = new ArrayList<>();
        RtcEngine learner = RtcEngine.create(RuntimeEnvironment.getApplication(), "rtc-app", new IRtcEngineEventHandler() {
            @Override
            public void onFirstRemoteVideoDecoded(int uid, int width, int height, int elapsed) {
                audience.add(uid);
            }
        });
        // The learner joins channel "2_8_1" as uid 1 before the teacher enters, so it is already
        // listening when the live starts.
        learner.joinChannel(null, "2_8_1", "", 1);
        login(TEACHER);
        LiveDetailActivity room = enter("8");
        Console console = console(room, "8");
        // The chat input only exists once the live has started.
        assertNull(room.findViewById(R.id.et_input));
        room.findViewById(R.id.btn_commit).performClick();
        confirm("确定开始直播吗？");
        waitFor(() -> room.findViewById(R.id.stop_live_button).getVisibility() == View.VISIBLE);
        assertNotNull(room.findViewById(R.id.et_input));
        // Exactly one remote video was decoded, and it came from uid 2.
        assertEquals(List.of(2), audience);
        // Starting the live also announces the stream with flag 1 over the socket.
        waitFor(() -> console.heard.stream().anyMatch(m -> "stream".equals(m.getString("method")) && m.getIntValue("flag") == 1));

        room.findViewById(R.id.stop_live_button).performClick();
        confirm("确定结束直播吗？");
        waitFor(room::isFinishing);
        // Ending the live finishes the activity and sends an "endlive" message.
        waitFor(() -> console.heard.stream().map(m -> m.getString("method")).anyMatch("endlive"::equals));
        learner.leaveChannel();
    }
}
