/*
 * Robolectric tests of search, driven through MainActivity. The first checks that opening an entry
 * stores one search row per story, and that a pause and resume leaves the stored rows unchanged.
 * The second opens and leaves an entry, searches, clicks a result and checks the page it lands on,
 * then goes back to the entry list. `open` reaches an entry through the sections drawer, `page`
 * reads the fragment the pager shows, and `entries` flattens the stored rows into strings. Each UI
 * step is followed by `TestApp.idle()` before the next step reads state.
 */
package com.jalnetor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.app.adapter.PageFragmentAdapter;
import com.base.activity.MainActivity;
import com.base.activity.TestApp;
import com.materialsearchview.db.SearchEntry;
import com.ssa.bashorrate.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    @Test
    public void readingIndexesEachStoryOnce() {
        TestApp.publish();
        ActivityController<MainActivity> c = TestApp.start();
        // Index 2 is the third card of the list opened from the drawer, since `cards.get` is
        // zero-based.
        open(c.get(), 2);
        List<String> read = entries();
        assertTrue(read.containsAll(Arrays.asList(
                "1 2 0 0 Counting Stars assets://images/story_1_2_0_0.png",
                "1 2 0 1 The Frog Choir assets://images/story_1_2_0_1.png",
                "1 2 0 2 Going Home assets://images/story_1_2_0_2.png")));
        // `containsAll` alone would pass with duplicates, so the rows for drawer 1, entry 2 are
        // also counted: exactly three means each story went in once.
        assertEquals(3, read.stream().filter(r -> r.startsWith("1 2 ")).count());
        c.pause().resume();
        TestApp.idle();
        // The whole list must be equal, order included, so a resume that stored the rows again
        // would fail here.
        assertEquals(read, entries());
    }

    @Test
    public void resultOpensEntryPageAndStory() {
        TestApp.publish();
        MainActivity a = TestApp.start().get();
        open(a, 1);
        page(a).getView().findViewById(R.id.btnNext).performClick();
        TestApp.idle();
        a.onBackPressed();
        TestApp.idle();
        a.onOptionsItemSelected(new RoboMenuItem(R.id.action_search));
        EditText text = (EditText) a.findViewById(R.id.searchText);
        ListView results = (ListView) a.findViewById(R.id.searchList);
        text.setText("scarf");
        // These two asserts run with no idle after `setText`, so the results must already have
        // updated, with "The Red Scarf" first.
        assertEquals("The Red Scarf", results.getItemAtPosition(0).toString());
        assertEquals("A Second Scarf", results.getItemAtPosition(1).toString());
        text.setText("Passing");
        TestApp.idle();
        // "Passing" narrows the list to one row, and clicking it at position 0 must open "The
        // Night Train" on its second page, scrolled to item 2 ("Passing It On").
        assertEquals(1, results.getCount());
        results.performItemClick(results.getChildAt(0), 0, 0);
        TestApp.idle();
        PageFragment page = page(a);
        assertEquals("The Night Train", a.getTitle().toString());
        assertEquals("The Night Train", page.label);
        assertEquals("2/2", page.pageSpinner.getText().toString());
        assertEquals(2, page.scrollPosition);
        assertEquals(2, page.recyclerView.getSelectedItemPosition());
        assertEquals("Passing It On", TestApp.texts(page.getView(), R.id.tvHeader).get(0));
        a.onBackPressed();
        TestApp.idle();
        EntryListFragment list = (EntryListFragment) a.getSupportFragmentManager().findFragmentById(R.id.container_body);
        assertEquals("Evening Tales", list.entryList.name);
    }

    private static void open(MainActivity a, int entry) {
        a.onOptionsItemSelected(new RoboMenuItem(R.id.action_sections));
        TestApp.idle();
        ((ViewGroup) a.findViewById(R.id.drawerList)).getChildAt(1).performClick();
        TestApp.idle();
        EntryListFragment list = (EntryListFragment) a.getSupportFragmentManager().findFragmentById(R.id.container_body);
        list.onEntryClick(list.entryList.cards.get(entry), null);
        TestApp.idle();
    }

    private static PageFragment page(MainActivity a) {
        ViewPager pager = (ViewPager) a.findViewById(R.id.pager);
        // The adapter must be a `PageFragmentAdapter`; its `fragments` array is indexed by the
        // pager's current item.
        return (PageFragment) ((PageFragmentAdapter) pager.getAdapter()).fragments[pager.getCurrentItem()];
    }

    private static List<String> entries() {
        List<String> rows = new ArrayList<String>();
        for (Object o : TestApp.database().getSearchEntries()) {
            SearchEntry e = (SearchEntry) o;
            rows.add(e.drawerId + " " + e.entryId + " " + e.pageId + " " + e.pageSectionId + " " + e.hint + " " + e.imageUrl);
        }
        return rows;
    }
}
