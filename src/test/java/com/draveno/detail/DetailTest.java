/*
 * Drives the project detail screens against the stub server that DetailTestBase starts for this
 * class alone. Each test logs in with learner() or newLearner(), then calls
 * IntentInsHelper.forward from MainActivity the way a list row does, and checks which activity
 * starts and what it shows. openDetail waits until the bottom bar is visible, so the project has
 * loaded before any field is read. Buying state comes from the seed data: the seeded learner owns
 * some projects and a new learner owns none, which decides whether a trial button or "已购买"
 * appears.
 */
package com.draveno.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.draveno.common.utils.ResourceUtil;
import com.draveno.detail.business.IntentInsHelper;
import com.draveno.detail.content.view.activity.ContentDetailActivity;
import com.draveno.detail.content.view.activity.ContentInsDetailActivity;
import com.draveno.detail.course.view.activity.CourseInsDeatailActivity;
import com.draveno.detail.live.view.activity.LiveInsDetailActivity;
import com.draveno.detail.packge.view.activity.PackgeInsDetailActivity;
import com.draveno.inside.bean.CourseBean;
import com.draveno.main.view.activity.MainActivity;
import com.draveno.main.view.activity.SelectStatusActivity;

import org.junit.Test;

public class DetailTest extends DetailTestBase {

    @Test
    public void aProjectOpensTheDetailOfItsTypeAndAGuestGoesToLogin() {
        MainActivity main = open(MainActivity.class, null);
        // No login has happened yet in this test, and the assertion expects forward to start
        // SelectStatusActivity rather than any detail screen.
        IntentInsHelper.forward(main, new Intent(), project("13", 1));
        assertEquals(SelectStatusActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        learner();
        Class<?>[] screens = {ContentInsDetailActivity.class, CourseInsDeatailActivity.class, LiveInsDetailActivity.class,
                PackgeInsDetailActivity.class};
        // Types pair by index with the screens above, so type 1005 must open
        // PackgeInsDetailActivity and type 2 LiveInsDetailActivity.
        int[] types = {0, 1, 2, 1005};
        for (int i = 0; i < types.length; i++) {
            IntentInsHelper.forward(main, new Intent(), project("4", types[i]));
            // getNextStartedActivity takes the intent off the queue, so each loop pass reads only
            // the intent its own forward produced.
            Intent intent = shadowOf(main).getNextStartedActivity();
            assertEquals(screens[i].getName(), intent.getComponent().getClassName());
            // The forwarded ProjectBean travels in the "data" extra and must keep the type that
            // chose the screen.
            assertEquals(types[i], ((com.draveno.inside.bean.ProjectBean) intent.getParcelableExtra("data")).getProjectType());
        }
    }

    @Test
    public void theDetailShowsTheProjectItsLecturersCouponAndGroupBuy() {
        learner();
        CourseInsDeatailActivity detail = openDetail(CourseInsDeatailActivity.class, "13", 1);
        assertEquals("物理力学专题", text(detail, R.id.tv_title));
        assertEquals("¥69.00", text(detail, R.id.tv_Price));
        // The price is drawn in the red resource colour, not only the right text.
        assertEquals(ResourceUtil.getColor(R.color.red), ((TextView) detail.findViewById(R.id.tv_Price)).getCurrentTextColor());
        assertEquals("120人学习", text(detail, R.id.tv_study_count));
        assertEquals("从受力分析到牛顿定律，十二讲讲透力学。", text(detail, R.id.tv_projectIntroduce));
        ViewGroup lecturers = detail.findViewById(R.id.vp_lectuer_container);
        // The first child of the first lecturer page is the main lecturer, and only that view is
        // expected to show its tag.
        View main = ((ViewGroup) lecturers.getChildAt(0)).getChildAt(0);
        assertEquals("讲师0002", ((TextView) main.findViewById(R.id.tv_name)).getText().toString());
        assertEquals(View.VISIBLE, main.findViewById(R.id.tv_tag).getVisibility());
        assertEquals("领券：满50减10", ((TextView) detail.findViewById(R.id.coupon_container).findViewById(R.id.tv_tip)).getText().toString());
        // The VIP area for project 13 is expected to hold exactly one child.
        assertEquals(1, ((ViewGroup) detail.findViewById(R.id.vip_container)).getChildCount());
        assertEquals("3人拼团", ((TextView) detail.findViewById(R.id.group_work_user_container).findViewById(R.id.tv_tip)).getText().toString());
        assertEquals("立即购买 ¥69.00", text(detail, R.id.btn_buy));
        assertEquals("1人学习", text(openDetail(CourseInsDeatailActivity.class, "1", 1), R.id.tv_study_count));    // no stored count
    }

    @Test
    public void contentDetailOffersATrialUntilBoughtAndShowsTheEvaluation() {
        // A freshly registered learner owns nothing, which is why the trial button is visible
        // below.
        newLearner();
        ContentInsDetailActivity detail = openDetail(ContentInsDetailActivity.class, "4", 0);
        assertEquals("知识付费详情", text(detail, R.id.common_tv_title));
        assertEquals("综合评分 4.8", text(detail, R.id.tv_total));
        ViewGroup evaluates = detail.findViewById(R.id.listView);
        // The evaluation rows fill in after openDetail returns, so the test polls for the one row
        // instead of reading it at once.
        waitFor(() -> evaluates.getChildCount() == 1);
        assertEquals("学员0001：图谱很清楚，复习很方便。", ((TextView) evaluates.getChildAt(0)).getText().toString());
        View tryLearn = detail.findViewById(R.id.btn_try_learn);
        assertEquals(View.VISIBLE, tryLearn.getVisibility());
        tryLearn.performClick();
        // Tapping trial opens ContentDetailActivity for the same project, which shows the number
        // of trial sections.
        ContentDetailActivity trial = next(detail, ContentDetailActivity.class);
        assertEquals("化学知识图谱", text(trial, R.id.common_tv_title));
        assertEquals("可试看：前3节", text(trial, R.id.tv_trial));

        // The seeded learner owns courses 1 to 12, including project 4, so the same detail now
        // hides the trial and shows the bought label.
        learner();
        detail = openDetail(ContentInsDetailActivity.class, "4", 0);
        assertEquals(View.GONE, detail.findViewById(R.id.btn_try_learn).getVisibility());
        assertEquals("已购买", text(detail, R.id.btn_buy));
    }

    @Test
    public void aPackageListsItsProjectsAndEachOpensItsDetail() {
        learner();
        PackgeInsDetailActivity detail = openDetail(PackgeInsDetailActivity.class, "15", 1005);
        assertEquals("¥199.00", text(detail, R.id.tv_Price));
        assertEquals("立即购买 ¥199.00", text(detail, R.id.btn_buy));
        ViewGroup list = detail.findViewById(R.id.listView);
        assertEquals(2, list.getChildCount());
        assertEquals("初中数学思维训练", ((TextView) list.getChildAt(0).findViewById(R.id.tv_title)).getText().toString());
        // Row 0 is a project the learner already owns and shows "已购买" in place of a price, while
        // row 1 keeps its price.
        assertEquals("已购买", ((TextView) list.getChildAt(0).findViewById(R.id.tv_price)).getText().toString());
        assertEquals("¥69.00", ((TextView) list.getChildAt(1).findViewById(R.id.tv_price)).getText().toString());
        for (int i = 0; i < list.getChildCount(); i++) {     // each row draws and invalidates its own background
            View row = list.getChildAt(i).findViewById(R.id.item);
            assertSame(row, row.getBackground().getCallback());
        }
        // Tapping row 1 routes through to the course detail and passes a CourseBean, not a plain
        // ProjectBean, as "data".
        list.getChildAt(1).performClick();
        CourseInsDeatailActivity course = next(detail, CourseInsDeatailActivity.class);
        assertEquals(CourseBean.class, course.getIntent().getParcelableExtra("data").getClass());
    }
}
