/*
 * Covers how a teacher and learners get into a live lesson's room on LiveTestBase's shared stub
 * server. A teacher logs in, sees current and past lessons on the home pager, taps one into
 * PrepareLiveActivity and then into LiveDetailActivity, where starting the live shows the stop
 * button. Learners go through PrepareLiveActivity.inLive: ended lessons and VIP-only lessons stop
 * there with a toast or a dialog, while bought or freely claimed lessons open a room. The live
 * type in the room's LiveBean chooses LiveDetailActivity or SmallClassLiveActivity.
 */
package com.draveno.detail.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import androidx.viewpager.widget.ViewPager;

import com.draveno.common.CommonAppConfig;
import com.draveno.detail.live.smallclass.view.activity.SmallClassLiveActivity;
import com.draveno.detail.live.view.activity.LiveDetailActivity;
import com.draveno.detail.live.view.activity.LiveInsDetailActivity;
import com.draveno.main.R;
import com.draveno.inside.bean.LiveBean;
import com.draveno.main.view.activity.PrepareLiveActivity;
import com.draveno.main.view.activity.TeacherMainActivity;
import com.draveno.main.view.activity.TeacherMeActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class LiveEntryTest extends LiveTestBase {

    @Test
    public void teacherHomeListsCurrentAndPastLessonsAndOpensTheCentre() {
        // login(TEACHER) opens the login screen with status 1, so the teacher home is the one that
        // lists lessons.
        login(TEACHER);
        TeacherMainActivity home = open(TeacherMainActivity.class, null);
        ViewPager pager = home.findViewById(R.id.viewPager);
        // Lessons load asynchronously, so the test waits until the pager shows the slides lesson
        // before checking the rest.
        waitFor(() -> texts(pager).contains("数学（课件直播）"));
        assertTrue(texts(pager).contains("等待开播"));
        // Page 0 holds current lessons; the audio lesson is only on page 1, checked after
        // switching pages without animation.
        assertTrue(!texts(pager.getChildAt(0)).contains("语文（音频直播）"));
        pager.setCurrentItem(1, false);
        waitFor(() -> texts(pager).contains("语文（音频直播）"));

        home.findViewById(R.id.img_avator).performClick();
        TeacherMeActivity me = next(home, TeacherMeActivity.class);
        assertEquals("讲师0002", textOf(me, R.id.tv_title));
        // Logging out both finishes the screen and clears the app's login state.
        me.findViewById(R.id.out_login_button).performClick();
        assertTrue(me.isFinishing());
        assertTrue(!CommonAppConfig.isLogin());
    }

    @Test
    public void tappedLessonIsPreparedThenItsRoomOpensAndTheLiveStarts() {
        login(TEACHER);
        TeacherMainActivity home = open(TeacherMainActivity.class, null);
        // clickRow returns false until the list has rows to tap, so waitFor repeats the
        // search-and-tap until the lesson row is bound.
        waitFor(() -> clickRow(home.findViewById(R.id.viewPager), "数学（课件直播）"));
        PrepareLiveActivity prepare = next(home, PrepareLiveActivity.class);
        assertEquals("数学（课件直播）", textOf(prepare, R.id.tv_title));
        // The go-live button has no id here and is found by position, as the fourth child of the
        // title's parent; reordering that layout breaks this line.
        View button = ((ViewGroup) prepare.findViewById(R.id.tv_title).getParent()).getChildAt(3);
        button.performClick();
        // The room opens only after the prepare screen's request returns, so the test waits for a
        // queued start before reading it.
        waitFor(() -> shadowOf(prepare).peekNextStartedActivity() != null);
        LiveDetailActivity room = next(prepare, LiveDetailActivity.class);
        assertEquals("直播间", textOf(room, R.id.common_tv_title));
        // Type 1 is the slides lesson, which opens LiveDetailActivity.
        assertEquals(1, room.getIntent().<LiveBean>getParcelableExtra("data").getLiveType());
        room.findViewById(R.id.btn_commit).performClick();
        // Starting the live first asks for confirmation; the stop button appears only after yes is
        // pressed and the server answers.
        confirm("确定开始直播吗？");
        waitFor(() -> room.findViewById(R.id.stop_live_button).getVisibility() == View.VISIBLE);
        assertTrue(room.findViewById(R.id.et_input).isShown());
        room.finish();
    }

    @Test
    public void endedOrVipOnlyRoomIsNotEntered() {
        login(LEARNER);
        // Lesson 5 has ended: inLive shows a toast and starts nothing.
        PrepareLiveActivity ended = open(PrepareLiveActivity.class, lesson("5", "5", "1"));
        ended.inLive(null);
        waitFor(() -> "直播已结束".equals(ShadowToast.getTextOfLatestToast()));
        // Lesson 7 is VIP-only, so for this learner inLive shows a dialog rather than a room.
        PrepareLiveActivity vip = open(PrepareLiveActivity.class, lesson("7", "7", "1"));
        vip.inLive(null);
        waitFor(() -> ShadowDialog.getLatestDialog() != null
                && texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("该直播为会员专享，开通会员后观看"));
        assertNull(shadowOf(vip).getNextStartedActivity());
        assertNull(shadowOf(ended).getNextStartedActivity());
    }

    /** The live project's detail, as a list row opens it. */
    private static LiveInsDetailActivity detail(String id) {
        // Only the id is set, matching what a list row passes, and the screen loads everything
        // else from the server.
        LiveBean project = new LiveBean();
        project.setId(id);
        return open(LiveInsDetailActivity.class, new Intent().putExtra("data", project));
    }

    @Test
    public void learnerEntersABoughtLiveFromItsDetail() {
        login(LEARNER);
        LiveInsDetailActivity detail = detail("3");
        // The buy button shows the enter label only once the detail has loaded and the project is
        // known to be owned.
        waitFor(() -> "进入直播间".equals(textOf(detail, com.draveno.detail.R.id.btn_buy)));
        detail.findViewById(com.draveno.detail.R.id.btn_buy).performClick();
        PrepareLiveActivity prepare = next(detail, PrepareLiveActivity.class);
        assertEquals("物理实验直播课", textOf(prepare, R.id.tv_title));
        prepare.inLive(null);
        waitFor(() -> shadowOf(prepare).peekNextStartedActivity() != null);
        LiveDetailActivity room = next(prepare, LiveDetailActivity.class);
        // Live type 2 still opens LiveDetailActivity, unlike the small-class type used below.
        assertEquals(2, room.getIntent().<LiveBean>getParcelableExtra("data").getLiveType());
        room.finish();
    }

    @Test
    public void aNewLearnerTakesTheFreeLiveAndEntersTheSmallClassOfTheTeachersLesson() {
        String phone = "13900000061";
        // The fixed phone is registered before login, so the learner starts with nothing bought
        // and sees the free claim label.
        register(phone);
        login(phone);
        LiveInsDetailActivity detail = detail("14");
        waitFor(() -> "免费领取".equals(textOf(detail, com.draveno.detail.R.id.btn_buy)));
        detail.findViewById(com.draveno.detail.R.id.btn_buy).performClick();
        // Claiming the free live turns the same button into the enter label without leaving the
        // screen.
        waitFor(() -> "进入直播间".equals(textOf(detail, com.draveno.detail.R.id.btn_buy)));
        detail.findViewById(com.draveno.detail.R.id.btn_buy).performClick();
        PrepareLiveActivity prepare = next(detail, PrepareLiveActivity.class);
        prepare.inLive(null);
        waitFor(() -> shadowOf(prepare).peekNextStartedActivity() != null);
        SmallClassLiveActivity room = next(prepare, SmallClassLiveActivity.class);
        // The small-class room receives the teacher lesson's stream in its LiveBean.
        assertEquals("900006", room.getIntent().<LiveBean>getParcelableExtra("data").getStream());
        room.finish();
    }
}
