/*
 * Checks that the entry list holds back its entries, showing "Item 1" and "Item 2" with
 * placeholder images, until the server answers that the app is published. A click on a held-back
 * row asks the server. A StubServer on TestApp.PORT answers, either from stubs/server or from a
 * temporary folder holding one result.json. An answer of 0, or having no network, leaves the
 * entries held back.
 */
package com.jalnetor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import com.app.adapter.EntryAdapter;
import com.base.activity.MainActivity;
import com.base.activity.TestApp;
import com.base.common.PrefsHelper;
import com.ssa.bashorrate.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class PublishTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void entriesAreHeldBackUntilPublished() throws Exception {
        MainActivity activity = TestApp.start().get();
        // the start-up sync found no server
        PrefsHelper prefs = PrefsHelper.getInstance(activity);
        // Waits until reader_apps_synced appears in the preferences, which this test takes as the
        // sign that the start-up sync is done.
        TestApp.waitFor(() -> prefs.preferences.contains("reader_apps_synced"));
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.rcLayer);
        assertEquals(Arrays.asList("Item 1", "Item 2"), TestApp.texts(list, R.id.tvTitle));
        // A short sleep and idle give the row's image time to load before its drawable is checked.
        Thread.sleep(300);
        TestApp.idle();
        assertTrue(showsPlaceholder(list));

        // The server starts only now, so the click is what asks it. The list then switches to the
        // real titles and images, and a second click opens EntryPagerFragment.
        StubServer server = StubServer.start(TestApp.PORT, new File("stubs/server"));
        try {
            list.getChildAt(0).performClick();
            assertEquals("Please wait...", ShadowToast.getTextOfLatestToast());
            TestApp.waitFor(() -> TestApp.texts(list, R.id.tvTitle)
                    .equals(Arrays.asList("The Early Baker", "The Lighthouse Cat")));
            TestApp.waitFor(() -> !showsPlaceholder(list));
            list.getChildAt(0).performClick();
            TestApp.idle();
            assertTrue(activity.getSupportFragmentManager()
                    .findFragmentById(R.id.container_body) instanceof EntryPagerFragment);
        } finally {
            server.stop();
        }
    }

    @Test
    public void answerOfZeroOrNoNetworkKeepsEntriesHeldBack() throws Exception {
        // The answer file sits under nested folders named lateactivate, the package and 1.0 inside
        // the temporary root, which the server serves.
        File result = new File(tmp.newFolder("lateactivate", "com.ssa.bashorrate", "1.0"), "result.json");
        Files.write(result.toPath(), "{\"published\": 0}".getBytes());
        StubServer server = StubServer.start(TestApp.PORT, tmp.getRoot());
        try {
            MainActivity activity = TestApp.start().get();
            EntryListFragment fragment = (EntryListFragment) activity.getSupportFragmentManager()
                    .findFragmentById(R.id.container_body);
            RecyclerView list = (RecyclerView) activity.findViewById(R.id.rcLayer);
            EntryAdapter first = fragment.adapter;
            list.getChildAt(0).performClick();
            // An answer of 0 still replaces the adapter, which the wait detects, but the titles
            // stay held back.
            TestApp.waitFor(() -> fragment.adapter != first);
            assertEquals(Arrays.asList("Item 1", "Item 2"), TestApp.texts(list, R.id.tvTitle));

            // offline, the click asks nothing, though the server would now say published
            Files.write(result.toPath(), "{\"published\": 1}".getBytes());
            // With no active network the click only shows a toast. Ten 50 ms idles later, the
            // adapter, the stored is_published of 0 and the shown fragment are all unchanged.
            shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE))
                    .setActiveNetworkInfo(null);
            EntryAdapter second = fragment.adapter;
            list.getChildAt(0).performClick();
            assertEquals("Please check your internet connection", ShadowToast.getTextOfLatestToast());
            for (int i = 0; i < 10; i++) {
                Thread.sleep(50);
                TestApp.idle();
            }
            assertSame(second, fragment.adapter);
            assertEquals(0, TestApp.database().getRunStatusValue("is_published"));
            assertSame(fragment, activity.getSupportFragmentManager().findFragmentById(R.id.container_body));
        } finally {
            server.stop();
        }
    }

    private static boolean showsPlaceholder(RecyclerView list) {
        // The first row counts as a placeholder when its image's drawable was created from
        // placeholder_picture.
        ImageView image = (ImageView) list.getChildAt(0).findViewById(R.id.ivLayer);
        return shadowOf(image.getDrawable()).getCreatedFromResId() == R.drawable.placeholder_picture;
    }
}
