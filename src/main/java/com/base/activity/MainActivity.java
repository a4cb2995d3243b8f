/*
 * Main screen. On create it parses the asset XML into sections, entries and page file names, seeds
 * stored like and love counts, and shows the first section in an entry-list fragment. The drawer,
 * the search list and the menu change selectedSection or the search state, then openSection swaps
 * the fragment in container_body. Search entries arrive through a listener and are filtered by the
 * typed text on the UI thread. The house-ad database feeds the entry-change dialog, the gallery
 * and the exit dialog.
 */
package com.base.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.app.adapter.DrawerAdapter;
import com.app.adapter.GpAdAdapter;
import com.base.common.AppConfig;
import com.base.common.CountGenerator;
import com.base.common.PrefsHelper;
import com.base.listener.TextSizeListener;
import com.base.utility.StringTriple;
import com.ellevan.Card;
import com.ellevan.Phrase;
import com.ellevan.Section;
import com.ellevan.StudyParser;
import com.jalnetor.EntryHost;
import com.jalnetor.EntryListFragment;
import com.materialsearchview.SearchConfig;
import com.materialsearchview.SearchListener;
import com.materialsearchview.db.SearchEntry;
import com.navigation.drawer.DrawerCallback;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.ssa.bashorrate.R;
import com.zenmevo.ads.GpAdLoader;
import com.zenmevo.retrofit.database.GpAdDatabase;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the sections, entries and pages from the assets, lists a section's entries and hosts the
 * drawer, the search panel and the house-ad dialogs.
 */
public class MainActivity extends FragmentActivity implements EntryHost {
    /**
     * The section that openSection shows; it must be set before any call that opens a section.
     */
    public Section selectedSection;
    public SearchConfig searchConfig = new SearchConfig();
    /**
     * Set true when back pops a fragment and false when a search result opens one.
     */
    public boolean pagerClosed;
    /**
     * Assigned from outside; changeTextSize calls it only when it is the fragment now in
     * container_body.
     */
    public TextSizeListener textSizeListener;

    ArrayList<Section> sections;
    GpAdDatabase database;
    RecyclerView drawerList;
    DrawerAdapter drawerAdapter;
    View searchPanel;
    EditText searchText;
    ArrayAdapter<SearchEntry> searchAdapter;
    /**
     * Replaced from the database each time the search panel opens, and appended to by the search
     * listener.
     */
    List<SearchEntry> searchEntries = new ArrayList<SearchEntry>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Created before loadSections, which reads and writes the like and love counts through it.
        database = new GpAdDatabase(this);
        loadSections();

        drawerList = (RecyclerView) findViewById(R.id.drawerList);
        drawerList.setLayoutManager(new LinearLayoutManager(this));
        // Gets the same list that loadSections built, so the drawer's order matches the section
        // indexes.
        drawerAdapter = new DrawerAdapter(this, sections, new DrawerCallback() {
            @Override
            public void onItemSelected() {
                // Picking a section hides the drawer list.
                drawerList.setVisibility(View.GONE);
            }
        });
        drawerList.setAdapter(drawerAdapter);

        searchPanel = findViewById(R.id.searchPanel);
        searchText = (EditText) findViewById(R.id.searchText);
        ListView searchList = (ListView) findViewById(R.id.searchList);
        searchAdapter = new ArrayAdapter<SearchEntry>(this, android.R.layout.simple_list_item_1);
        searchList.setAdapter(searchAdapter);
        searchList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The clicked row is read from the adapter, which holds the filtered list, not
                // searchEntries.
                openSearchEntry(searchAdapter.getItem(position));
            }
        });
        searchText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit refilters the whole list against the new text.
                filterSearchEntries();
            }
        });
        // parsing runs on the page task's thread, so new entries are listed on the UI thread
        searchConfig.searchListener = new SearchListener() {
            @Override
            public void onSearchEntryAdded(final SearchEntry entry) {
                runOnUiThread(new Runnable() {
                    public void run() {
                        searchEntries.add(entry);
                        filterSearchEntries();
                    }
                });
            }
        };

        // The first section is shown at start; an empty names.xml makes get(0) throw
        // IndexOutOfBoundsException.
        selectedSection = sections.get(0);
        selectedSection.selected = true;
        openSelectedSection();
    }

    /**
     * Sections from names.xml, their entries from section_i.xml and each entry's pages from
     * section_i_j.xml; page k of entry j is the story file section_i_j_k.xml.
     */
    private void loadSections() {
        sections = StudyParser.parseNames("names.xml", this).names;
        // Both counters keep running across sections, so card indexes and page numbers are unique
        // in the whole app: if section 0 has 3 cards they get 0 to 2, and section 1's first card
        // gets 3.
        int cardIndex = 0;
        int pageNumber = 0;
        for (int i = 0; i < sections.size(); i++) {
            Section section = sections.get(i);
            section.index = i;
            section.cards = StudyParser.parseImages("section_" + i + ".xml", this).cards;
            for (int j = 0; j < section.cards.size(); j++) {
                Card card = section.cards.get(j);
                card.index = cardIndex++;
                card.phrases = StudyParser.parseFlags("section_" + i + "_" + j + ".xml", this).phrases;
                for (int k = 0; k < card.phrases.size(); k++) {
                    Phrase phrase = card.phrases.get(k);
                    // text holds the page's story file name, not its words: page 0 of entry 2 in
                    // section 1 gives section_1_2_0.xml.
                    phrase.text = "section_" + i + "_" + j + "_" + k + ".xml";
                    phrase.number = pageNumber++;
                }
                // counts are generated once, so they stay the same from one run to the next
                if (database.getLikeLove(card.index) == null) {
                    database.saveLikeLove(card.index, CountGenerator.generate(), CountGenerator.generate());
                }
            }
        }
    }

    public void openSelectedSection() {
        openSection(null);
    }

    /**
     * Builds a fresh list fragment for selectedSection, refreshes the drawer so its selected flags
     * show, pops the top back-stack entry and then replaces the content. commitAllowingStateLoss
     * lets this run even after the activity state is saved.
     */
    private void openSection(Bundle arguments) {
        EntryListFragment fragment = new EntryListFragment();
        fragment.entryList = selectedSection;
        fragment.title = selectedSection.name;
        fragment.pageId = selectedSection.index;
        fragment.setArguments(arguments);
        drawerAdapter.notifyDataSetChanged();
        FragmentManager fm = getSupportFragmentManager();
        fm.popBackStack();
        fm.beginTransaction().replace(R.id.container_body, fragment).commitAllowingStateLoss();
    }

    private void openSearchEntry(SearchEntry entry) {
        // Closes the search panel before switching sections.
        setToolbarMode(0);
        // Marks only the section whose index equals drawerId as selected; since loadSections set
        // each index to its list position, get(drawerId) picks that same section.
        for (Section section : sections) {
            section.selected = section.index == entry.drawerId;
        }
        selectedSection = sections.get(entry.drawerId);
        pagerClosed = false;
        // The bundle carries the search flag and the entry, page and story ids to the new
        // fragment.
        Bundle arguments = new Bundle();
        arguments.putBoolean(EntryListFragment.fromSearchKey, true);
        arguments.putInt("entry_id", entry.entryId);
        arguments.putInt("page_id", entry.pageId);
        arguments.putInt("page_section_id", entry.pageSectionId);
        openSection(arguments);
    }

    private void filterSearchEntries() {
        // Matching is a lower-case substring test, so empty text lists every entry with a hint;
        // entries with a null hint never show.
        String typed = searchText.getText().toString().toLowerCase();
        searchAdapter.clear();
        for (SearchEntry entry : searchEntries) {
            if (entry.hint != null && entry.hint.toLowerCase().contains(typed)) {
                searchAdapter.add(entry);
            }
        }
    }

    /**
     * 0 is the normal bar; 1 shows the search panel over the content.
     */
    public void setToolbarMode(int mode) {
        // Mode 1 reloads entries from the database before showing the panel; every other value
        // just hides it.
        if (mode == 1) {
            searchEntries = database.getSearchEntries();
            filterSearchEntries();
            searchPanel.setVisibility(View.VISIBLE);
            searchText.requestFocus();
        } else {
            searchPanel.setVisibility(View.GONE);
        }
    }

    public void setToolbarTitle(String title) {
        setTitle(title);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_sections) {
            // The sections button shows or hides the drawer list in place.
            drawerList.setVisibility(drawerList.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
        } else if (id == R.id.action_search) {
            // The search button opens the panel when it is hidden and closes it when it is shown.
            setToolbarMode(searchPanel.getVisibility() == View.VISIBLE ? 0 : 1);
        } else if (id == R.id.action_text_larger) {
            // Steps of 2, so from the default 16 one tap on larger gives 18.
            changeTextSize(2);
        } else if (id == R.id.action_text_smaller) {
            changeTextSize(-2);
        } else {
            return super.onOptionsItemSelected(item);
        }
        return true;
    }

    private void changeTextSize(float step) {
        PrefsHelper prefs = PrefsHelper.getInstance(this);
        // Floor of 8: at 9, one step smaller gives max(8, 7) = 8.
        prefs.setTextSize(Math.max(8, prefs.getTextSize() + step));
        // only the pager on screen reloads its page
        if (textSizeListener != null
                && textSizeListener == getSupportFragmentManager().findFragmentById(R.id.container_body)) {
            textSizeListener.onTextSizeChanged();
        }
    }

    @Override
    public void onEntryChanged() {
        // Shown only with ads on and at least one normal ad stored; the loader fills the dialog
        // with the next ad in turn.
        if (AppConfig.adsEnabled && !database.getNormalGpAds().isEmpty()) {
            View adView = getLayoutInflater().inflate(R.layout.row_gp_ad_exit, null);
            new GpAdLoader(this, (LinearLayout) adView.findViewById(R.id.gpAdd)).showFromDatabase(database);
            new AlertDialog.Builder(this).setView(adView).setPositiveButton("Close", null).show();
        }
    }

    /**
     * Shows the gallery: the pages' images first, then the house ads' images.
     */
    public void onHeaderImageClick() {
        ArrayList<StringTriple> items = database.getGalleryItemsWithoutAd();
        items.addAll(database.getGalleryItemsWithAd());
        // Honors each image's EXIF orientation.
        DisplayImageOptions options = new DisplayImageOptions.Builder().considerExifParams(true).build();
        LinearLayout list = new LinearLayout(this);
        list.setOrientation(LinearLayout.VERTICAL);
        for (StringTriple item : items) {
            View row = getLayoutInflater().inflate(R.layout.row_gallery, list, false);
            // key is the image URI and value the caption text.
            ImageLoader.getInstance().displayImage(item.key, (ImageView) row.findViewById(R.id.ivGallery), options);
            ((TextView) row.findViewById(R.id.tvGalleryTitle)).setText(item.value);
            list.addView(row);
        }
        ScrollView scrollView = new ScrollView(this);
        scrollView.addView(list);
        new AlertDialog.Builder(this).setView(scrollView).setPositiveButton("Close", null).show();
    }

    /**
     * Back with nothing on the fragment back stack shows the house ads and asks before leaving.
     */
    @Override
    public void onBackPressed() {
        // With a fragment on the back stack, mark the pager closed and let the default back
        // handling pop it.
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            pagerClosed = true;
            super.onBackPressed();
            return;
        }
        // Otherwise build a list of all stored ads; the activity finishes only on Exit, and Cancel
        // just dismisses the dialog.
        RecyclerView adList = new RecyclerView(this);
        adList.setLayoutManager(new LinearLayoutManager(this));
        adList.setAdapter(new GpAdAdapter(this, database.getAllGpAds(), database));
        new AlertDialog.Builder(this)
                .setView(adList)
                .setPositiveButton("Exit", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                })
                .setNegativeButton("Cancel", null)
                .show();
    }
}
