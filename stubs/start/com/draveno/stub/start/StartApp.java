/*
 * Idles the main looper up to 500 times, 10 ms apart, until the launcher starts another activity,
 * then builds that activity from the same intent and idles 100 more rounds. It then lays out and
 * draws the decor view at 1080 by 1920, and each dialog still showing is centred over a dimmed
 * layer in the same bitmap. Texts are printed only from visible views that overlap the root's
 * bounds.
 */
package com.draveno.stub.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.draveno.main.view.activity.LauncherActivity;
import com.draveno.stub.server.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the app as its host does: the stub server comes up on loopback, Robolectric creates the
 * Application from the manifest and opens the launcher activity, then the screen it leads to. Prints
 * the texts that screen shows and writes a screenshot to target/start.png.
 * Run: mvn test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    private static final int WIDTH = 1080;
    private static final int HEIGHT = 1920;

    @Test
    public void start() throws Exception {
        File work = File.createTempFile("stub-data", ".json");
        work.delete();
        StubServer server = StubServer.start(0, new File(System.getProperty("stubs.dir", "stubs"), "server/data.json"), work);
        System.setProperty("draveno.host", server.url());
        System.setProperty("brtm.host", server.brtm.url());
        Activity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        Intent next = null;
        for (int i = 0; i < 500 && next == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            next = shadowOf(launcher).getNextStartedActivity();
            Thread.sleep(10);
        }
        Class<? extends Activity> cls = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(cls, next).setup().get();
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        ViewGroup root = (ViewGroup) activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        System.out.println("Screen: " + cls.getSimpleName());
        draw(root, canvas, WIDTH, HEIGHT);
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                System.out.println("Dialog:");
                canvas.drawColor(0x99000000);
                ViewGroup decor = (ViewGroup) dialog.getWindow().getDecorView();
                decor.measure(View.MeasureSpec.makeMeasureSpec(WIDTH, View.MeasureSpec.AT_MOST),
                        View.MeasureSpec.makeMeasureSpec(HEIGHT, View.MeasureSpec.AT_MOST));
                int save = canvas.save();
                canvas.translate((WIDTH - decor.getMeasuredWidth()) / 2f, (HEIGHT - decor.getMeasuredHeight()) / 2f);
                draw(decor, canvas, decor.getMeasuredWidth(), decor.getMeasuredHeight());
                canvas.restoreToCount(save);
            }
        }
        File png = new File("target/start.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + png.getAbsolutePath());
        server.stop();
    }

    /** Lays the view out at the given size, prints the texts on screen and draws it. */
    private static void draw(ViewGroup view, Canvas canvas, int width, int height) {
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, width, height);
        printTexts(view, view);
        view.draw(canvas);
    }

    private static void printTexts(ViewGroup root, View view) {
        Rect rect = new Rect(0, 0, view.getWidth(), view.getHeight());
        if (view != root) {
            root.offsetDescendantRectToMyCoords(view, rect);
        }
        if (view.getVisibility() != View.VISIBLE || !rect.intersect(0, 0, root.getWidth(), root.getHeight())) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(root, group.getChildAt(i));
            }
        }
    }
}
