/*
 * Shows one section's cards as a vertical list and opens a swipeable pager on a tapped card. Each
 * resume rebuilds the displayed list from entryList in the order AppConfig selects. The same list
 * object is handed to the pager, so both use the same positions for each card. Opening is held
 * back while the run-status value "is_published" is not 1 and AppConfig.requirePublished is on; a
 * publish check starts instead. When created with search arguments, the fragment opens the pager
 * for the given card at once, unless the activity marks the pager as closed.
 */
package com.jalnetor;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.app.adapter.EntryAdapter;
import com.base.activity.MainActivity;
import com.base.common.AppConfig;
import com.base.common.PrefsHelper;
import com.base.utility.ActivityHelper;
import com.base.utility.Logger;
import com.base.utility.NetworkUtil;
import com.base.utility.ToastUtil;
import com.zenmevo.publish.PublishListener;
import com.zenmevo.publish.PublishService;
import com.zenmevo.retrofit.database.GpAdDatabase;
import com.ssa.bashorrate.R;
import com.ellevan.Card;
import com.ellevan.Section;

import base.remote.loader.RemoteLoader;

import java.util.ArrayList;

public final class EntryListFragment extends Fragment implements EntryClickListener {
    /**
     * Set to true each time a view is created; nothing in this class sets it back to false.
     */
    public static boolean isActive = false;
    private static int counter = 0;
    /**
     * The ordered list shown by the adapter. populateEntries replaces it with a new list each
     * call, so a pager opened earlier keeps the older list.
     */
    private ArrayList<Card> entries;
    public String title;
    MainActivity activity;
    EntryAdapter adapter;
    GpAdDatabase database;
    RecyclerView.LayoutManager layoutManager;
    private RecyclerView recyclerView;
    /**
     * Must be assigned before the view is created, because onCreateView and populateEntries read
     * its cards.
     */
    public Section entryList;
    public int pageId;
    /**
     * Bundle key that marks arguments coming from search; EntryPagerFragment checks for the same
     * key.
     */
    public static String fromSearchKey = "from_search";

    public EntryListFragment () {
        entries = new ArrayList<Card>();
    }

    /**
     * Builds a new entries list and a new adapter on every call, so calling it again replaces
     * whatever the list view showed.
     */
    private void populateEntries() {
        ArrayList<Card> originalEntries = entryList.cards;

        // order the entries according to the configured layout
        entries = new ArrayList<Card>();
        if(AppConfig.reverseEntries) {
            // Full reversal from index size-1 down to 0; five cards give the order 4,3,2,1,0.
            for (int i = originalEntries.size() - 1, j = originalEntries.size() - 1; j >= 0; --j) {
                entries.add(originalEntries.get(i));
                --i;
            }
        } else if (AppConfig.reverseEntryHalves) {
                // Each half is reversed on its own, and the lower half is size/2 long. Five cards
                // give middle 2 and the order 1,0 then 4,3,2; four cards give 1,0,3,2.
                int entriesSize = originalEntries.size();
                int middle = entriesSize / 2;

                for (int i = middle - 1, j = middle - 1; i >= 0; --i) {
                    entries.add(originalEntries.get(j));
                    --j;
                }
                for (int i = entriesSize - 1, j = entriesSize - 1; i > middle - 1; --i) {
                    entries.add(originalEntries.get(j));
                    --j;
                }
        } else {
            for (int i = 0 ; i < originalEntries.size(); ++i) {
                entries.add(originalEntries.get(i));
            }
        }

        // Passes this fragment as the click listener, so taps come back to onEntryClick.
        adapter = new EntryAdapter(activity, entries, database, this);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onEntryClick(Card entry, Bundle bundleLevel) {
        // Any stored value other than 1 blocks opening. After the publish check returns, the list
        // is rebuilt, but the tapped card is not opened.
        if (database.getRunStatusValue("is_published") != 1 && AppConfig.requirePublished) {
            if (NetworkUtil.isConnected(getActivity())) {
                ToastUtil.showToast(getActivity(), "Please wait...");
                PublishService publishService = new PublishService(getActivity());
                publishService.checkPublished(new PublishListener() {
                    public void onPublishChecked() {
                        populateEntries();
                    }
                });
            } else {
                ToastUtil.showToast(getActivity(), "Please check your internet connection");
            }
        } else {
            EntryPagerFragment contentFragment = new EntryPagerFragment();
            // Shares this fragment's current list, so pager positions match list positions.
            contentFragment.entries = entries;
            contentFragment.pageId = pageId;
            contentFragment.entry = entry;
            if(bundleLevel != null) {
                contentFragment.setArguments(bundleLevel);
            }

            FragmentManager fm = activity.getSupportFragmentManager();
            // Pops the current top back-stack entry first, so the new pager takes its place on the
            // stack instead of sitting above it.
            fm.popBackStack();

            FragmentTransaction fragmentTransaction = fm.beginTransaction();
            fragmentTransaction.setCustomAnimations(R.anim.fadein, R.anim.fadeout, R.anim.fadein, R.anim.fadeout);
            fragmentTransaction.replace(R.id.container_body, contentFragment);
            fragmentTransaction.addToBackStack(null);
            // commitAllowingStateLoss lets the commit run even after the activity has saved its
            // state, where commit would throw; the change may then be lost when the activity is
            // restored.
            fragmentTransaction.commitAllowingStateLoss();
        }
    }

    @Override
    public void onAttach(Activity activity) { super.onAttach(activity); }

    @Override
    public void onCreate(Bundle savedInstanceState) { super.onCreate(savedInstanceState); }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        activity = (MainActivity) getActivity();
        database = new GpAdDatabase(activity);

        isActive = true;
        View rootView = inflater.inflate(R.layout.fragment_entry_list, null);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.rcLayer);

        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);

        activity.setToolbarMode(0);

        Bundle bundleLevel = getArguments();
        if(bundleLevel != null) {
            // Both conditions are needed: the key must be present and its value true.
            if(bundleLevel.containsKey(fromSearchKey) &&        // key
               bundleLevel.getBoolean(fromSearchKey) == true) { // value
                // Uses the raw cards here, so entry_id is an index into entryList.cards as
                // received, not into the order set by AppConfig.
                entries = entryList.cards;
                Card entry = entries.get(bundleLevel.getInt("entry_id"));
                // EntryPagerFragment.onDestroy sets pagerClosed, so once a pager has been
                // destroyed, a recreated list no longer reopens the searched card.
                if(!activity.pagerClosed) {
                    onEntryClick(entry, bundleLevel);
                    Logger.logForClass(this, "On Open Entry Bundle");
                }
            }
        }

        return rootView;
    }

    @Override
    public void onDestroy() { super.onDestroy(); }

    @Override
    public void onPause() { super.onPause(); }

    @Override
    public void onResume() {
        super.onResume();
        System.gc();

        activity.setToolbarTitle(title);

        ActivityHelper.applyToContent(getActivity());

        PrefsHelper prefs = PrefsHelper.getInstance(getActivity());
        // PageFragment.onCreateView sets this flag. Finding it set means a page was shown since
        // the last visit, so the flag is cleared and the host, which must implement EntryHost, is
        // told the entry changed.
        if(prefs.preferences.getBoolean(PrefsHelper.prefix + prefs.pageOpenedKey, false)) {

            PrefsHelper.getInstance(getActivity()).setPageOpened(false);
            ((EntryHost) getActivity()).onEntryChanged();

            // The remote load runs in both branches, but only while a connection exists.
            if (NetworkUtil.isConnected(getActivity())) {
                RemoteLoader.load(getActivity());
            }

        } else {
            if (NetworkUtil.isConnected(getActivity())) {
                RemoteLoader.load(getActivity());
            }
        }

        // Only an exact 0 starts a background check, with no listener. Other unpublished values
        // still block taps but start nothing here.
        if(database.getRunStatusValue("is_published") == 0) {
            PublishService publishService = new PublishService(getActivity());
            publishService.checkPublished(null);
        }

        // Runs last, so the list matches the current entryList each time the user returns.
        populateEntries();
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) { }
}
