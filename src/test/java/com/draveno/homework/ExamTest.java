/*
 * Robolectric tests of the exam, practice, certificate and wrong-question screens, driven through
 * static helpers shared across the tests. learner registers a phone number through MainAPI with
 * the code the test server recorded, then logs in through LoginActivity, and start opens an exam's
 * detail and moves on to its ExamingActivity. page, choose, fillBlanks and next act on the
 * question page shown in the ViewPager2, and answers reads what the server stored for the
 * logged-in learner through ExamAPI. Each test that logs in registers a different phone number.
 */
package com.draveno.homework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import androidx.viewpager2.widget.ViewPager2;

import com.alibaba.fastjson.JSONObject;
import com.draveno.AppTestBase;
import com.draveno.common.custom.TabButtonGroup;
import com.draveno.detail.course.view.activity.CourseInsDeatailActivity;
import com.draveno.detail.live.view.dialog.GalleryDialogFragment;
import com.draveno.homework.exam.api.ExamAPI;
import com.draveno.homework.exam.view.activity.BrushQuestionActivity;
import com.draveno.homework.exam.view.activity.CertificateDetailActivity;
import com.draveno.homework.exam.view.activity.CertificateExamActivity;
import com.draveno.homework.exam.view.activity.CollectinExamActivity;
import com.draveno.homework.exam.view.activity.ExamDetailActivity;
import com.draveno.homework.exam.view.activity.ExamResultActivity;
import com.draveno.homework.exam.view.activity.ExamingActivity;
import com.draveno.homework.exam.view.activity.QuestionBankActivity;
import com.draveno.homework.wrongtopic.view.activity.AddWrongQuestionActivity;
import com.draveno.homework.wrongtopic.view.activity.CropPhotoActivity;
import com.draveno.homework.wrongtopic.view.activity.MyWrongQuestionActivity;
import com.draveno.homework.wrongtopic.view.activity.NormalWrongDeatailActivity;
import com.draveno.inside.bean.ProjectBean;
import com.draveno.main.api.MainAPI;
import com.draveno.main.view.activity.LoginActivity;
import com.draveno.main.view.activity.MainActivity;
import com.draveno.main.view.activity.MyExamActivity;
import com.edmodo.cropper.CropImageView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

public class ExamTest extends AppTestBase {

    /** Registers a learner with this phone and logs in through the login screen. */
    static void learner(String phone) {
        // Requests a code, then polls until the server has recorded one for this phone before
        // registering with it.
        MainAPI.getRegisterCode(phone).subscribe();
        waitFor(() -> server.sentCode(phone) != null);
        List<Boolean> registered = new ArrayList<>();
        MainAPI.register(phone, "123456", server.sentCode(phone), 0).subscribe(registered::add);
        // Registration completes when the observable emits true.
        waitFor(() -> registered.contains(true));
        LoginActivity login = open(LoginActivity.class, null);
        fill(login, 0, phone, "123456", true);
        // The login screen finishes once the login succeeds.
        waitFor(login::isFinishing);
    }

    /** A new learner opens an exam's detail and starts it. */
    static ExamingActivity start(String phone, String id) {
        learner(phone);
        ExamDetailActivity detail = open(ExamDetailActivity.class, intent(ExamDetailActivity.class, id));
        // The detail's commit button starts the exam; its started intent is then built as an
        // ExamingActivity.
        detail.findViewById(R.id.btn_commit).performClick();
        waitFor(() -> shadowOf(detail).peekNextStartedActivity() != null);
        return next(detail, ExamingActivity.class);
    }

    static Intent intent(Class<?> cls, String id) {
        // The intent names the class under the app package "com.draveno.main" and carries the exam
        // id as the "id" extra.
        return new Intent().setClassName("com.draveno.main", cls.getName()).putExtra("id", id);
    }

    /** The texts of a list's rows, in order. */
    static List<String> texts(RecyclerView list, int id) {
        // Reads only the rows currently laid out as children, not every item in the adapter.
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            texts.add(((TextView) list.getChildAt(i).findViewById(id)).getText().toString());
        }
        return texts;
    }

    static RecyclerView listIn(View root) {
        // Depth-first search, root included, for the first RecyclerView; null when there is none.
        if (root instanceof RecyclerView) {
            return (RecyclerView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                RecyclerView found = listIn(((ViewGroup) root).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The question page on screen. */
    static View page(Activity activity) {
        ViewPager2 pager = activity.findViewById(R.id.viewPager2);
        // A ViewPager2's first child is its inner RecyclerView; this polls until the holder for
        // the current item is bound.
        waitFor(() -> ((RecyclerView) pager.getChildAt(0)).findViewHolderForAdapterPosition(pager.getCurrentItem()) != null);
        return ((RecyclerView) pager.getChildAt(0)).findViewHolderForAdapterPosition(pager.getCurrentItem()).itemView;
    }

    /** Taps the option rows of the page on screen. */
    static void choose(Activity activity, int... options) {
        // Options are rows of the page's listView, tapped by index in the order given.
        ViewGroup list = page(activity).findViewById(R.id.listView);
        for (int option : options) {
            list.getChildAt(option).performClick();
        }
        waitFor(() -> true);
    }

    /** Types these answers into the blanks of the page on screen, in order. */
    static void fillBlanks(Activity activity, String... answers) {
        // Blanks are filled by index; more answers than blanks would make getChildAt return null
        // and throw.
        ViewGroup blanks = page(activity).findViewById(R.id.listView);
        for (int i = 0; i < answers.length; i++) {
            ((EditText) blanks.getChildAt(i).findViewById(R.id.et_answer)).setText(answers[i]);
        }
    }

    static void next(Activity activity) {
        ViewPager2 pager = activity.findViewById(R.id.viewPager2);
        // Jumps without a smooth scroll, then lets pending work run in one waitFor pass.
        pager.setCurrentItem(pager.getCurrentItem() + 1, false);
        waitFor(() -> true);
    }

    /** The answers the server holds for the logged-in learner's paper, by question number. */
    static List<String> answers(String testsid) {
        List<JSONObject> paper = new ArrayList<>();
        // Asks for the paper with 0 as second argument and waits for its first emission.
        ExamAPI.getTopicQuestionList(testsid, 0).subscribe(paper::add);
        waitFor(() -> !paper.isEmpty());
        List<String> answers = new ArrayList<>();
        for (Object entry : paper.get(0).getJSONArray("list")) {
            JSONObject mine = ((JSONObject) entry).getJSONObject("rs_user");
            // A question the learner has not answered has no rs_user and gives null, so the list
            // keeps one slot per question in order.
            answers.add(mine == null ? null : mine.getString("rs"));
        }
        return answers;
    }

    /** Confirms the dialog on screen after checking its message. */
    static void confirm(String message) {
        // The latest dialog is a framework AlertDialog, and its message must match exactly before
        // the positive button is clicked.
        android.app.AlertDialog dialog = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(message, shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void examTabShowsSubjectsAndTheChosenSubjectsExams() {
        MainActivity main = open(MainActivity.class, null);
        ViewPager pager = main.findViewById(com.draveno.main.R.id.view_pager);
        ((TabButtonGroup) main.findViewById(com.draveno.main.R.id.tab_group)).getChildAt(2).performClick();
        View tab = pager.getChildAt(2);
        RecyclerView subjects = tab.findViewById(R.id.reclyView);
        waitFor(() -> subjects.getChildCount() == 2);
        RecyclerView exams = listIn(tab.findViewById(R.id.vp_list));
        waitFor(() -> exams.getChildCount() == 2);
        assertEquals(List.of("数学期中测验", "图形小测"), texts(exams, R.id.tv_title));
        // The first exam is listed as having five questions.
        assertEquals("共5题", ((TextView) exams.getChildAt(0).findViewById(R.id.tv_lesson)).getText().toString());

        // Checking the second subject narrows the list to that subject's single exam.
        subjects.getChildAt(1).findViewById(R.id.checkbox).performClick();
        waitFor(() -> texts(exams, R.id.tv_title).equals(List.of("古诗随堂练")));
        exams.getChildAt(0).performClick();
        ExamDetailActivity detail = next(main, ExamDetailActivity.class);
        waitFor(() -> "古诗随堂练".equals(((TextView) detail.findViewById(R.id.tv_title)).getText().toString()));
    }

    @Test
    public void anExamIsTakenAnsweredPerTypeHandedInAndScored() {
        ExamingActivity exam = start("13900001001", "1");
        // Exam 1 has five questions and a countdown.
        waitFor(() -> "/5".equals(((TextView) exam.findViewById(R.id.tv_total_num)).getText().toString()));
        assertTrue(((TextView) exam.findViewById(R.id.tv_time)).getText().toString().startsWith("倒计时 00:"));

        choose(exam, 1);                       // judgement: B, "错误"
        // The answer card dialog lists one number per question; tapping the second jumps to
        // question 2.
        exam.findViewById(R.id.btn_question_num).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        RecyclerView card = ShadowDialog.getLatestDialog().findViewById(R.id.reclyView);
        waitFor(() -> card.getChildCount() == 5);
        card.getChildAt(1).performClick();
        waitFor(() -> "2".equals(((TextView) exam.findViewById(R.id.tv_current_num)).getText().toString()));
        choose(exam, 2);                       // single: C, saved at once
        next(exam);
        choose(exam, 0);                       // multiple: A only, then commit; wrong
        page(exam).findViewById(R.id.btn_commit).performClick();
        next(exam);
        ((EditText) page(exam).findViewById(R.id.et_answer)).setText("勾股定理");
        page(exam).findViewById(R.id.btn_commit).performClick();
        next(exam);
        fillBlanks(exam, "十二", "7 ");
        page(exam).findViewById(R.id.btn_commit).performClick();
        // Waits until the fifth answer has been stored; options are stored as indexes, text as
        // typed, blanks as a JSON array, and "7 " is stored as "7".
        waitFor(() -> answers("1").get(4) != null);
        assertEquals(List.of("0", "2", "0", "勾股定理", "[\"十二\",\"7\"]"), answers("1"));

        // Handing in before the time is up asks first.
        exam.findViewById(R.id.btn_commit).performClick();
        confirm("考试还未结束，确定要提前交卷吗？");
        waitFor(exam::isFinishing);
        ExamResultActivity result = next(exam, ExamResultActivity.class);
        waitFor(() -> "60分 / 100分".equals(((TextView) result.findViewById(R.id.tv_score)).getText().toString()));
        assertEquals("答对 3 / 5 题", ((TextView) result.findViewById(R.id.tv_right_count)).getText().toString());
        // The result pages show each question's right answer and explanation.
        assertEquals("答案：B", ((TextView) page(result).findViewById(R.id.tv_right_answer)).getText().toString());
        assertEquals(View.VISIBLE, page(result).findViewById(R.id.vp_explain).getVisibility());

        MyExamActivity mine = open(MyExamActivity.class, null);
        RecyclerView list = listIn(mine.findViewById(R.id.vp_list));
        // The finished exam appears in MyExamActivity.
        waitFor(() -> texts(list, R.id.tv_title).equals(List.of("数学期中测验")));

        ExamDetailActivity again = open(ExamDetailActivity.class, intent(ExamDetailActivity.class, "1"));
        again.findViewById(R.id.btn_commit).performClick();
        // Starting exam 1 again only shows the already-taken toast and starts nothing.
        waitFor(() -> "您已参加过该考试".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(null, shadowOf(again).peekNextStartedActivity());
    }

    @Test
    public void whenTheTimeRunsOutThePaperIsHandedInUnasked() {
        ExamingActivity exam = start("13900001002", "2");
        // Exam 2 has two questions.
        waitFor(() -> "/2".equals(((TextView) exam.findViewById(R.id.tv_total_num)).getText().toString()));
        choose(exam, 1, 3);                    // right
        page(exam).findViewById(R.id.btn_commit).performClick();
        next(exam);
        fillBlanks(exam, "12", "8");   // one blank wrong
        page(exam).findViewById(R.id.btn_commit).performClick();
        waitFor(() -> answers("2").get(1) != null);
        // Moves the main looper's clock 61 seconds on, which runs the countdown's pending
        // callbacks; the paper is then handed in with no dialog.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        waitFor(exam::isFinishing);
        ExamResultActivity result = next(exam, ExamResultActivity.class);
        // The score is shown out of 70 for this paper.
        waitFor(() -> "50分 / 70分".equals(((TextView) result.findViewById(R.id.tv_score)).getText().toString()));
    }

    @Test
    public void practiceChecksAtOnceCountsAndKeepsFavouritesAndWrongQuestions() {
        learner("13900001003");
        MainActivity main = open(MainActivity.class, null);
        ((TabButtonGroup) main.findViewById(com.draveno.main.R.id.tab_group)).getChildAt(2).performClick();
        ((ViewPager) main.findViewById(com.draveno.main.R.id.view_pager)).getChildAt(2).findViewById(R.id.btn_question_bank).performClick();
        QuestionBankActivity bank = next(main, QuestionBankActivity.class);
        RecyclerView topics = listIn(bank.findViewById(R.id.refreshView));
        // The question bank lists three topics; the third has no questions.
        waitFor(() -> texts(topics, R.id.tv_title).equals(List.of("数学 · 数与运算", "语文 · 古诗词", "语文 · 文言文")));
        topics.getChildAt(2).performClick();
        BrushQuestionActivity empty = next(bank, BrushQuestionActivity.class);
        waitFor(() -> empty.findViewById(R.id.no_data_container).getVisibility() == View.VISIBLE);
        assertEquals("暂无在线试题", ((TextView) empty.findViewById(R.id.tv_no_data)).getText().toString());
        // With no questions the bottom tools are hidden, INVISIBLE not GONE.
        assertEquals(View.INVISIBLE, empty.findViewById(R.id.vp_bottom_tools).getVisibility());
        topics.getChildAt(0).performClick();
        BrushQuestionActivity brush = next(bank, BrushQuestionActivity.class);
        waitFor(() -> "/3".equals(((TextView) brush.findViewById(R.id.tv_total_num)).getText().toString()));

        // A right single answer moves on at once and counts one right.
        choose(brush, 2);                                          // right: on to the next
        waitFor(() -> "2".equals(((TextView) brush.findViewById(R.id.tv_current_num)).getText().toString()));
        assertEquals("1", ((TextView) brush.findViewById(R.id.tv_right_count)).getText().toString());
        choose(brush, 0);                                          // one of two: wrong, stays
        page(brush).findViewById(R.id.btn_commit).performClick();
        // A wrong multiple answer stays on the question, counts one error and shows the
        // explanation.
        waitFor(() -> "1".equals(((TextView) brush.findViewById(R.id.tv_error_count)).getText().toString()));
        assertEquals(View.VISIBLE, page(brush).findViewById(R.id.vp_explain).getVisibility());
        TextView addWrong = brush.findViewById(R.id.btn_add_wrong);
        assertEquals("存入错题本", addWrong.getText().toString());
        // The add-wrong button toggles: a first tap saves to the wrong book, a second takes it
        // back.
        addWrong.performClick();
        waitFor(() -> "已存入错题本".equals(addWrong.getText().toString()));
        addWrong.performClick();
        waitFor(() -> "存入错题本".equals(addWrong.getText().toString()));

        TextView collect = brush.findViewById(R.id.btn_collect);
        collect.performClick();
        waitFor(() -> "已收藏".equals(collect.getText().toString()));
        CollectinExamActivity favourites = open(CollectinExamActivity.class, null);
        // The favourites screen's page shows the collected question.
        waitFor(() -> page(favourites) != null
                && ((TextView) page(favourites).findViewById(R.id.tv_title)).getText().toString().contains("下列哪些是偶数"));

        next(brush);
        fillBlanks(brush, "十二", "七");
        page(brush).findViewById(R.id.btn_commit).performClick();
        waitFor(() -> "2".equals(((TextView) brush.findViewById(R.id.tv_right_count)).getText().toString()));

        // A new practice activity starts its counts at 0, so the wrong blank gives 1 error and 0
        // right.
        topics.getChildAt(0).performClick();                       // again: a wrong first blank is wrong
        BrushQuestionActivity again = next(bank, BrushQuestionActivity.class);
        waitFor(() -> "/3".equals(((TextView) again.findViewById(R.id.tv_total_num)).getText().toString()));
        next(again);
        next(again);
        fillBlanks(again, "十一", "七");
        page(again).findViewById(R.id.btn_commit).performClick();
        waitFor(() -> "1".equals(((TextView) again.findViewById(R.id.tv_error_count)).getText().toString()));
        assertEquals("0", ((TextView) again.findViewById(R.id.tv_right_count)).getText().toString());

        topics.getChildAt(1).performClick();                       // right answers B and K: A is not shown as right
        BrushQuestionActivity poets = next(bank, BrushQuestionActivity.class);
        waitFor(() -> "/3".equals(((TextView) poets.findViewById(R.id.tv_total_num)).getText().toString()));
        next(poets);
        next(poets);
        choose(poets, 1);
        page(poets).findViewById(R.id.btn_commit).performClick();
        waitFor(() -> "1".equals(((TextView) poets.findViewById(R.id.tv_error_count)).getText().toString()));
        ViewGroup options = page(poets).findViewById(R.id.listView);
        // Option 1 shows its result mark, and option 0 is left unchecked.
        waitFor(() -> options.getChildAt(1).findViewById(R.id.img_result).getVisibility() == View.VISIBLE);
        assertFalse(((CheckBox) options.getChildAt(0).findViewById(R.id.checkbox)).isChecked());
    }

    @Test
    public void aPassedExamsCertificateIsListedSavedOnceAndShared() {
        ExamingActivity exam = start("13900001004", "3");
        // Exam 3 has no time limit.
        waitFor(() -> "时长无限制".equals(((TextView) exam.findViewById(R.id.tv_time)).getText().toString()));
        choose(exam, 0);                       // right
        next(exam);
        choose(exam, 1);                       // judgement: B, "错误"; wrong, half the marks still pass
        waitFor(() -> answers("3").get(1) != null);
        exam.findViewById(R.id.btn_commit).performClick();
        // Without a time limit the hand-in dialog asks a different question.
        confirm("确定要交卷吗？");
        waitFor(exam::isFinishing);

        CertificateExamActivity certificates = open(CertificateExamActivity.class, null);
        RecyclerView list = listIn(certificates.findViewById(R.id.refreshView));
        // The passed exam's certificate is listed.
        waitFor(() -> texts(list, R.id.tv_title).equals(List.of("古诗随堂练 合格证书")));
        list.getChildAt(0).performClick();
        CertificateDetailActivity certificate = next(certificates, CertificateDetailActivity.class);
        int toasts = ShadowToast.shownToastCount();
        // The first tap on save shows no toast; after one second of looper time a second tap shows
        // the saved-to-album toast.
        certificate.findViewById(R.id.btn_save).performClick();
        assertEquals(toasts, ShadowToast.shownToastCount());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        certificate.findViewById(R.id.btn_save).performClick();
        assertEquals("已保存至相册", ShadowToast.getTextOfLatestToast());

        waitFor(() -> true);
        certificate.findViewById(R.id.btn_share).performClick();
        ViewGroup platforms = ShadowDialog.getLatestDialog().findViewById(R.id.vp_items);
        // The share dialog offers three platforms, and tapping the first closes it.
        assertEquals(3, platforms.getChildCount());
        platforms.getChildAt(0).performClick();
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void aWrongQuestionShowsBothAnswersIsMasteredAndDeleted() {
        learner("13900001005");
        // Seeds a wrong question straight through the API with the stored answer "0", which the
        // detail shows as A.
        ExamAPI.addWrongBook(1, "0", "103", "{\"rs\":\"0\"}", true).subscribe();
        MyWrongQuestionActivity book = open(MyWrongQuestionActivity.class, null);
        RecyclerView list = listIn(book.findViewById(R.id.refreshView));
        waitFor(() -> texts(list, R.id.tv_lesson).equals(List.of("未掌握")));
        list.getChildAt(0).performClick();
        NormalWrongDeatailActivity detail = next(book, NormalWrongDeatailActivity.class);
        TextView know = detail.findViewById(R.id.btn_know);
        waitFor(() -> know.getVisibility() == View.VISIBLE);
        assertTrue(((TextView) detail.findViewById(R.id.tv_title)).getText().toString().endsWith("下列哪些是偶数？"));
        assertEquals("我的答案：A", ((TextView) detail.findViewById(R.id.tv_self_answer)).getText().toString());
        assertEquals("正确答案：A,C", ((TextView) detail.findViewById(R.id.tv_right_answer)).getText().toString());

        know.performClick();
        // Marking it known hides the button.
        waitFor(() -> know.getVisibility() == View.INVISIBLE);
        detail.findViewById(R.id.img_title_right).performClick();
        confirm("确定要删除这道错题吗？");
        waitFor(detail::isFinishing);
        ViewGroup again = open(MyWrongQuestionActivity.class, null).findViewById(R.id.refreshView);
        // After deleting, the list's second child, its empty view, is shown.
        waitFor(() -> again.getChildAt(1).getVisibility() == View.VISIBLE);     // "暂无错题"
    }

    @Test
    public void aPhotoOfOnesOwnIsCroppedUploadedAndListed() throws Exception {
        learner("13900001006");
        MyWrongQuestionActivity book = open(MyWrongQuestionActivity.class, null);
        book.findViewById(R.id.btn_add).performClick();
        File photo = File.createTempFile("wrong", ".png");
        // Writes a 200 by 120 PNG that the picker result will point to.
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(200, 120, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Intent pick = shadowOf(book).getNextStartedActivityForResult().intent;
        // The add button asks for content with ACTION_GET_CONTENT; the photo's Uri is returned as
        // the result.
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        shadowOf(book).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        CropPhotoActivity crop = next(book, CropPhotoActivity.class);
        CropImageView cropView = crop.findViewById(R.id.CropImageView);
        // getCroppedImage throws a NullPointerException until the picture is in the view, so that
        // is treated as not ready yet.
        waitFor(() -> {
            try {
                return cropView.getCroppedImage() != null;
            } catch (NullPointerException e) {                 // no picture in the view yet
                return false;
            }
        });
        crop.cropImage(cropView);
        AddWrongQuestionActivity add = next(crop, AddWrongQuestionActivity.class);
        // Commit stays disabled until a note is typed.
        assertFalse(add.findViewById(R.id.btn_commit).isEnabled());
        ((EditText) add.findViewById(R.id.tv_mask)).setText("第三题又错了");
        add.findViewById(R.id.btn_commit).performClick();
        waitFor(add::isFinishing);

        MyWrongQuestionActivity again = open(MyWrongQuestionActivity.class, null);
        RecyclerView list = listIn(again.findViewById(R.id.refreshView));
        waitFor(() -> texts(list, R.id.tv_title).equals(List.of("第三题又错了")));
        list.getChildAt(0).performClick();
        NormalWrongDeatailActivity detail = next(again, NormalWrongDeatailActivity.class);
        View picture = detail.findViewById(R.id.vp_thumb);
        waitFor(() -> picture.getVisibility() == View.VISIBLE);
        // The thumbnail's tag holds the uploaded picture's URL, and fetching it must give HTTP
        // 200.
        assertEquals(200, new OkHttpClient().newCall(new Request.Builder().url((String) picture.getTag()).build()).execute().code());
        picture.performClick();
        // Tapping the thumbnail opens a GalleryDialogFragment.
        waitFor(() -> detail.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof GalleryDialogFragment));
    }

    @Test
    public void anExamsRelatedCourseOpensItsDetail() {
        learner("13900001007");
        ExamDetailActivity detail = open(ExamDetailActivity.class, intent(ExamDetailActivity.class, "1"));
        ViewGroup courses = detail.findViewById(R.id.listView);
        // Exam 1 lists three related courses.
        waitFor(() -> courses.getChildCount() == 3);
        assertEquals("初中数学思维训练", ((TextView) courses.getChildAt(0).findViewById(R.id.tv_title)).getText().toString());
        assertEquals("中考冲刺套餐", ((TextView) courses.getChildAt(2).findViewById(R.id.tv_title)).getText().toString());
        courses.getChildAt(0).performClick();
        Intent course = shadowOf(detail).getNextStartedActivity();
        assertEquals(CourseInsDeatailActivity.class.getName(), course.getComponent().getClassName());
        // The course's ProjectBean is passed in the "data" extra with id "1".
        assertEquals("1", ((ProjectBean) course.getParcelableExtra("data")).getId());
    }
}
