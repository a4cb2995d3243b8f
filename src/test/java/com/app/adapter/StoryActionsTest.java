/*
 * Exercises the buttons on an opened story page and on the entry list: copy, share, like and love
 * counts with their store links, text size, and the header gallery. open marks the app published,
 * starts MainActivity and clicks an entry row. page returns the view of the pager's current
 * fragment, where each test finds the buttons.
 */
package com.app.adapter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ClipboardManager;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.base.activity.MainActivity;
import com.base.activity.TestApp;
import com.ssa.bashorrate.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StoryActionsTest {
    /**
     * The first story of entry 0; copy must reproduce it exactly, and share must match it after
     * trimming.
     */
    private static final String BODY = "Mira woke at four, as she did every day. The street outside was dark and still. "
            + "She tied her apron, lit the oven and began to mix the flour. By the time the first bird sang, the dough was already rising.";

    @Test
    public void copyPutsStoryTextOnClipboard() {
        MainActivity a = open(0);
        page(a).findViewById(R.id.llCopy).performClick();
        // "clipboard" is the value of Context.CLIPBOARD_SERVICE.
        ClipboardManager clipboard = (ClipboardManager) a.getSystemService("clipboard");
        assertEquals(BODY, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("Text Copied to clipboard", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareStartsChooserWithText() {
        MainActivity a = open(0);
        page(a).findViewById(R.id.llSend).performClick();
        Intent chooser = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(BODY, send.getStringExtra(Intent.EXTRA_TEXT).trim());
        assertEquals("Story Reader", send.getStringExtra(Intent.EXTRA_SUBJECT));
    }

    @Test
    public void countsStayAndLikeOpensStorePage() {
        MainActivity a = open(0);
        ViewPager pager = (ViewPager) a.findViewById(R.id.pager);
        // The counts on page 1 are read before it becomes current, and they must be unchanged once
        // it is.
        View next = ((PageFragmentAdapter) pager.getAdapter()).fragments[1].getView();
        List<String> page = counts(next, R.id.tvLikePage, R.id.tvLovePage);
        pager.setCurrentItem(1);
        TestApp.idle();
        assertEquals(page, counts(page(a), R.id.tvLikePage, R.id.tvLovePage));
        a.onBackPressed();
        TestApp.idle();
        View list = a.findViewById(R.id.rcLayer);
        List<String> entries = counts(list, R.id.tvLike, R.id.tvLove);
        // Four count texts are shown, and each is three characters long.
        assertEquals(4, entries.size());
        for (String count : entries) {
            assertEquals(3, count.length());
        }
        // Each like and love button on the list opens this app's store page.
        int[] likes = {R.id.llLike, R.id.llLove};
        for (int like : likes) {
            list.findViewById(like).performClick();
            assertStore(a);
        }
        // A second start shows the same list counts, and its page 1 shows the same page counts as
        // before.
        MainActivity again = TestApp.start().get();
        assertEquals(entries, counts(again.findViewById(R.id.rcLayer), R.id.tvLike, R.id.tvLove));
        click(again, 1);
        assertEquals(page, counts(page(again), R.id.tvLikePage, R.id.tvLovePage));
        likes = new int[] {R.id.llLikePage, R.id.llLovePage};
        for (int like : likes) {
            page(again).findViewById(like).performClick();
            assertStore(again);
        }
        // With checkActivities on, Robolectric throws ActivityNotFoundException for an intent that
        // nothing resolves, so the store link fails and the toast is shown instead.
        shadowOf((Application) RuntimeEnvironment.getApplication()).checkActivities(true);
        page(again).findViewById(R.id.llLikePage).performClick();
        assertEquals("No store app found", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void textSizeChangeReloadsPage() {
        MainActivity a = open(1);
        // The first step enlarges the text to 18; each later step shrinks it by 2 down to 8, where
        // a further step leaves it at 8. The header is 1.4 times the content size, so 18 gives
        // 25.2.
        float[] sizes = {18, 16, 14, 12, 10, 8, 8};
        for (int i = 0; i < sizes.length; i++) {
            a.onOptionsItemSelected(new RoboMenuItem(i == 0 ? R.id.action_text_larger : R.id.action_text_smaller));
            TestApp.idle();
            View row = page(a);
            assertEquals(sizes[i], ((TextView) row.findViewById(R.id.tvContent)).getTextSize(), 0.01);
            assertEquals(sizes[i] * 1.4f, ((TextView) row.findViewById(R.id.tvHeader)).getTextSize(), 0.01);
            // Each reload keeps the same story header.
            assertEquals("A Cat Named Lamp", ((TextView) row.findViewById(R.id.tvHeader)).getText().toString());
        }
    }

    @Test
    public void headerImageListsGallery() {
        MainActivity a = open(0);
        // The second pass goes back and reopens entry 0, so the gallery must list the same five
        // titles again.
        for (int i = 0; i < 2; i++) {
            page(a).findViewById(R.id.ivHeader).performClick();
            TestApp.idle();
            View dialog = ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView();
            assertEquals(Arrays.asList("Before the Sun", "The First Customer", "A Cat Named Lamp",
                    "The Foggy Morning", "A Fish for Lamp"), TestApp.texts(dialog, R.id.tvGalleryTitle));
            ShadowAlertDialog.getLatestAlertDialog().dismiss();
            a.onBackPressed();
            click(a, 0);
        }
    }

    private static MainActivity open(int row) {
        // Setting is_published before the start makes the list show the real entries instead of
        // held-back ones.
        TestApp.publish();
        MainActivity a = TestApp.start().get();
        click(a, row);
        return a;
    }

    private static void click(MainActivity a, int row) {
        // Idling before the click lets the list lay out its rows; idling after it lets the click's
        // fragment change finish.
        TestApp.idle();
        ((ViewGroup) a.findViewById(R.id.rcLayer)).getChildAt(row).performClick();
        TestApp.idle();
    }

    private static View page(MainActivity a) {
        ViewPager pager = (ViewPager) a.findViewById(R.id.pager);
        // fragments is indexed by the pager's current item.
        return ((PageFragmentAdapter) pager.getAdapter()).fragments[pager.getCurrentItem()].getView();
    }

    private static List<String> counts(View root, int like, int love) {
        // Like texts come first, then love texts, each in the order shown.
        List<String> counts = TestApp.texts(root, like);
        counts.addAll(TestApp.texts(root, love));
        return counts;
    }

    private static void assertStore(MainActivity a) {
        Intent store = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // Every like and love button links to the app's own package.
        assertEquals("market://details?id=com.ssa.bashorrate", store.getDataString());
    }
}
