/*
 * Starts a StubServer on TestApp.PORT that serves files from stubs/server, then starts
 * MainActivity. It prints the title, drawer sections, row titles and ad names twice: once at
 * start, and again after two seconds of settling plus a pause and resume. The decor view is then
 * drawn into a PNG, and the finally block stops the server even if a step throws.
 */
package com.base.activity;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.ssa.bashorrate.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenuItem;

import java.io.File;
import java.io.FileOutputStream;

import stubserver.StubServer;

/**
 * The README's start command: the stand-in server, then MainActivity under Robolectric; prints
 * what the screen shows and saves a screenshot to target/screenshot.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        StubServer server = StubServer.start(TestApp.PORT, new File("stubs/server"));
        try {
            ActivityController<MainActivity> controller = TestApp.start();
            print("First screen", controller.get());
            settle();
            // Pausing and resuming runs the activity's resume path again after the server's
            // answers have arrived.
            controller.pause().resume();
            TestApp.idle();
            print("Back in the app after the start-up checks", controller.get());
            View screen = controller.get().getWindow().getDecorView();
            // NATIVE graphics mode makes draw produce real pixels, and the bitmap takes the decor
            // view's laid-out size.
            Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
            screen.draw(new Canvas(bitmap));
            try (FileOutputStream out = new FileOutputStream("target/screenshot.png")) {
                // PNG is lossless, so the quality value of 100 is ignored.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Screenshot: target/screenshot.png");
        } finally {
            server.stop();
        }
    }

    /**
     * Unlike waitFor, this waits a fixed 2000 ms with no condition, idling the main looper every
     * 50 ms so posted results run.
     */
    private static void settle() throws Exception {
        long end = System.currentTimeMillis() + 2000;
        while (System.currentTimeMillis() < end) {
            Thread.sleep(50);
            TestApp.idle();
        }
    }

    private static void print(String heading, MainActivity activity) {
        View root = activity.getWindow().getDecorView();
        System.out.println("== " + heading);
        System.out.println("Title: " + activity.getTitle());
        // The first selection opens the drawer so its section titles can be read; the second
        // selection closes it again.
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.action_sections));
        TestApp.idle();
        System.out.println("Sections (drawer): " + TestApp.texts(activity.drawerList, R.id.header_title));
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.action_sections));
        System.out.println("Rows: " + TestApp.texts(root, R.id.tvTitle));
        System.out.println("Ads: " + TestApp.texts(root, R.id.tvAdName));
    }
}
