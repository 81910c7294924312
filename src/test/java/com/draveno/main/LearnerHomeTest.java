/*
 * Robolectric tests of the learner side: the home tab's sections, search, the my-courses tab with
 * its status pages, reloads after a grade change, and a purchase that then shows as not begun.
 * Views inside MainActivity's pager are reached through find, which asks the pager adapter for the
 * page object at a position. Lists are read through rows after forcing a layout, because a
 * RecyclerView only binds the rows it has laid out. opensDetail checks a detail screen by the
 * ProjectBean in the data extra of the started intent. LiveEventBus posts drive the reloads.
 */
package com.draveno.main;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.draveno.AppTestBase;
import com.draveno.common.custom.TabButtonGroup;
import com.draveno.common.proxy.BaseViewProxy;
import com.draveno.detail.api.DetailApi;
import com.draveno.detail.content.view.activity.ContentInsDetailActivity;
import com.draveno.detail.course.view.activity.CourseInsDeatailActivity;
import com.draveno.inside.bean.ProjectBean;
import com.draveno.main.api.project.MyBuyCourseProjectDataProvider;
import com.draveno.main.view.activity.LoginActivity;
import com.draveno.main.view.activity.MainActivity;
import com.draveno.main.view.activity.ProjectListActivity;
import com.draveno.main.view.activity.RelevantTeacherActivity;
import com.draveno.main.view.activity.SearchActivity;
import com.draveno.main.view.activity.TeacherHomeActivity;

import com.jeremyliao.liveeventbus.LiveEventBus;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class LearnerHomeTest extends AppTestBase {

    private static void login() {
        // Every test here uses the first account unless it passes another phone.
        login("13800000001");
    }

    private static void login(String phone) {
        // No status extra is passed, unlike the login in CentreTest.
        LoginActivity login = open(LoginActivity.class, null);
        fill(login, 0, phone, "123456", true);
        waitFor(login::isFinishing);
    }

    /** Opens the main screen at the given tab. */
    private static MainActivity openTab(int tab) {
        MainActivity main = open(MainActivity.class, null);
        ((TabButtonGroup) main.findViewById(R.id.tab_group)).getChildAt(tab).performClick();
        return main;
    }

    /** A view of a pager's page. */
    private static <T extends View> T find(ViewPager pager, int position, int id) {
        // Casting what instantiateItem returns to BaseViewProxy keeps the lookup inside that one
        // page, even where ids repeat across pages.
        return ((BaseViewProxy) pager.getAdapter().instantiateItem(pager, position)).findViewById(id);
    }

    private static <T extends View> T find(MainActivity main, int tab, int id) {
        // The main screen's view_pager holds one page per tab, so the tab index is also the page
        // position.
        return find((ViewPager) main.findViewById(R.id.view_pager), tab, id);
    }

    /** The list of a refresh view. */
    private static RecyclerView list(View refreshView) {
        return (RecyclerView) ((ViewGroup) refreshView).getChildAt(0);
    }

    /** The texts of the rows' title views, in order. */
    private static List<String> rows(RecyclerView list, int textId) {
        // A fixed layout of 480 by 4000 pixels binds as many rows as fit, so rows below that
        // height are not read.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView text = list.getChildAt(i).findViewById(textId);
            // Rows without the view, such as section headers, give null, so each entry's index
            // stays equal to its child index.
            texts.add(text == null ? null : text.getText().toString());
        }
        return texts;
    }

    /** Asserts that the last screen asked for is the detail of this project. */
    private static void opensDetail(Activity from, Class<?> cls, String id) {
        // getNextStartedActivity removes the intent it returns, so each started screen can be
        // checked only once.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        assertEquals(id, ((ProjectBean) intent.getParcelableExtra("data")).getId());
    }

    @Test
    public void homePageShowsItsSectionsAndItsSearchBoxOpensSearch() {
        MainActivity main = openTab(0);
        RecyclerView list = list(find(main, 0, R.id.refreshView));
        // A guest already sees ten items before logging in.
        waitFor(() -> list.getAdapter().getItemCount() == 10);
        login();    // from the guest's main screen, which then shows what the learner has bought
        // Once the login reaches this list, row 1's price switches to the bought label.
        waitFor(() -> "已购买".equals(rows(list, R.id.tv_price).get(1)));
        // The section headers sit at child indexes 0, 4, 6 and 8, with the items of each section
        // between them.
        List<String> heads = rows(list, R.id.tv_head_title);
        assertEquals("精选课程", heads.get(0));
        assertEquals("直播课堂", heads.get(4));
        assertEquals("课程套餐", heads.get(6));
        assertEquals("限时秒杀", heads.get(8));
        List<String> titles = rows(list, R.id.tv_title);
        assertEquals("初中数学思维训练", titles.get(1));
        // Rows 2 and 7 show unbought prices formatted with ¥ and two decimals.
        assertEquals("¥69.00", ((TextView) list.getChildAt(2).findViewById(R.id.tv_price)).getText().toString());
        assertEquals("¥199.00", ((TextView) list.getChildAt(7).findViewById(R.id.tv_price)).getText().toString());

        // Row 1 is the course with id 1, so clicking it opens the course detail for that id.
        list.getChildAt(1).performClick();
        opensDetail(main, CourseInsDeatailActivity.class, "1");
        find(main, 0, R.id.learner_btn_search).performClick();
        next(main, SearchActivity.class);
    }

    /**
     * Callers wait for the list count afterwards, since the results arrive after the click.
     */
    private static void search(Activity activity, String key) {
        ((EditText) activity.findViewById(R.id.tabs_et_search)).setText(key);
        activity.findViewById(R.id.tabs_btn_search).performClick();
    }

    @Test
    public void searchListsTeachersAndCoursesUnderTheirHeadersAndOpensThem() {
        login();
        SearchActivity search = open(SearchActivity.class, null);
        RecyclerView list = list(search.findViewById(R.id.refreshView));
        search(search, "讲");
        // The key matches both a teacher and a course, giving five rows: the teacher header at 0
        // and the course header at 2.
        waitFor(() -> list.getAdapter().getItemCount() == 5);
        assertEquals("相关老师", rows(list, R.id.tv_head_title).get(0));
        assertEquals("讲师0002", rows(list, R.id.tv_name).get(1));
        assertEquals("相关课程", rows(list, R.id.tv_head_title).get(2));
        assertEquals("英语语法精讲", rows(list, R.id.tv_title).get(3));

        list.getChildAt(3).performClick();
        opensDetail(search, CourseInsDeatailActivity.class, "2");
        // The teacher row opens lecturer page 2. The teacher header then opens the full
        // related-teacher list, which holds one teacher.
        list.getChildAt(1).performClick();
        Intent teacher = shadowOf(search).getNextStartedActivity();
        assertEquals(TeacherHomeActivity.class.getName(), teacher.getComponent().getClassName());
        assertEquals("2", teacher.getStringExtra("id"));
        list.getChildAt(0).performClick();
        RelevantTeacherActivity more = next(search, RelevantTeacherActivity.class);
        waitFor(() -> list(more.findViewById(R.id.refreshView)).getAdapter().getItemCount() == 1);

        // A key with no match empties the list and shows the tip in the refresh view's second
        // child.
        search(search, "没有这门课");
        waitFor(() -> list.getAdapter().getItemCount() == 0);
        assertEquals(View.VISIBLE, ((ViewGroup) search.findViewById(R.id.refreshView)).getChildAt(1).getVisibility());
    }

    @Test
    public void myCoursesListsEachStatusPagesAndFiltersTheShownTab() {
        MainActivity main = openTab(1);
        login();
        ViewPager tabs = find(main, 1, R.id.viewPager);
        RecyclerView all = list(find(tabs, 0, R.id.refreshView));
        waitFor(() -> all.getAdapter().getItemCount() == 10);
        // rows is called here only to lay the list out, so that scrolling to row 9 loads the
        // second page and brings the count to twelve.
        rows(all, R.id.tv_title);
        all.scrollToPosition(9);
        waitFor(() -> all.getAdapter().getItemCount() == 12);
        tabs.setCurrentItem(2);
        RecyclerView studying = list(find(tabs, 2, R.id.refreshView));
        waitFor(() -> studying.getAdapter().getItemCount() == 5);

        // The main screen's search box filters only the tab that is shown: studying drops to one,
        // while all keeps its twelve.
        search(main, "化学");
        waitFor(() -> studying.getAdapter().getItemCount() == 1);
        assertEquals("化学知识图谱", rows(studying, R.id.tv_title).get(0));
        studying.getChildAt(0).performClick();
        // This course opens the content detail rather than the course detail.
        opensDetail(main, ContentInsDetailActivity.class, "4");
        assertEquals(12, all.getAdapter().getItemCount());
        tabs.setCurrentItem(3);
        RecyclerView done = list(find(tabs, 3, R.id.refreshView));
        // The finished page has no courses, so its empty tip becomes visible.
        View tip = ((ViewGroup) find(tabs, 3, R.id.refreshView)).getChildAt(1);
        waitFor(() -> tip.getVisibility() == View.VISIBLE);
        assertEquals(0, done.getAdapter().getItemCount());
        assertEquals("暂无课程，快去选课吧", ((TextView) tip).getText().toString());
    }

    /** Loads both pages of the list, then tells of a change of grade. */
    private static void pageThenChangeGrade(RecyclerView list) {
        waitFor(() -> list.getAdapter().getItemCount() == 10);
        rows(list, R.id.tv_title);
        list.scrollToPosition(9);
        waitFor(() -> list.getAdapter().getItemCount() == 12);
        // The value posted on push_id is the new grade id, as text.
        LiveEventBus.get("push_id").post("2");
    }

    @Test
    public void aGradeChangeReloadsTheListsThatWatchIt() {
        login();
        MainActivity main = openTab(1);
        RecyclerView mine = list(find((ViewPager) find(main, 1, R.id.viewPager), 0, R.id.refreshView));
        pageThenChangeGrade(mine);
        ProjectListActivity bought = open(ProjectListActivity.class, new Intent()
                .putExtra("provider", new MyBuyCourseProjectDataProvider()));
        RecyclerView watching = list(bought.findViewById(R.id.refreshView));
        pageThenChangeGrade(watching);
        // The bought list reloads to ten after the grade change, while the my-courses list keeps
        // its twelve.
        waitFor(() -> watching.getAdapter().getItemCount() == 10);
        assertEquals(12, mine.getAdapter().getItemCount());
    }

    @Test
    public void aCourseTakenSinceShowsInMyCoursesAsNotBegun() {
        // A freshly registered account starts with no courses, so the one it takes is the only
        // row.
        String phone = "13900000051";
        register(phone);
        login(phone);
        List<Boolean> done = new ArrayList<>();
        // Places an order through DetailApi for the item of type 0 with typeid 14. The subscriber
        // records whether the response code was 0.
        DetailApi.getPayMessage("0", "", 0, "[{\"type\":0,\"typeid\":\"14\",\"isseckill\":0}]", "", "", 0, "", "")
                .subscribe(data -> done.add(data.getCode() == 0));
        waitFor(() -> done.size() == 1);
        MainActivity main = openTab(1);
        ViewPager tabs = find(main, 1, R.id.viewPager);
        // Page 1 of my courses holds the courses that have not begun.
        tabs.setCurrentItem(1);
        RecyclerView notBegun = list(find(tabs, 1, R.id.refreshView));
        waitFor(() -> notBegun.getAdapter().getItemCount() == 1);
        assertEquals("化学实验直播", rows(notBegun, R.id.tv_title).get(0));
    }

    @Test
    public void messagesTabShowsItsTitle() {
        MainActivity main = openTab(3);
        // The test takes the pager's fourth child as the messages page and reads the title from
        // that page's first child.
        ViewGroup page = (ViewGroup) ((ViewGroup) main.findViewById(R.id.view_pager)).getChildAt(3);
        assertEquals("消息", ((TextView) page.getChildAt(0)).getText().toString());
    }
}
