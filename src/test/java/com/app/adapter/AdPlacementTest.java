/*
 * Checks where house ads saved in GpAdDatabase appear: on entry list rows, on story page rows, in
 * the exit dialog and in the dialog shown on an entry change. Tests bind rows themselves through
 * bind and read the shown ad names with ads. They also toggle static AppConfig flags, which
 * restore resets after each test.
 */
package com.app.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.base.activity.MainActivity;
import com.base.activity.TestApp;
import com.base.common.AppConfig;
import com.ellevan.Card;
import com.ellevan.StoryItem;
import com.ssa.bashorrate.R;
import com.zenmevo.retrofit.database.GpAdDatabase;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowCloseGuard;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AdPlacementTest {
    private final MainActivity activity = TestApp.start().get();
    private final GpAdDatabase db = TestApp.database();
    private final ViewGroup parent = new FrameLayout(activity);

    @After
    public void restore() {
        // The flags are static, so without this reset a failing test would leave later tests with
        // ads switched off.
        AppConfig.entryTopAdEnabled = true;
        AppConfig.entryIntervalAdEnabled = true;
        AppConfig.entryLastAdEnabled = true;
        AppConfig.pageAdLastOnly = false;
    }

    @Test
    public void entryListPutsTopIntervalAndLastAds() {
        saveAds();
        // This third ad is saved with 1 as the second argument, like Daily Quiz, so two ads
        // compete for row 0.
        db.saveGpAd("1700000005", 1, 0, 0, "small", "Word Game", "", "com.example.houseads.words", null, 0);
        EntryAdapter adapter = new EntryAdapter(activity, cards(12), db, null);
        // Fails, with the stack trace as its message, if any CloseGuard error's trace passes
        // through both AbstractCursor.close and the EntryAdapter constructor.
        for (Throwable openedAt : ShadowCloseGuard.getErrors()) {
            String stack = Log.getStackTraceString(openedAt);
            assertFalse(stack, stack.contains("AbstractCursor.close") && stack.contains("EntryAdapter.<init>"));
        }
        RecyclerView.ViewHolder top = bind(adapter, 0);
        assertEquals(View.VISIBLE, ((EntryAdapter.EntryViewHolder) top).gpAdTop.getVisibility());
        // the breaking ads take turns on row 0
        String tales = "4[Bedtime Tales]9[Bedtime Tales]11[Bedtime Tales]";
        // The two ads calls are compared as a set, so they must return the two different row-0
        // ads. With 12 rows, the other ads sit on rows 4 and 9 and on the last row, 11.
        assertEquals(new HashSet<String>(Arrays.asList("0[Daily Quiz]" + tales, "0[Word Game]" + tales)),
                new HashSet<String>(Arrays.asList(ads(adapter), ads(adapter))));

        AppConfig.entryTopAdEnabled = false;
        AppConfig.entryLastAdEnabled = false;
        // The same adapter is bound again, so the flags count at bind time. With the top and last
        // ads off, only the interval rows 4 and 9 remain.
        assertEquals("4[Bedtime Tales]9[Bedtime Tales]", ads(adapter));
        AppConfig.entryLastAdEnabled = true;
        AppConfig.entryIntervalAdEnabled = false;
        // With 10 rows and only the last-row ad on, the ad lands on row 9, the last index.
        assertEquals("9[Bedtime Tales]", ads(new EntryAdapter(activity, cards(10), db, null)));
    }

    @Test
    public void pageListPutsIntervalAndLastAds() {
        saveAds();
        // ads reads getItemCount when it is called, so the seven stories added below all get
        // bound.
        PageAdapter adapter = new PageAdapter(activity, db, "assets://images/entry_0_0.png");
        for (int i = 0; i < 7; i++) {
            adapter.items.add(new StoryItem(new StringBuilder("Story " + i), 0));
        }
        // With seven stories, interval ads fall on rows 2 and 5 and the last-row ad on row 6.
        assertEquals("2[Bedtime Tales]5[Bedtime Tales]6[Bedtime Tales]", ads(adapter));
        AppConfig.pageAdLastOnly = true;
        assertEquals("6[Bedtime Tales]", ads(adapter));
    }

    @Test
    public void exitScreenListsAdsAndExits() {
        saveAds();
        // The back press opens the exit dialog, which lists both ads in the order they were saved;
        // its positive button finishes the activity.
        activity.onBackPressed();
        TestApp.idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(Arrays.asList("Daily Quiz", "Bedtime Tales"),
                TestApp.texts(shadowOf(dialog).getView(), R.id.tvAdName));
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestApp.idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void entryChangeShowsStoredAdThatOpensItsStorePage() {
        // With no ads saved, an entry change shows no dialog.
        activity.onEntryChanged();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        db.saveGpAd("1700000001", 1, 0, 0, "small", "Daily Quiz", "", "com.example.houseads.quiz", null, 0);
        activity.onEntryChanged();
        // An ad saved with 1 as the second argument is not enough on its own to show the dialog.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        db.saveGpAd("1700000002", 0, 0, 0, "small", "Bedtime Tales", "", "com.example.houseads.tales", null, 0);
        // Only the ad saved with 0 is listed, and clicking its row starts a market details link
        // for its package.
        activity.onEntryChanged();
        View ads = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView();
        assertEquals(Arrays.asList("Bedtime Tales"), TestApp.texts(ads, R.id.tvAdName));
        ((ViewGroup) ads).getChildAt(0).performClick();
        assertEquals("market://details?id=com.example.houseads.tales",
                shadowOf(activity).getNextStartedActivity().getDataString());
    }

    private void saveAds() {
        db.saveGpAd("1700000001", 1, 0, 0, "small", "Daily Quiz", "", "com.example.houseads.quiz", null, 0);
        db.saveGpAd("1700000002", 0, 0, 0, "small", "Bedtime Tales", "", "com.example.houseads.tales", null, 0);
    }

    private ArrayList<Card> cards(int count) {
        ArrayList<Card> cards = new ArrayList<Card>();
        for (int i = 0; i < count; i++) {
            cards.add(new Card("Entry " + i));
        }
        return cards;
    }

    /**
     * Always creates a fresh holder with view type 0, so each bind starts from views that no
     * earlier bind touched.
     */
    private RecyclerView.ViewHolder bind(RecyclerView.Adapter adapter, int position) {
        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(parent, 0);
        adapter.onBindViewHolder(holder, position);
        return holder;
    }

    /** The rows that show ads, with the ads' names. */
    private String ads(RecyclerView.Adapter adapter) {
        // Rows without a visible ad name add nothing. Row 4 showing Bedtime Tales adds "4[Bedtime
        // Tales]" through List.toString.
        String rows = "";
        for (int i = 0; i < adapter.getItemCount(); i++) {
            List<String> names = TestApp.texts(bind(adapter, i).itemView, R.id.tvAdName);
            rows += names.isEmpty() ? "" : i + names.toString();
        }
        return rows;
    }
}
