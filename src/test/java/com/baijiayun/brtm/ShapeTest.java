/*
 * Tests whiteboard shapes end to end. Member A's board is shown in a Robolectric activity, touch
 * events are dispatched to its page views, and the test reads each WhiteboardView's private shapes
 * map by reflection. A rectangle, a doodle, a move, an erase and a short-lived laser point are
 * each followed to member B. A later member C must get the remaining shape when its page loads,
 * and a clear from B empties all three pages. The last parts use a second page, a page deleted
 * while a laser shows on it, and a tap when no document listener is set.
 */
package com.baijiayun.brtm;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.baijiayun.brtm.context.BRTMConstants;
import com.baijiayun.brtm.models.BRTMShapeModel;

import io.reactivex.plugins.RxJavaPlugins;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/** Shapes drawn on one member's page reach every member's page, and load with the page. */
public class ShapeTest extends RoomTestBase {

    public ShapeTest() {
        roomId = "900004";
    }

    /** Shows the member's whiteboard in a window and waits for its first page's image. */
    private static WhiteboardView show(IBRTMDocument board) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The 800 by 450 layout gives the page a size, which the shape points below are measured
        // against.
        activity.setContentView(board.getView(), new ViewGroup.LayoutParams(800, 450));
        return page(board, 0);
    }

    /** Waits for the board's page at this place to be laid out with its image. */
    private static WhiteboardView page(IBRTMDocument board, int index) {
        waitFor(() -> {
            // Page views are tagged with their boxed index, so findViewWithTag finds page 0 or
            // page 1.
            View page = board.getView().findViewWithTag(index);
            // Touches are sent only once the page has a width and an image.
            return page != null && page.getWidth() > 0 && ((WhiteboardView) page).getDrawable() != null;
        });
        return board.getView().findViewWithTag(index);
    }

    @SuppressWarnings("unchecked")
    private static Map<String, BRTMShapeModel> shapes(WhiteboardView view) {
        try {
            // Returns the field's current map object; onB below keeps that object and relies on it
            // showing later shapes.
            Field field = WhiteboardView.class.getDeclaredField("shapes");
            field.setAccessible(true);
            return (Map<String, BRTMShapeModel>) field.get(view);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // A one-pointer event at view-local coordinates, dispatched straight to the view and
        // recycled afterwards.
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    /**
     * Takes x, y pairs: DOWN at the first pair, MOVE at each later pair, UP at the last; at least
     * one pair is needed.
     */
    private static void drag(View view, float... xy) {
        touch(view, MotionEvent.ACTION_DOWN, xy[0], xy[1]);
        for (int i = 2; i < xy.length; i += 2) {
            touch(view, MotionEvent.ACTION_MOVE, xy[i], xy[i + 1]);
        }
        touch(view, MotionEvent.ACTION_UP, xy[xy.length - 2], xy[xy.length - 1]);
    }

    @Test
    public void shapesReachEveryMember() {
        Member a = join(81);
        Member b = join(82);
        IBRTMDocument boardA = PageTest.whiteboard(a, DocumentTest.listen(a));
        IBRTMDocument boardB = PageTest.whiteboard(b, DocumentTest.listen(b));
        WhiteboardView pageA = show(boardA);
        WhiteboardView pageB = show(boardB);
        Map<String, BRTMShapeModel> onB = shapes(pageB);

        boardA.setShapeType(BRTMConstants.ShapeType.Rect);
        drag(pageA, 80, 45, 400, 225);
        waitFor(() -> onB.size() == 1);
        String rect = onB.keySet().iterator().next();
        // The points are fractions of the 800 by 450 page: 80/800 = 0.1, 45/450 = 0.1, 400/800 =
        // 0.5, 225/450 = 0.5.
        assertArrayEquals(new float[]{0.1f, 0.1f, 0.5f, 0.5f}, onB.get(rect).points, 0.001f);

        boardA.setShapeType(BRTMConstants.ShapeType.Doodle);
        drag(pageA, 600, 45, 640, 90, 680, 135);
        // Three touch points give six coordinates, which sets the doodle apart from the four-value
        // rectangle.
        waitFor(() -> onB.size() == 2 && onB.values().stream().anyMatch(s -> s.points.length == 6));

        boardA.setShapeOperateMode(BRTMConstants.ShapeOperateMode.SelectMode);
        // A drag from (240,135), inside the rectangle, moves it 80 px right, which is 80/800 =
        // 0.1, so its left edge goes from 0.1 to 0.2.
        drag(pageA, 240, 135, 320, 135);
        waitFor(() -> Math.abs(onB.get(rect).points[0] - 0.2f) < 0.001f);

        boardA.setShapeOperateMode(BRTMConstants.ShapeOperateMode.EraserMode);
        // One touch at (640,90), a point of the doodle, erases it and leaves only the rectangle on
        // B.
        touch(pageA, MotionEvent.ACTION_DOWN, 640, 90);
        waitFor(() -> onB.size() == 1);

        boardA.setShapeType(BRTMConstants.ShapeType.Point);
        touch(pageA, MotionEvent.ACTION_DOWN, 100, 100);
        waitFor(() -> onB.containsKey("laser"));
        // The laser point shows on B under the key "laser", then goes away with no further touch.
        waitFor(() -> !onB.containsKey("laser"));

        Member c = join(83);
        IBRTMDocument boardC = PageTest.whiteboard(c, DocumentTest.listen(c));
        WhiteboardView pageC = show(boardC);
        // C joined after the drawing: it gets only the rectangle when its page loads, since the
        // doodle was erased and the laser has gone.
        waitFor(() -> shapes(pageC).size() == 1);
        assertTrue(shapes(pageC).containsKey(rect));

        boardB.clearAllShapes();
        waitFor(() -> shapes(pageA).isEmpty() && onB.isEmpty() && shapes(pageC).isEmpty());
        assertEquals(0, shapes(pageA).size());

        // a shape type chosen in normal mode draws on a page shown later
        assertNull(boardA.addPageToDocument("0"));
        waitFor(() -> boardA.getTotalPage() == 2 && boardC.getTotalPage() == 2);
        // The mode and type are set while page 0 is still shown, before B's turn brings page 1 to
        // A.
        boardA.setShapeOperateMode(BRTMConstants.ShapeOperateMode.Normal);
        boardA.setShapeType(BRTMConstants.ShapeType.Rect);
        // B turns the page, so A's second page view appears through the sync and not through a
        // call of A's own.
        assertNull(boardB.goToPage(1));
        WhiteboardView secondA = page(boardA, 1);
        WhiteboardView secondC = page(boardC, 1);
        drag(secondA, 80, 45, 400, 225);
        waitFor(() -> shapes(secondC).size() == 1);

        // a page deleted while a laser shows on it leaves no timer behind
        List<Throwable> streamErrors = new CopyOnWriteArrayList<>();
        // Collects stream errors instead of failing at once, so every error raised during the wait
        // is checked together.
        RxJavaPlugins.setErrorHandler(streamErrors::add);
        boardA.setShapeType(BRTMConstants.ShapeType.Point);
        touch(secondA, MotionEvent.ACTION_DOWN, 100, 100);
        waitFor(() -> shapes(secondC).containsKey("laser"));
        assertNull(boardA.deletePageFromDocument("0", 1));
        waitFor(() -> boardC.getTotalPage() == 1);
        // Waits 3500 ms after the delete, which the test expects to be past the laser's timer,
        // while waitFor keeps the main looper running.
        long timerDue = System.currentTimeMillis() + 3500;
        waitFor(() -> System.currentTimeMillis() > timerDue);
        assertEquals(List.of(), streamErrors);

        // a tap on a page with no document listener is let be
        c.room.setDocumentListener(null);
        WhiteboardView firstC = page(boardC, 0);
        touch(firstC, MotionEvent.ACTION_DOWN, 100, 100);
        touch(firstC, MotionEvent.ACTION_UP, 100, 100);
        // Lets 500 ms of main-looper time pass so that any delayed handling of the tap runs; the
        // test passes if nothing throws.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }
}
