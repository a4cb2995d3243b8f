/*
 * Hosts a ViewPager with one page per card of the list it is given, opening on the tapped card.
 * The opener must set entries, entry and pageId before the view is built. The start card is found
 * by matching its index field. The adapter then gets the list, an empty fragment array of the same
 * size and the start position. It registers itself as the activity's text-size listener, so a size
 * change reloads the visible page, and a nested listener keeps the title and selected position in
 * step with swipes. Destroying it marks the activity's pager as closed.
 */
package com.jalnetor;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.app.adapter.PageFragmentAdapter;
import com.base.activity.MainActivity;
import com.base.common.AppConfig;
import com.base.common.FadeOutListener;
import com.base.listener.TextSizeListener;
import com.base.utility.ActivityHelper;
import com.base.utility.Logger;
import com.base.utility.NetworkUtil;
import com.zenmevo.retrofit.database.GpAdDatabase;
import com.ssa.bashorrate.R;
import com.ellevan.Card;

import base.remote.loader.RemoteLoader;

import java.util.ArrayList;

public final class EntryPagerFragment extends Fragment implements TextSizeListener {
    GpAdDatabase database;
    /**
     * Set to true when a view is first created; this class never sets it back to false.
     */
    public static boolean wasCreated = false;
    ArrayList<Card> entries;
    Card entry;
    MainActivity activity;
    int pageId;
    private ViewPager viewPager;
    private PageFragmentAdapter pagerAdapter;
    /**
     * Holds the last selected position, which onTextSizeChanged reads to pick the fragment to
     * reload.
     */
    PageChangeListener pageListener;

    public EntryPagerFragment() {
        entries = new ArrayList<Card>();
    }

    public final class PageChangeListener extends ViewPager.SimpleOnPageChangeListener {
        /**
         * Stays 0 until a page is selected.
         */
        int position;

        @Override
        public void onPageSelected(int position) {
            // The toolbar title follows the card at the newly selected position.
            activity.setTitle(entries.get(position).name);
            this.position = position;
            if (AppConfig.notifyEntryChange) {
                activity.onEntryChanged();
            }
        }
    }

    @Override
    public void onTextSizeChanged() {
        // Takes the fragment for the selected position from the adapter's array and reloads its
        // current sub-page, so the new text size shows without changing pages.
        PageFragment f = (PageFragment) pagerAdapter.fragments[pageListener.position];
        f.loadPage(f.currentPage);
        Logger.logForClass(f, "text size change");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Logger.logForClass(this, "onCreateView");
        database = new GpAdDatabase(getActivity());
        activity = (MainActivity) getActivity();
        // Registers this fragment so the activity's text-size changes reach onTextSizeChanged.
        activity.textSizeListener = this;

        wasCreated = true;

        View rootView = inflater.inflate(R.layout.fragment_view_pager_entries, null);
        this.viewPager = (ViewPager) rootView.findViewById(R.id.pager);
        pagerAdapter = new PageFragmentAdapter(getActivity().getSupportFragmentManager(), pageId);

        Bundle bundleLevel = getArguments();
        if(bundleLevel != null) {
            if (bundleLevel.containsKey(EntryListFragment.fromSearchKey)) {
                int entryIdFromSearch = bundleLevel.getInt("entry_id");
                int pageIdFromSearch = bundleLevel.getInt("page_id");
                int sectionIdFromSearch = bundleLevel.getInt("page_section_id");
                // The highlight fields are set only when the section id differs from 99999.
                // entry_id becomes the highlighted item, page_section_id the first value and
                // page_id the second.
                if(sectionIdFromSearch != 99999) {
                    pagerAdapter.highlightedItem = entryIdFromSearch;
                    pagerAdapter.highlightFirst = sectionIdFromSearch;
                    pagerAdapter.highlightSecond = pageIdFromSearch;
                }
            }
        }

        ArrayList<Card> pageEntries = this.entries;
        Card currentEntry = this.entry;

        Logger.logForClass(this, "setViewPager");
        int currentItem = 0;
        // Falls back to position 0 when no card shares the tapped card's index. For example,
        // indices 7, 9 and 12 with a tapped 9 give position 1.
        for(int i = 0; i < pageEntries.size(); i++) {
            if(pageEntries.get(i).index == currentEntry.index) {
                currentItem = i;
                break;
            }
        }

        viewPager.setAdapter(pagerAdapter);

        // register the page change listener
        pageListener = new PageChangeListener();
        viewPager.setOnPageChangeListener(pageListener);

        pagerAdapter.items = pageEntries;
        // One slot per card; onTextSizeChanged reads fragments from this array by position.
        pagerAdapter.fragments = new Fragment[pageEntries.size()];
        pagerAdapter.firstItemIndex = currentItem;
        // Items are assigned after setAdapter, so the adapter must be notified before
        // setCurrentItem can move to the start position.
        pagerAdapter.notifyDataSetChanged();
        this.viewPager.setCurrentItem(currentItem);

        if(pageEntries.size() > 0) {
            // Keeps one page on each side of the current one in memory.
            this.viewPager.setOffscreenPageLimit(1);
        }

        LinearLayout llLeft = (LinearLayout) rootView.findViewById(R.id.llLeftIndicator);
        LinearLayout llRight = (LinearLayout) rootView.findViewById(R.id.llRightIndicator);
        final RelativeLayout rlIndicatorContainer = (RelativeLayout) rootView.findViewById(R.id.rlIndicatorContainer);

        // With fewer than two cards both arrows are hidden. Otherwise the left arrow hides on the
        // first page and the right on the last; three cards opened at position 2 hide only the
        // right arrow.
        if (entries.size() < 2) {
            llLeft.setVisibility(View.GONE);
            llRight.setVisibility(View.GONE);
        } else {
            if(currentItem == 0) {
                llLeft.setVisibility(View.GONE);
            } else if(currentItem == entries.size() - 1) {
                llRight.setVisibility(View.GONE);
            }
        }

        // indicator transition
        Animation fadeOut = new AlphaAnimation(1, 0);
        // Fades the indicator container from opaque to transparent over 2000 ms, speeding up as it
        // goes. FadeOutListener receives the container for the animation's events.
        fadeOut.setInterpolator(new AccelerateInterpolator());
        fadeOut.setDuration(2000);
        fadeOut.setAnimationListener(new FadeOutListener(rlIndicatorContainer));
        rlIndicatorContainer.startAnimation(fadeOut);

        Logger.logForClass(this, "entries size: " + this.entries.size());
        activity.setToolbarMode(0);

        activity.setToolbarTitle(entry.name);
        return rootView;
    }

    @Override
    public void onDestroy() {
        // EntryListFragment.onCreateView reads this flag, so search arguments do not reopen a
        // pager after this one is gone.
        activity.pagerClosed = true;
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

        Logger.logForClass(this, "onResume");
        System.gc();

        ActivityHelper.applyToContent(getActivity());

        // Refreshes remote content on each resume, but only while connected.
        if (NetworkUtil.isConnected(getActivity())) {

            RemoteLoader.load(getActivity());
        }
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) { }

}
