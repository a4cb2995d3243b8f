package com.base.activity;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import dalvik.system.CloseGuard;

import com.zenmevo.retrofit.database.GpAdDatabase;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Starts MainActivity as the launcher does and lets its work settle: page tasks run at once, the
 * main looper is idled, and the server's answers are waited for.
 */
public final class TestApp {
    /**
     * Tests start StubServer on this port.
     */
    public static final int PORT = 8089;

    static {
        // the app's database helpers stay open as long as it runs; no warning for each
        CloseGuard.setReporter(new CloseGuard.Reporter() {
            public void report(String message, Throwable allocationSite) {
            }

            public void report(String message) {
            }
        });
    }

    public static ActivityController<MainActivity> start() {
        // AsyncTasks run on the calling thread when executed, so their results exist by the time
        // setup returns.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // Runs the main-thread work that setup posted.
        idle();
        return controller;
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void waitFor(Callable<Boolean> done) throws Exception {
        // Polls every 20 ms for up to 10 s, idling the main looper each round so work posted from
        // network threads can run.
        long end = System.currentTimeMillis() + 10000;
        while (!done.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            Thread.sleep(20);
            idle();
        }
    }

    public static GpAdDatabase database() {
        // Each call opens a new helper on the application, so a test may hold several at once.
        return new GpAdDatabase(RuntimeEnvironment.getApplication());
    }

    public static void publish() {
        // Stores 1 for is_published, so an app started afterwards behaves as if the server had
        // said published.
        database().updateRunStatusInt("is_published", 1);
    }

    /** The texts of the views with this id, in the order they are shown. */
    public static List<String> texts(View root, int id) {
        List<String> texts = new ArrayList<String>();
        collect(root, id, texts);
        return texts;
    }

    private static void collect(View view, int id, List<String> texts) {
        // The root's own visibility is not checked.
        if (view.getId() == id && view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View child = ((ViewGroup) view).getChildAt(i);
                // Children that are GONE or INVISIBLE are skipped with their whole subtree.
                if (child.getVisibility() == View.VISIBLE) {
                    collect(child, id, texts);
                }
            }
        }
    }
}
