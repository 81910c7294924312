/*
 * Robolectric tests of the personal centre tab, the balance screen, the lecturer home page and the
 * screens reached only through the router. Each test drives real activities through the open,
 * fill, waitFor and next helpers from AppTestBase, then checks view text, visibility and the
 * intents recorded by Robolectric shadows. Most tests first log in through loginAs, so that later
 * screens load that account's data. getNextStartedActivity removes the intent it returns from the
 * shadow's queue, so the order of clicks and reads matters. LiveEventBus posts of coin_change are
 * used to show that screens which are already open reload.
 */
package com.draveno.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.draveno.AppTestBase;
import com.draveno.common.custom.TabButtonGroup;
import com.draveno.homework.view.activity.MyHomeWorkActivity;
import com.draveno.main.adapter.MyBalanceRecordAdapter;
import com.draveno.main.members.business.NavShopMemberProvider;
import com.draveno.main.members.view.activity.MyMembersActivity;
import com.draveno.main.spread.view.activity.FissionSpillActivity;
import com.draveno.main.spread.view.activity.MyAccoutActivity;
import com.draveno.main.spread.view.activity.SpreadPillActivity;
import com.draveno.main.spread.view.activity.GetMoneyActivity;
import com.draveno.main.view.activity.EditProfileActivity;
import com.draveno.main.view.activity.LoginActivity;
import com.draveno.main.view.activity.MainActivity;
import com.draveno.main.view.activity.MyBalanceActivity;
import com.draveno.main.view.activity.MyStudentActivity;
import com.draveno.main.view.activity.ProjectListActivity;
import com.draveno.main.view.activity.SelectStatusActivity;
import com.draveno.main.view.activity.TeacherHomeActivity;
import com.draveno.shop.view.actvity.MyOrderActivity;
import com.jeremyliao.liveeventbus.LiveEventBus;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class CentreTest extends AppTestBase {

    /**
     * The status extra goes straight to LoginActivity. The tests pass 0 for the first account,
     * which has a balance and records, and 1 for the second account, which also owns lecturer page
     * 2.
     */
    private static void loginAs(String phone, int status) {
        LoginActivity login = open(LoginActivity.class, new Intent().putExtra("status", status));
        // Every account in these tests uses the same password.
        fill(login, 0, phone, "123456", true);
        // The login counts as done only once the activity is finishing, so screens opened
        // afterwards belong to the logged-in account.
        waitFor(login::isFinishing);
    }

    /**
     * Both overloads cast the found view to TextView, so a missing id or a view of another type
     * fails with an exception rather than with an assertion.
     */
    private static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Opens the main screen at the personal centre tab, once its profile has loaded. */
    private static MainActivity openCentre(String name) {
        // Tab index 4 is the centre tab. Waiting for the expected name keeps the test from reading
        // fields before the profile has filled them.
        MainActivity main = open(MainActivity.class, null);
        ((TabButtonGroup) main.findViewById(R.id.tab_group)).getChildAt(4).performClick();
        waitFor(() -> name.equals(text(centre(main), R.id.tv_name)));
        return main;
    }

    /** The personal centre's page: other tabs hold views with the same ids. */
    private static View centre(MainActivity main) {
        // Only the centre page holds reclyView_test, so its parent scopes later lookups of the
        // shared ids to that page.
        return (View) main.findViewById(R.id.reclyView_test).getParent();
    }

    private static RecyclerView list(Activity activity) {
        // The refresh view's first child is its list. Its second child is the empty tip, which
        // other tests read.
        return (RecyclerView) ((ViewGroup) activity.findViewById(R.id.refreshView)).getChildAt(0);
    }

    @Test
    public void centreShowsTheProfileAndEachEntryOpensItsScreen() {
        loginAs("13800000001", 0);
        MainActivity main = openCentre("学员0001");
        View centre = centre(main);
        assertEquals("ID:1", text(centre, R.id.tv_id));
        // The centre shows the balance with a ¥ prefix and two decimals, where the balance screen
        // shows a 元 suffix.
        assertEquals("¥300.00", text(centre, R.id.tv_balance));
        assertEquals("1", text(centre, R.id.tv_follow_lecturers));
        assertEquals("50", text(centre, R.id.tv_Integral));
        assertEquals(View.GONE, centre.findViewById(R.id.point_wait_pay).getVisibility());    // no unpaid order
        assertEquals(View.INVISIBLE, centre.findViewById(R.id.v_teacher_tag).getVisibility());
        ViewGroup entries = centre.findViewById(R.id.listView);
        // There are nine entries, and the second one repeats the points value of 50 from the
        // header.
        assertEquals(9, entries.getChildCount());
        assertEquals("50", ((TextView) entries.getChildAt(1).findViewById(R.id.tabs_tv_data)).getText().toString());

        // The first entry opens the course list with a title extra. Opening that same intent
        // checks that the bought list loads a first page of ten.
        entries.getChildAt(0).performClick();
        Intent courses = shadowOf(main).getNextStartedActivity();
        assertEquals(ProjectListActivity.class.getName(), courses.getComponent().getClassName());
        assertEquals("我的课程", courses.getStringExtra("title"));
        ProjectListActivity bought = open(ProjectListActivity.class, courses);
        waitFor(() -> list(bought).getAdapter().getItemCount() == 10);
        RecyclerView grid = centre.findViewById(R.id.reclyView_test);
        // The grid shows three items once it has loaded, and its first item opens the homework
        // screen.
        waitFor(() -> grid.getChildCount() == 3);
        grid.getChildAt(0).performClick();
        assertEquals(MyHomeWorkActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // The pending-payment button opens the order screen at tab position 3.
        centre.findViewById(R.id.btn_cancled).performClick();
        Intent orders = shadowOf(main).getNextStartedActivity();
        assertEquals(MyOrderActivity.class.getName(), orders.getComponent().getClassName());
        assertEquals(3, orders.getIntExtra("position", -1));
        waitFor(() -> true);
        centre.findViewById(R.id.btn_4).performClick();
        // The balance button opens the balance screen.
        next(main, MyBalanceActivity.class);

        // A coin_change event carries the new balance as text, and the header shows it exactly as
        // posted, without the ¥ sign.
        LiveEventBus.get("coin_change").post("88.00");
        waitFor(() -> "88.00".equals(text(centre, R.id.tv_balance)));
    }

    @Test
    public void savedProfileEditReloadsTheCentre() {
        loginAs("13800000001", 0);
        MainActivity main = openCentre("学员0001");
        View centre = centre(main);
        // Clicking the user panel starts the profile editor for a result. The test reuses the same
        // intent both to open the editor and to hand the result back.
        centre.findViewById(R.id.vp_user).performClick();
        Intent intent = shadowOf(main).getNextStartedActivityForResult().intent;
        EditProfileActivity edit = open(EditProfileActivity.class, intent);
        ((EditText) edit.findViewById(R.id.centre_et_name)).setText("新昵称");
        edit.findViewById(R.id.btn_commit).performClick();
        waitFor(edit::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
        // The editor was opened on its own, so the test delivers its result to main by hand
        // through the shadow; main then reloads and shows the new name.
        shadowOf(main).receiveResult(intent, Activity.RESULT_OK, null);
        waitFor(() -> "新昵称".equals(text(centre, R.id.tv_name)));

        // Restores the original name, which openCentre waits for in the other tests.
        edit = open(EditProfileActivity.class, intent);
        ((EditText) edit.findViewById(R.id.centre_et_name)).setText("学员0001");
        edit.findViewById(R.id.btn_commit).performClick();
        waitFor(edit::isFinishing);
    }

    @Test
    public void balanceShowsRecordsAndWithdrawOpensItsScreen() {
        loginAs("13800000001", 0);
        MyBalanceActivity balance = open(MyBalanceActivity.class, null);
        // Here the balance carries a 元 suffix rather than the ¥ prefix used in the centre.
        assertEquals("300.00元", text(balance, R.id.all));
        waitFor(() -> list(balance).getAdapter().getItemCount() == 10);
        balance.findViewById(R.id.btn_commit).performClick();
        next(balance, GetMoneyActivity.class);

        // The second account has no balance records, so the refresh view's second child, the empty
        // tip, becomes visible with its text.
        loginAs("13800000002", 1);
        MyBalanceActivity empty = open(MyBalanceActivity.class, null);
        waitFor(() -> ((ViewGroup) empty.findViewById(R.id.refreshView)).getChildAt(1).getVisibility() == View.VISIBLE);
        assertEquals("暂无余额明细", ((TextView) ((ViewGroup) empty.findViewById(R.id.refreshView)).getChildAt(1)).getText().toString());
    }

    @Test
    public void balancePagesByTheLastRecordIdAndCoinChangeReloads() {
        loginAs("13800000001", 0);
        MyBalanceActivity balance = open(MyBalanceActivity.class, null);
        RecyclerView records = list(balance);
        waitFor(() -> records.getAdapter().getItemCount() == 10);
        // Scrolling far past the end asks for the next page. Two more records make twelve, and the
        // last loaded record has id 1.
        records.scrollBy(0, 100000);
        waitFor(() -> records.getAdapter().getItemCount() == 12);
        assertEquals("1", ((MyBalanceRecordAdapter) records.getAdapter()).getLastData().getId());

        // A coin change both updates the total and reloads the list back to its first page of ten.
        LiveEventBus.get("coin_change").post("66.00");
        waitFor(() -> "66.00".equals(text(balance, R.id.all)) && records.getAdapter().getItemCount() == 10);
    }

    @Test
    public void lecturerPageShowsProfileFollowsAndOpensStudents() {
        // Without a login, forwarding to a lecturer page starts the status selection screen
        // instead, and the application's shadow records that start.
        TeacherHomeActivity.forward(RuntimeEnvironment.getApplication(), "2");
        assertEquals(SelectStatusActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());

        loginAs("13800000001", 0);
        MainActivity main = open(MainActivity.class, null);
        TeacherHomeActivity.forward(main, "2");
        TeacherHomeActivity home = next(main, TeacherHomeActivity.class);
        waitFor(() -> "讲师0002".equals(text(home, R.id.tv_name)));
        assertEquals("金牌讲师", text(home, R.id.tv_tag));
        assertEquals("学员 1", text(home, R.id.tv_study_count));
        // The first account already follows lecturer 2.
        assertEquals("已关注", text(home, R.id.btn_follow));
        ViewPager pager = home.findViewById(R.id.viewPager);
        // The pager's first page holds the lecturer's resume.
        assertNotNull(pager.getChildAt(0).findViewById(R.id.tabs_tv_resume));
        assertEquals("十年一线教学经验，擅长把难题讲简单。",
                ((TextView) pager.getChildAt(0).findViewById(R.id.tabs_tv_resume)).getText().toString());

        // The second page lists the lecturer's items, ten on the first load.
        pager.setCurrentItem(1, false);
        waitFor(() -> list(home).getAdapter().getItemCount() == 10);

        // A second page for the same lecturer shows that toggling follow on one page updates the
        // other. The second click puts the followed state back.
        TeacherHomeActivity other = open(TeacherHomeActivity.class, new Intent().putExtra("id", "2"));
        waitFor(() -> "已关注".equals(text(other, R.id.btn_follow)));
        home.findViewById(R.id.btn_follow).performClick();
        waitFor(() -> "+ 关注".equals(text(home, R.id.btn_follow)) && "+ 关注".equals(text(other, R.id.btn_follow)));
        home.findViewById(R.id.btn_follow).performClick();
        waitFor(() -> "已关注".equals(text(home, R.id.btn_follow)));

        // The student count opens the student list, passing the lecturer id as uid.
        home.findViewById(R.id.tv_study_count).performClick();
        Intent students = shadowOf(home).getNextStartedActivity();
        assertEquals(MyStudentActivity.class.getName(), students.getComponent().getClassName());
        assertEquals("2", students.getStringExtra("uid"));
    }

    @Test
    public void ownLecturerPageHidesFollowAndUnknownLecturerCloses() {
        loginAs("13800000002", 1);
        TeacherHomeActivity own = open(TeacherHomeActivity.class, new Intent().putExtra("id", "2"));
        waitFor(() -> "讲师0002".equals(text(own, R.id.tv_name)));
        // A lecturer viewing their own page gets no follow button.
        assertEquals(View.GONE, own.findViewById(R.id.btn_follow).getVisibility());

        // Id 1 belongs to the learner account, and the page finishes instead of showing it.
        TeacherHomeActivity unknown = open(TeacherHomeActivity.class, new Intent().putExtra("id", "1"));
        waitFor(unknown::isFinishing);
    }

    @Test
    public void routeOnlyScreensResolveAndOpenThroughTheRouter() {
        MainActivity main = open(MainActivity.class, null);
        Class<?>[] screens = {MyAccoutActivity.class, FissionSpillActivity.class, SpreadPillActivity.class, MyMembersActivity.class};
        // The paths pair with the screens by index. The first path's name does not match its
        // activity class.
        String[] paths = {"/main/CashActivity", "/main/FissionSpillActivity", "/main/SpreadPillActivity", "/main/MyVip"};
        for (int i = 0; i < paths.length; i++) {
            ARouter.getInstance().build(paths[i]).navigation(main);
            // peekNextStartedActivity leaves the intent queued, so next can still take it.
            waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
            next(main, screens[i].asSubclass(Activity.class));
        }
        // Navigating to this path without a context returns a provider object instead of starting
        // a screen.
        assertTrue(ARouter.getInstance().build("/main/ProjectVipViewViewProxy").navigation() instanceof NavShopMemberProvider);
    }
}
