/*
 * Robolectric tests of the ad-list sync started by `RemoteLoader.load`. Each test starts a
 * `StubServer` on `TestApp.PORT`, waits on the shared-preference keys `reader_apps_version` and
 * `reader_apps_synced`, then checks `GpAdDatabase`. The first test syncs three ads and one gallery
 * item, shows that a reload at the same version stores nothing, and shows that a direct
 * `UpdateChecker` call refills the table after the stored version is reset. The second test makes
 * the check fail and then the ad download fail, expecting the synced flag to end up false. The
 * server is stopped in `finally`, so the port is free again even when an assertion fails.
 */
package com.zenmevo.retrofit.apps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import com.base.activity.TestApp;
import com.base.common.PrefsHelper;
import com.base.utility.StringTriple;
import com.ssa.bashorrate.R;
import com.zenmevo.retrofit.database.GpAdDatabase;
import com.zenmevo.retrofit.model.GpAd;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import base.remote.loader.RemoteLoader;
import stubserver.StubServer;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AdSyncTest {
    /**
     * Each test gets a new empty folder; the second test serves it so that it can decide which
     * files exist.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private final Context context = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = PrefsHelper.getInstance(context).preferences;

    @Test
    public void syncStoresOtherAppsAdsOncePerVersion() throws Exception {
        StubServer server = StubServer.start(TestApp.PORT, new File("stubs/server"));
        try {
            RemoteLoader.load(context);
            // Version 1 appears only once a sync has stored it, so this wait is for the background
            // load to finish.
            TestApp.waitFor(() -> prefs.getInt("reader_apps_version", 0) == 1);
            GpAdDatabase db = TestApp.database();
            List<String> ads = new ArrayList<String>();
            for (Object ad : db.getAllGpAds()) {
                ads.add(((GpAd) ad).appName + " " + ((GpAd) ad).packageName);
            }
            assertEquals(Arrays.asList("Daily Quiz com.example.houseads.quiz",
                    "Bedtime Tales com.example.houseads.tales",
                    "Photo Gallery com.example.houseads.gallery"), ads);
            // Of the three ads, only the third ("Photo Gallery") has a gallery item, whose key,
            // value and extra are an image, the app name and a number.
            StringTriple gallery = db.getGalleryItemsWithAd().get(0);
            assertEquals(1, db.getGalleryItemsWithAd().size());
            assertEquals("assets://images/ad_3.png Photo Gallery 1700000003",
                    gallery.key + " " + gallery.value + " " + gallery.extra);
            assertTrue(prefs.getBoolean("reader_apps_synced", false));

            // the same version again downloads nothing
            db.getWritableDatabase().execSQL("delete from table_gpad");
            RemoteLoader.load(context);
            // There is no condition to wait on when nothing should happen, so the test settles for
            // a fixed time instead.
            settle();
            assertEquals(0, db.getGpAdCount());

            // a check that no one waits on still stores the list and its version
            prefs.edit().putInt("reader_apps_version", 0).commit();
            UpdateChecker.getInstance(context).checkForUpdate(null, context.getString(R.string.end_point), context.getPackageName());
            TestApp.waitFor(() -> prefs.getInt("reader_apps_version", 0) == 1);
            assertEquals(3, db.getGpAdCount());
        } finally {
            server.stop();
        }
    }

    @Test
    public void failedSyncMarksAppsUnsynced() throws Exception {
        // The root is empty, so every request gets a 404.
        StubServer server = StubServer.start(TestApp.PORT, tmp.getRoot());
        try {
            // no update file: the check itself fails
            PrefsHelper.getInstance(context).setAppsSynced(true);
            RemoteLoader.load(context);
            TestApp.waitFor(() -> !prefs.getBoolean("reader_apps_synced", true));

            // an update but no ad list: five tries in all, then unsynced
            File dir = tmp.newFolder("gp-apps", "com.ssa.bashorrate");
            Files.write(new File(dir, "custom_ad_update.json").toPath(), "{\"version\": 1}".getBytes());
            PrefsHelper.getInstance(context).setAppsSynced(true);
            RemoteLoader.load(context);
            TestApp.waitFor(() -> UpdateChecker.retryCount == 5);
            // After settling, the count must still be 5, which shows no sixth try followed.
            settle();
            assertEquals(5, UpdateChecker.retryCount);
            assertFalse(prefs.getBoolean("reader_apps_synced", true));
            // The failed list download must not store the new version.
            assertEquals(0, prefs.getInt("reader_apps_version", 0));
        } finally {
            server.stop();
        }
    }

    /**
     * Ten rounds of a 50 ms sleep and `TestApp.idle()` give background work about half a second
     * when the test has no state change to wait for.
     */
    private static void settle() throws Exception {
        for (int i = 0; i < 10; i++) {
            Thread.sleep(50);
            TestApp.idle();
        }
    }
}
