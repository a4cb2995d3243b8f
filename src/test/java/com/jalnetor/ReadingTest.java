/*
 * Walks through reading with the app published: the first section's list, switching sections from
 * the drawer, opening an entry in the pager, the stories on a page, prev and next paging, and the
 * list and page orderings set by AppConfig. setUp marks is_published before starting MainActivity
 * so real entries show, and tearDown resets the three static ordering flags. Helpers bind list
 * rows through the adapter as the list would, and reach the fragment at the pager's current item.
 */
package com.jalnetor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.adapter.PageFragmentAdapter;
import com.base.activity.MainActivity;
import com.base.activity.TestApp;
import com.base.common.AppConfig;
import com.ellevan.Card;
import com.ellevan.Phrase;
import com.ellevan.StoryItem;
import com.ssa.bashorrate.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ReadingTest {
    private MainActivity activity;

    @Before
    public void setUp() {
        // Publishing first lets the list show the real entries from the start.
        TestApp.publish();
        activity = TestApp.start().get();
    }

    @After
    public void tearDown() {
        // The static flags outlive the test, so each run must begin with the default orderings.
        AppConfig.reverseEntries = false;
        AppConfig.reverseEntryHalves = false;
        AppConfig.reversePageHalves = false;
    }

    @Test
    public void startListsFirstSection() {
        assertEquals("Morning Tales", activity.getTitle().toString());
        assertEquals(Arrays.asList("The Early Baker", "The Lighthouse Cat", "Rain on the Market"), rows());
    }

    @Test
    public void drawerOpensOtherSection() {
        // action_sections shows the drawer; a click on its second row opens that section and hides
        // the drawer.
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.action_sections));
        TestApp.idle();
        ViewGroup drawer = (ViewGroup) activity.findViewById(R.id.drawerList);
        assertEquals(View.VISIBLE, drawer.getVisibility());
        drawer.getChildAt(1).performClick();
        TestApp.idle();
        assertEquals(View.GONE, drawer.getVisibility());
        assertEquals("Evening Tales", activity.getTitle().toString());
        assertEquals(Arrays.asList("The Lantern Walk", "The Night Train", "Stars over the Pond"), rows());
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.action_sections));
        // Advancing the looper clock by 100 ms lets delayed work run before the selected row is
        // checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue(drawer.getChildAt(1).isSelected());
        assertFalse(drawer.getChildAt(0).isSelected());
    }

    @Test
    public void entryClickOpensPagerOnThatEntry() {
        EntryPagerFragment pager = open(2);
        assertEquals("Rain on the Market", activity.getTitle().toString());
        // The pager opens on the clicked position, 2, and the title becomes that entry's name.
        assertEquals(2, ((ViewPager) pager.getView().findViewById(R.id.pager)).getCurrentItem());
    }

    @Test
    public void pageShowsStoriesInFileOrder() {
        PageFragment page = page(open(1));
        List<StoryItem> items = page.sectionAdapter.items;
        assertEquals(Arrays.asList("A Cat Named Lamp", "The Foggy Morning", "A Fish for Lamp"), headers(page));
        assertTrue(items.get(0).body.toString().startsWith("The keeper of the lighthouse had a grey cat called Lamp."));
        // The body is trimmed first because it may end in whitespace.
        assertTrue(items.get(2).body.toString().trim().endsWith("He set it down in front of Lamp and thanked her."));
    }

    @Test
    public void prevAndNextWrapAround() {
        PageFragment page = page(open(0));
        // Prev on page 1 of 2 wraps to 2/2, and next on 2/2 wraps back to 1/2.
        assertEquals("1/2", page.pageSpinner.getText().toString());
        page.prevButton.performClick();
        TestApp.idle();
        assertEquals("2/2", page.pageSpinner.getText().toString());
        assertEquals(Arrays.asList("A Burnt Batch", "The Recipe"), headers(page));
        page.nextButton.performClick();
        TestApp.idle();
        assertEquals("1/2", page.pageSpinner.getText().toString());
        assertEquals(Arrays.asList("Before the Sun", "The First Customer"), headers(page));
        page.nextButton.performClick();
        TestApp.idle();
        assertEquals("2/2", page.pageSpinner.getText().toString());
        assertEquals(Arrays.asList("A Burnt Batch", "The Recipe"), headers(page));
    }

    @Test
    public void entryAndPageOrderings() {
        AppConfig.reverseEntries = true;
        // openSelectedSection rebuilds the list so that a flag change takes effect.
        activity.openSelectedSection();
        TestApp.idle();
        assertEquals(Arrays.asList("Rain on the Market", "The Lighthouse Cat", "The Early Baker"), rows());
        AppConfig.reverseEntries = false;
        AppConfig.reverseEntryHalves = true;
        activity.openSelectedSection();
        TestApp.idle();
        // With three entries, reverseEntryHalves keeps the first entry and swaps the other two.
        assertEquals(Arrays.asList("The Early Baker", "Rain on the Market", "The Lighthouse Cat"), rows());

        // the sample entries have at most two pages, whose halves are single pages: feed three
        AppConfig.reversePageHalves = true;
        // The page gets three phrases: entry 0's two pages and entry 1's first. With
        // reversePageHalves on, page 1 shows entry 1's stories and page 2 shows entry 0's second
        // page.
        PageFragment page = page(open(0));
        List<Card> cards = activity.selectedSection.cards;
        ArrayList<Phrase> phrases = new ArrayList<Phrase>(cards.get(0).phrases);
        phrases.add(cards.get(1).phrases.get(0));
        page.setSections(phrases);
        page.loadPage(1);
        TestApp.idle();
        assertEquals(Arrays.asList("A Cat Named Lamp", "The Foggy Morning", "A Fish for Lamp"), headers(page));
        page.loadPage(2);
        TestApp.idle();
        assertEquals(Arrays.asList("A Burnt Batch", "The Recipe"), headers(page));
    }

    /**
     * The fragment currently in container_body.
     */
    private Fragment body() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.container_body);
    }

    /** Every row's title, bound through the list's adapter as the list would bind it. */
    private List<String> rows() {
        EntryListFragment list = (EntryListFragment) body();
        List<String> titles = new ArrayList<String>();
        for (int i = 0; i < list.adapter.getItemCount(); i++) {
            titles.add(((TextView) row(list, i).findViewById(R.id.tvTitle)).getText().toString());
        }
        return titles;
    }

    /**
     * Creates and binds a fresh holder with the list's view as its parent, so clicking it runs the
     * row's own click handling.
     */
    private View row(EntryListFragment list, int position) {
        RecyclerView.ViewHolder holder = list.adapter.onCreateViewHolder((ViewGroup) list.getView(), 0);
        list.adapter.onBindViewHolder(holder, position);
        return holder.itemView;
    }

    private EntryPagerFragment open(int position) {
        // Clicking the row replaces the list with an EntryPagerFragment once the looper is idled.
        row((EntryListFragment) body(), position).performClick();
        TestApp.idle();
        return (EntryPagerFragment) body();
    }

    private static PageFragment page(EntryPagerFragment pager) {
        ViewPager viewPager = (ViewPager) pager.getView().findViewById(R.id.pager);
        // Takes the fragment at the pager's current item from the adapter's fragments array.
        return (PageFragment) ((PageFragmentAdapter) viewPager.getAdapter()).fragments[viewPager.getCurrentItem()];
    }

    private static List<String> headers(PageFragment page) {
        List<String> headers = new ArrayList<String>();
        // Headers come in the page adapter's item order.
        for (StoryItem item : page.sectionAdapter.items) {
            headers.add(item.header);
        }
        return headers;
    }
}
