/*
 * Robolectric tests of SmallClassLiveActivity, reached through PrepareLiveActivity with
 * enterSmallClass. Video seats in the panel follow RTC engines joining and leaving channel 900006,
 * and socket messages sent through a Console mute seats and grant the board. The whiteboard's page
 * buttons, documents menu, pen and text tools are driven on the room, and their effect is read
 * from a second board member made by other(), whose page shapes are reached through reflection by
 * shapesSeenBy. popup() finds popups through the window manager's list of root views. Each board
 * test waits for shown() or pageOf() before touching the board.
 */
package com.draveno.detail.live.smallclass;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import com.draveno.detail.R;
import com.draveno.detail.live.LiveTestBase;
import com.draveno.detail.live.smallclass.view.activity.SmallClassLiveActivity;
import com.draveno.detail.live.whitebroad.baibiayun.document.DocumentFragment;
import com.google.gson.JsonPrimitive;
import com.draveno.homework.view.activity.MyHomeWorkActivity;
import com.draveno.main.view.activity.PrepareLiveActivity;

import com.baijiayun.brtm.BRTMRoom;
import com.baijiayun.brtm.IBRTMDocument;
import com.baijiayun.brtm.IBRTMRoom;
import com.baijiayun.brtm.WhiteboardView;
import com.baijiayun.brtm.context.BRTMConstants;
import com.baijiayun.brtm.listener.defalutImpl.BRTMSimpleDocumentListener;
import com.baijiayun.brtm.listener.defalutImpl.BRTMSimpleRoomListener;
import com.baijiayun.brtm.models.BRTMConfig;
import com.baijiayun.brtm.models.BRTMShapeModel;
import com.baijiayun.brtm.models.BRTMUserInfo;
import com.baijiayun.brtm.models.doc.BRTMDocumentModel;
import com.baijiayun.brtm.models.response.BRTMResRoomDocAllModel;

import androidx.fragment.app.FragmentManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import io.agora.rtc.Constants;
import io.agora.rtc.IRtcEngineEventHandler;
import io.agora.rtc.RtcEngine;

/**
 * The small class (lesson 10, room 900006): entered from PrepareLiveActivity as the room's data
 * (livetype 4) tells.
 */
public class SmallClassTest extends LiveTestBase {

    /**
     * Lesson 10 is the default small class.
     */
    static SmallClassLiveActivity enterSmallClass() {
        return enterSmallClass("10");
    }

    /**
     * Opens the prepare screen for the lesson, enters the live with a null view, waits until an
     * activity was started and builds that started activity as a SmallClassLiveActivity.
     */
    static SmallClassLiveActivity enterSmallClass(String lesson) {
        PrepareLiveActivity prepare = open(PrepareLiveActivity.class, lesson(lesson, lesson, "1"));
        prepare.inLive(null);
        waitFor(() -> shadowOf(prepare).peekNextStartedActivity() != null);
        return next(prepare, SmallClassLiveActivity.class);
    }

    /**
     * One waitFor pass runs before the click, so the view sees the room's latest state.
     */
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
        // At first only the teacher's own seat is in the panel.
        assertEquals(Arrays.asList("讲师0002"), texts(panel));

        // a learner's app comes into the channel with its camera on
        RtcEngine learner = RtcEngine.create(room, "rtc-app", new IRtcEngineEventHandler() {
        });
        learner.setClientRole(Constants.CLIENT_ROLE_BROADCASTER);
        // The learner joins as uid 1, and its seat is listed after the teacher's.
        learner.joinChannel(null, "900006", "", 1);
        waitFor(() -> texts(panel).equals(Arrays.asList("讲师0002", "学员0001")));

        ((ViewGroup) panel.findViewById(R.id.tv_name).getParent()).performClick();
        room.findViewById(R.id.btn_full_screen).performClick();
        assertEquals(Arrays.asList("讲师0002", "学员0001"), texts(big));
        assertEquals(View.GONE, panel.getChildAt(0).getVisibility());
        ((ViewGroup) big.findViewById(R.id.tv_name).getParent()).performClick();
        big.findViewById(R.id.btn_full_screen).performClick();
        assertEquals(Arrays.asList("讲师0002", "学员0001"), texts(panel));

        learner.leaveChannel();
        // Leaving the channel removes the learner's seat again.
        waitFor(() -> texts(panel).equals(Arrays.asList("讲师0002")));

        // a shared screen (its own id) fills the big area while it lasts
        ViewGroup screen = big.findViewById(R.id.container);
        RtcEngine share = RtcEngine.create(room, "rtc-app", new IRtcEngineEventHandler() {
        });
        share.setClientRole(Constants.CLIENT_ROLE_BROADCASTER);
        // While this broadcaster is in the channel, one view is added to the big area's container;
        // it is removed when it leaves.
        share.joinChannel(null, "900006", "", 999999999);
        waitFor(() -> screen.getChildCount() == 1);
        share.leaveChannel();
        waitFor(() -> screen.getChildCount() == 0);

        // btn_expand toggles the panel between GONE and VISIBLE.
        click(room, R.id.btn_expand);
        assertEquals(View.GONE, panel.getVisibility());
        click(room, R.id.btn_expand);
        assertEquals(View.VISIBLE, panel.getVisibility());

        click(room, R.id.btn_teaching_homework);
        // The homework button starts MyHomeWorkActivity.
        assertEquals(MyHomeWorkActivity.class.getName(), shadowOf(room).getNextStartedActivity().getComponent().getClassName());

        click(room, R.id.btn_teaching_exit);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(room::isFinishing);
        waitFor(() -> "已离开课堂".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void theWhiteboardJoinsTheRoomOfTheLessonOrShowsTheErrorCode() {
        login(LEARNER);
        SmallClassLiveActivity room = enterSmallClass();
        waitFor(() -> shown(room));
        View board = room.findViewById(R.id.whiteboard_view_container);
        // The container holds exactly one child, the board, and it sits somewhere under
        // vp_white_broad.
        assertEquals(1, ((ViewGroup) board).getChildCount());
        assertTrue(isUnder(board, room.findViewById(R.id.vp_white_broad)));
        room.finish();

        // Lesson 11's board join is refused: the toast carries error code 3000, and the page
        // number view never appears.
        SmallClassLiveActivity refused = enterSmallClass("11");
        waitFor(() -> "brtmError==3000".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(null, refused.findViewById(R.id.tv_page_number));
        refused.finish();
    }

    private static boolean isUnder(View view, View parent) {
        // Walks up the parent chain; && binds before ||, so it returns true when the view is the
        // parent itself or the parent is one of its ancestors, and stops at the first parent that
        // is not a View.
        return view == parent || view.getParent() instanceof View && isUnder((View) view.getParent(), parent);
    }

    @Test
    public void theTeacherMutesVideoOverTheSocketAndGrantsTheBoard() throws Exception {
        login(LEARNER);
        SmallClassLiveActivity room = enterSmallClass();
        ViewGroup panel = room.findViewById(R.id.vp_live_panner);
        waitFor(() -> texts(panel).contains("学员0001"));
        waitFor(() -> room.findViewById(R.id.topMenuLl) != null);
        // Seat 0 is the teacher's and seat 1 the learner's, as the panel order puts them.
        Console console = console(room, "10");
        View myCover = cover(panel, 1);
        View teacherCover = cover(panel, 0);

        // For either seat, flag 1 makes the cover VISIBLE and flag 0 makes it INVISIBLE.
        console.send("{\"method\":\"mutevideo\",\"touid\":\"1\",\"flag\":0}");
        waitFor(() -> myCover.getVisibility() == View.INVISIBLE);
        console.send("{\"method\":\"mutevideo\",\"touid\":\"1\",\"flag\":1}");
        waitFor(() -> myCover.getVisibility() == View.VISIBLE);
        console.send("{\"method\":\"mutevideo\",\"touid\":\"2\",\"flag\":1}");
        waitFor(() -> teacherCover.getVisibility() == View.VISIBLE);
        console.send("{\"method\":\"mutevideo\",\"touid\":\"2\",\"flag\":0}");
        waitFor(() -> teacherCover.getVisibility() == View.INVISIBLE);

        View tools = room.findViewById(R.id.topMenuLl);
        // Flag 0 with no touid hides the board tools; flag 1 for uid 1 shows them again.
        console.send("{\"method\":\"board\",\"flag\":0}");
        waitFor(() -> tools.getVisibility() == View.INVISIBLE);
        console.send("{\"method\":\"board\",\"touid\":\"1\",\"flag\":1}");
        waitFor(() -> tools.getVisibility() == View.VISIBLE);
        room.finish();
    }

    /** The cover of the seat at the index in the video panel. */
    private static View cover(ViewGroup panel, int seat) {
        // The panel's first child holds the seats, and each seat's first child holds its cover
        // view.
        ViewGroup seats = (ViewGroup) panel.getChildAt(0);
        return ((ViewGroup) seats.getChildAt(seat)).getChildAt(0).findViewById(R.id.vp_conver);
    }

    @Test
    public void whiteboardPagesAreAddedTurnedAndDeleted() {
        login(TEACHER);
        SmallClassLiveActivity room = enterSmallClass();
        waitFor(() -> shown(room));
        // the room's whiteboard keeps its pages from earlier classes
        int pages = Integer.parseInt(page(room).substring(2));
        // Two added pages keep page 1 on screen; with 3 pages at the start the texts go 1/5, 2/5,
        // 5/5, 4/5, 4/4 and 1/4.
        room.findViewById(R.id.iv_add_page).performClick();
        room.findViewById(R.id.iv_add_page).performClick();
        // the page number follows the page shown and the count of pages
        waitFor(() -> page(room).equals("1/" + (pages + 2)));
        room.findViewById(R.id.iv_next_page).performClick();
        waitFor(() -> page(room).equals("2/" + (pages + 2)));
        room.findViewById(R.id.iv_last_page).performClick();
        waitFor(() -> page(room).equals((pages + 2) + "/" + (pages + 2)));
        room.findViewById(R.id.iv_pre_page).performClick();
        waitFor(() -> page(room).equals((pages + 1) + "/" + (pages + 2)));
        room.findViewById(R.id.iv_delete_page).performClick();
        waitFor(() -> page(room).equals((pages + 1) + "/" + (pages + 1)));
        room.findViewById(R.id.iv_first_page).performClick();
        waitFor(() -> page(room).equals("1/" + (pages + 1)));
        room.finish();
    }

    @Test
    public void aFileUploadedFromTheDocumentsButtonReachesAnotherMemberAndOpensFromTheListOrABroadcast() throws Exception {
        login(TEACHER);
        SmallClassLiveActivity room = enterSmallClass();
        waitFor(() -> shown(room));
        // one page more, so the whiteboard's last page is not its first
        int pages = Integer.parseInt(page(room).substring(2)) + 1;
        room.findViewById(R.id.iv_add_page).performClick();
        waitFor(() -> page(room).equals("1/" + pages));
        IBRTMRoom other = other();
        File picture = File.createTempFile("slide", ".png");
        Files.copy(new File(System.getProperty("stubs.dir", "stubs"), "server/static/ppt1.png").toPath(), picture.toPath(), StandardCopyOption.REPLACE_EXISTING);

        // the documents button lists the room's documents, and last the entry that uploads a file
        shadowOf(room.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        room.findViewById(R.id.doc_menu).performClick();
        ViewGroup list = (ViewGroup) popup();
        // The list's last row is the upload entry; the next popup's ll_static_item starts a
        // picker, whose result is returned with the temporary picture's Uri.
        list.getChildAt(list.getChildCount() - 1).performClick();
        popup().findViewById(R.id.ll_static_item).performClick();
        shadowOf(room).receiveResult(shadowOf(room).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        waitFor(() -> (picture.getName() + " 上传成功").equals(ShadowToast.getTextOfLatestToast()));
        // The other member's document list ends with the uploaded file once it has reached it.
        waitFor(() -> picture.getName().equals(lastDocument(other).name));

        // chosen from the list, it shows on the board; the broadcast "open_doc_id" naming the whiteboard shows that again
        room.findViewById(R.id.doc_menu).performClick();
        ViewGroup documents = (ViewGroup) popup();
        // The row is found by the file name's index among the list's texts.
        documents.getChildAt(texts(documents).indexOf(picture.getName())).performClick();
        // The opened picture is a one-page document, so add-page is hidden and the number reads
        // 1/1.
        waitFor(() -> room.findViewById(R.id.iv_add_page).getVisibility() == View.GONE && "1/1".equals(page(room)));
        // A broadcast from the other member naming id "0" brings the whiteboard back, with
        // add-page visible again.
        other.getSDKContext().getRoomServer().sendCustomBroadcast("open_doc_id", new JsonPrimitive("0"), true);
        waitFor(() -> room.findViewById(R.id.iv_add_page).getVisibility() == View.VISIBLE);
        // back on the whiteboard, and after an id with no pages yet, the last page is the whiteboard's
        DocumentFragment board = FragmentManager.findFragment(room.findViewById(R.id.whiteboard_view_container));
        board.onReceiveBroadCast("open_doc_id", new JsonPrimitive("404"));
        room.findViewById(R.id.iv_last_page).performClick();
        waitFor(() -> page(room).equals(pages + "/" + pages));
        other.leaveRoom();
        room.finish();
    }

    private static BRTMDocumentModel lastDocument(IBRTMRoom member) {
        // Takes the last entry; an empty list would throw here.
        List<BRTMDocumentModel> docs = member.getDocumentManager().getDocAllRes().docList;
        return docs.get(docs.size() - 1);
    }

    /** The board shows the room's whiteboard at its first page. */
    private static boolean shown(SmallClassLiveActivity room) {
        // tv_page_number is checked for null first because it only exists once the board has
        // loaded, and never when the join is refused.
        return room.findViewById(R.id.tv_page_number) != null && page(room).startsWith("1/");
    }

    private static String page(SmallClassLiveActivity room) {
        return ((TextView) room.findViewById(R.id.tv_page_number)).getText().toString();
    }

    @Test
    public void whatThePenDrawsReachesAnotherMembersPageAndClearingAsksFirst() throws Exception {
        login(TEACHER);
        SmallClassLiveActivity room = enterSmallClass();
        View page = pageOf(room);

        room.findViewById(R.id.iv_pen).performClick();
        // The line width and colour picked here come back later as the stroke's width and colour
        // on the other member's page.
        popup().findViewById(R.id.iv_line_3).performClick();
        room.findViewById(R.id.rl_color_select).performClick();
        ((ViewGroup) ((ViewGroup) popup()).getChildAt(2)).getChildAt(0).performClick();
        // Down at (40,40), a move to (80,60) and up at (120,90).
        touch(page, 40, 40, 80, 60, 120, 90);

        // another member opens the board afterwards and finds the stroke on its page
        IBRTMRoom other = other();
        Map<?, ?> shapes = shapesSeenBy(other);
        // The map belongs to the other member's page and is filled as shapes arrive, so it is
        // polled.
        waitFor(() -> shape(shapes, BRTMConstants.ShapeType.Doodle) != null);
        BRTMShapeModel stroke = shape(shapes, BRTMConstants.ShapeType.Doodle);
        assertEquals(0xFFDC0019, stroke.color);
        assertEquals(6f, stroke.width, 0.001f);

        room.findViewById(R.id.iv_ppt_download).performClick();
        // The toast is the save message followed by the file path; substring(7) drops the
        // six-character message and its space.
        String saved = ShadowToast.getTextOfLatestToast().toString();
        assertTrue(saved, saved.startsWith("保存画笔成功 ") && new File(saved.substring(7)).length() > 0);

        // clearing the page asks first, then the stroke leaves the other's page too
        room.findViewById(R.id.iv_eraser).performClick();
        // Clear-all asks in a popup first; after its positive button, the other member's map
        // empties.
        popup().findViewById(R.id.iv_clear_all).performClick();
        popup().findViewById(R.id.base_popup_positive).performClick();
        waitFor(shapes::isEmpty);
        other.leaveRoom();
        room.finish();
    }

    @Test
    public void typedTextReachesAnotherMembersPageInTheChosenSizeAndStyle() throws Exception {
        login(TEACHER);
        SmallClassLiveActivity room = enterSmallClass();
        View page = pageOf(room);

        room.findViewById(R.id.iv_text).performClick();
        View menu = popup();
        ((SeekBar) menu.findViewById(R.id.text_size_bar)).setProgress(10);
        assertEquals("40", ((TextView) menu.findViewById(R.id.tv_text_size)).getText().toString());
        menu.findViewById(R.id.iv_bold).performClick();
        menu.findViewById(R.id.iv_italic).performClick();
        // With four values, the first pair is ACTION_DOWN and the second ACTION_UP, a single tap.
        touch(page, 100, 100, 100, 100);
        ((EditText) room.findViewById(R.id.base_message_send_et)).setText("你好");
        // a second tap moves the editor and keeps what was typed
        touch(page, 100, 100, 100, 100);
        assertEquals("你好", ((EditText) room.findViewById(R.id.base_message_send_et)).getText().toString());
        // The send button places the text on the board.
        room.findViewById(R.id.base_message_send_btn).performClick();
        // with the document service off, a tap on the board opens no editor; the next member turns it on again
        FragmentManager.<DocumentFragment>findFragment(page).disableDocumentService();
        touch(page, 100, 100, 100, 100);
        // No editor was added to edit_text_container by that tap.
        assertEquals(0, ((ViewGroup) room.findViewById(R.id.edit_text_container)).getChildCount());

        IBRTMRoom other = other();
        Map<?, ?> shapes = shapesSeenBy(other);
        waitFor(() -> shape(shapes, BRTMConstants.ShapeType.Text) != null);
        BRTMShapeModel text = shape(shapes, BRTMConstants.ShapeType.Text);
        assertEquals("你好", text.text);
        assertEquals(0.04f, text.fontSize, 0.0001f);
        assertEquals("bold", text.fontWeight);
        assertEquals(true, text.fontItalic);
        other.leaveRoom();
        room.finish();
    }

    /** The board's first page, its picture loaded. */
    private static View pageOf(SmallClassLiveActivity room) {
        waitFor(() -> shown(room));
        // The first page is the container's child tagged 0; it is used once it has a width and its
        // picture is drawn.
        View page = ((ViewGroup) room.findViewById(R.id.whiteboard_view_container)).findViewWithTag(0);
        waitFor(() -> page.getWidth() > 0 && ((WhiteboardView) page).getDrawable() != null);
        return page;
    }

    /** A finger down at the first point, moved through the others and up at the last. */
    private static void touch(View page, float... xy) {
        // Event times step by the array index from one start time, so they rise by 2 ms per point;
        // a call with just one point sends only ACTION_DOWN.
        long now = SystemClock.uptimeMillis();
        for (int i = 0; i < xy.length; i += 2) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == xy.length - 2 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            MotionEvent event = MotionEvent.obtain(now, now + i, action, xy[i], xy[i + 1], 0);
            page.dispatchTouchEvent(event);
            event.recycle();
        }
    }

    /** The first shape of the type on the page, or null. */
    private static BRTMShapeModel shape(Map<?, ?> shapes, BRTMConstants.ShapeType type) {
        // The map is locked while its values are walked.
        synchronized (shapes) {
            for (Object shape : shapes.values()) {
                if (((BRTMShapeModel) shape).name == type) {
                    return (BRTMShapeModel) shape;
                }
            }
        }
        return null;
    }

    /** Another member of the board's room (a desktop client), its documents received. */
    private static IBRTMRoom other() {
        // The listener stores the documents in a one-element array, which the anonymous class can
        // write to, and the method returns once they are received.
        IBRTMRoom other = BRTMRoom.createInstance(RuntimeEnvironment.getApplication());
        BRTMResRoomDocAllModel[] docs = new BRTMResRoomDocAllModel[1];
        other.setDocumentListener(new BRTMSimpleDocumentListener() {
            @Override
            public void onAllDocumentsReceived(BRTMResRoomDocAllModel model) {
                docs[0] = model;
            }
        });
        other.setRoomListener(new BRTMSimpleRoomListener() {
            @Override
            public void onRoomJoined() {
                // Document service is turned on as soon as the room is joined.
                other.enableDocumentService();
            }
        });
        // Joins room 900006 as user 77 with the plain user role.
        other.joinRoomWithConfig(new BRTMConfig("900006", new BRTMUserInfo(77, BRTMConstants.BRTMUserRole.User), "brtm-room-900006"));
        waitFor(() -> docs[0] != null);
        return other;
    }

    /** The shapes on the whiteboard's first page as the member sees it. */
    private static Map<?, ?> shapesSeenBy(IBRTMRoom other) throws Exception {
        // Opens document "0", the whiteboard, and lays its view out at 800 by 450 in a new
        // activity so that page 0 gets created.
        IBRTMDocument board = other.obtainDocument();
        board.init("0");
        Activity window = Robolectric.buildActivity(Activity.class).setup().get();
        window.setContentView(board.getView(), new ViewGroup.LayoutParams(800, 450));
        waitFor(() -> board.getView().findViewWithTag(0) != null);
        // The private shapes field of page 0 is read by reflection, and the map itself is
        // returned, so callers see later changes.
        Field field = WhiteboardView.class.getDeclaredField("shapes");
        field.setAccessible(true);
        return (Map<?, ?>) field.get(board.getView().findViewWithTag(0));
    }

    /** The content of the popup shown last. */
    private static View popup() throws Exception {
        // WindowManagerGlobal keeps the root view of every window in mViews, newest last; the last
        // one is the popup just shown.
        Object global = Class.forName("android.view.WindowManagerGlobal").getMethod("getInstance").invoke(null);
        Field views = global.getClass().getDeclaredField("mViews");
        views.setAccessible(true);
        List<?> roots = (List<?>) views.get(global);
        View content = (View) roots.get(roots.size() - 1);
        // Descends through wrappers with a single child to the first view with several or no
        // children.
        while (content instanceof ViewGroup && ((ViewGroup) content).getChildCount() == 1) {
            content = ((ViewGroup) content).getChildAt(0);
        }
        return content;
    }
}
