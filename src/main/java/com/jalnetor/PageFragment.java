/*
 * Shows one card's content, split into numbered sub-pages, as a list of story items loaded off the
 * main thread. setSections must be called first: it fixes the page order and count. Each loadPage
 * parses the page at that position in a background task, which writes the shared sections field
 * and then refills the adapter on the UI thread. A new load cancels the running one, so only the
 * latest request updates the list. Previous and next buttons and a spinner change currentPage and
 * reload it, and creating the view records in preferences that a page was opened.
 */
package com.jalnetor;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.app.adapter.PageAdapter;
import com.base.activity.MainActivity;
import com.base.common.AppConfig;
import com.base.common.PrefsHelper;
import com.base.utility.ActivityHelper;
import com.base.utility.BaseFragment;
import com.base.utility.CustomSpinnerV2;
import com.base.utility.DividerItemDecoration;
import com.base.utility.Logger;
import com.base.utility.NetworkUtil;
import com.zenmevo.retrofit.database.GpAdDatabase;
import com.ssa.bashorrate.R;
import com.ellevan.Phrase;
import com.ellevan.StoryHandler;
import com.ellevan.StoryItem;
import com.ellevan.StudyParser;

import base.remote.loader.RemoteLoader;

import java.util.ArrayList;

public final class PageFragment extends BaseFragment {
    public static boolean wasCreated = false;
    /**
     * Written by the background task and read on the UI thread after it finishes; a parse that
     * returns null leaves the previous value in place.
     */
    ArrayList<StoryItem> sections;
    /**
     * Pages in display order, set by setSections; loadPage indexes it by page position.
     */
    private ArrayList<Phrase> sectionList;
    ProgressBar progressBar;
    RecyclerView recyclerView;
    PageAdapter sectionAdapter;
    /**
     * Number of pages; the page controls are shown only when it is above 1.
     */
    int pageCount;
    /**
     * Makes setUserVisibleHint start the first load only once per instance.
     */
    boolean initialized;

    public int sectionId;
    public int entryId;
    public String label;

    public int currentPage = 0;
    /**
     * List position to scroll to after each load; -1 turns the scrolling off.
     */
    public int scrollPosition = 0;
    public String headerImage;
    private View rootView;
    PageLoadTask loadTask;
    CustomSpinnerV2 pageSpinner;
    RelativeLayout prevButton;
    RelativeLayout nextButton;
    GpAdDatabase database;

    public interface OnPageLoadedListener{
        public void onPageLoaded();
    }

    /**
     * Parses one page in the background. Its String result is always null; the outcome goes
     * through the sections field and the listener.
     */
    private final class PageLoadTask extends AsyncTask<String, Integer, String> {
        String path;
        OnPageLoadedListener listener;
        int pageIndex;
        int sectionIndex;

        public PageLoadTask(OnPageLoadedListener listener, String path, int pageIndex, int sectionIndex) {
            this.listener = listener;
            this.path = path;
            this.pageIndex = pageIndex;
            this.sectionIndex = sectionIndex;
        }

        @Override
        protected String doInBackground(String... params) {
            Logger.logForClass(this, "pagePath: " + path);
            // Passes the page position and number together with the fragment's entryId and
            // sectionId; the cast needs the host to be a MainActivity.
            StoryHandler sectionParser = StudyParser.parseStory(path, (MainActivity) PageFragment.this.getActivity(), pageIndex, sectionIndex, entryId, sectionId);
            // A cancelled task leaves sections untouched, so a load that was replaced cannot
            // overwrite a newer one.
            if (!isCancelled()) {
                if(sectionParser != null) {
                    sections = sectionParser.stories;
                }
            } else {
                Logger.logForClass(this, "canceled");
            }
            return  null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            System.gc();
            // The listener runs only when the task was not cancelled.
            if(!isCancelled()) {
                Logger.logForClass(this, "onPostExecute");
                listener.onPageLoaded();
            } else {
                Logger.logForClass(this, "isCancelled true");
            }

            // The progress bar is hidden whether or not the listener ran.
            progressBar.setVisibility(View.GONE);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Runs on the UI thread before parsing starts.
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
        }
    }

    /**
     * Does nothing when no task has started yet; cancel(true) also interrupts the worker thread.
     */
    private void cancelLoading() {
        if(loadTask != null) {
            loadTask.cancel(true);
        }
    }

    /**
     * Does not change currentPage itself, so callers set it first; spinner labels and text-size
     * reloads then use the same page.
     */
    public final void loadPage(final int index) {
        cancelLoading();
        // The parser gets the page's text as its path and the page's number as the section index;
        // index is the position in sectionList.
        loadTask = new PageLoadTask(new OnPageLoadedListener() {
            @Override
            public void onPageLoaded() {
                getActivity().runOnUiThread(new Runnable() {
                    public void run() {
                        // An empty or null result keeps the list as it was.
                        if(sections != null && sections.size() > 0) {

                            sectionAdapter.items = sections;
                            sectionAdapter.notifyDataSetChanged();

                            if(scrollPosition != -1) {
                                Logger.logForClass(this, "scrollToSection: " + scrollPosition);
                                recyclerView.getLayoutManager().scrollToPosition(scrollPosition);
                            }

                            // Spinner labels count from 1: with 3 pages and currentPage 1, the
                            // text reads "2/3" and the items are Page 1 to Page 3.
                            if(pageCount > 1) {
                                ArrayList<String> spinnerData = new ArrayList<String>();
                                for(int i = 0 ; i < pageCount; ++i) {
                                    spinnerData.add("Page " + (i+1));
                                }
                                pageSpinner.setItems(spinnerData);
                                pageSpinner.setText((currentPage + 1) + "/" + pageCount);
                                pageSpinner.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                        pageSpinner.setText((position + 1) + "/" + pageCount);
                                        // Picking a label sets currentPage to its position and
                                        // reloads that page.
                                        currentPage = position;
                                        cancelLoading();
                                        loadPage(position);
                                    }
                                });
                            }
                        }
                    }
                });
            }
        }, sectionList.get(index).text.toString(), index, sectionList.get(index).number);
        // The argument is a placeholder; doInBackground ignores its parameters.
        loadTask.execute("");
    }


    /**
     * Must run before the view is created. pageCount comes from the input size, and the reordered
     * list keeps the same length.
     */
    public final void setSections(ArrayList<Phrase> phrases) {
        this.pageCount = phrases.size();
        Logger.logForClass(this, "numberOfPage: " + pageCount);

        // order the pages according to the configured layout
        if(AppConfig.reversePageHalves) {

        // Uses the same half-by-half reversal as the entry list; six pages give the order
        // 2,1,0,5,4,3.
        sectionList = new ArrayList<Phrase>();
        int totalEntries = phrases.size();
        int middle = totalEntries / 2;
        int i, j;

            for(i = middle - 1, j = middle - 1; i >= 0; --i) {
                sectionList.add(phrases.get(j));
                --j;
            }
            for(i = totalEntries - 1, j = totalEntries - 1; i > middle - 1; --i) {
                sectionList.add(phrases.get(j));
                --j;
            }

        } else {
            // Keeps the caller's list itself rather than a copy.
            sectionList = phrases;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Logger.logForClass(this, "current page: " + currentPage);
        Logger.logForClass(this, "Page Fragmetn Created: total page size: " + pageCount);

        database = new GpAdDatabase(getActivity());

        wasCreated = true;
        rootView = inflater.inflate(R.layout.fragment_page, null);

        progressBar = (ProgressBar) rootView.findViewById(R.id.progressBar);
        progressBar.setVisibility(View.GONE);

        // EntryListFragment.onResume reads and clears this flag, then tells the host the entry
        // changed.
        PrefsHelper.getInstance(getActivity()).setPageOpened(true);

        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);
        sectionAdapter = new PageAdapter((MainActivity) getActivity(), database, headerImage);
        recyclerView.setAdapter(sectionAdapter);
        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity()));
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));


        LinearLayout pageController = (LinearLayout) rootView.findViewById(R.id.llPageController);
        // The previous, next and spinner controls appear only for more than one page; otherwise
        // the controller is hidden.
        if(pageCount > 1) {

            pageSpinner = (CustomSpinnerV2) rootView.findViewById(R.id.spinner);
            pageSpinner.setPadding(50,0,50,0);
            prevButton = (RelativeLayout) rootView.findViewById(R.id.btnPrev);
            nextButton = (RelativeLayout) rootView.findViewById(R.id.btnNext);

            prevButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    cancelLoading();
                    // Steps back and wraps around: with 3 pages, page 0 goes to 2 and the label
                    // reads "3/3".
                    --currentPage;
                    if(currentPage < 0) {
                        currentPage = pageCount - 1;
                    }
                    if(currentPage >= 0) {
                        loadPage(currentPage);
                    }
                    pageSpinner.setText((currentPage + 1) + "/" + pageCount);
                }
            });

            nextButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    cancelLoading();
                    // Steps forward and wraps around: the last page returns to 0.
                    ++currentPage;
                    if(currentPage > pageCount - 1) {
                        currentPage = 0;
                    }
                    if(currentPage <= pageCount - 1) {
                        loadPage(currentPage);
                    }
                    pageSpinner.setText((currentPage + 1) + "/" + pageCount);
                }
            });

        } else {
            pageController.setVisibility(View.GONE);
        }
        // getArguments must not be null here. The pager's first item loads as soon as its view
        // exists; other items wait for setUserVisibleHint or onResume.
        if(getArguments().getBoolean("is_first_item")){
            cancelLoading();
            loadPage(currentPage);
        }
        return rootView;
    }

    @Override
    public void onDestroy() {
        // Cancels the running load so no result arrives after the fragment is destroyed.
        cancelLoading();
        super.onDestroy();
    }

    @Override
    public void onPause() {
        // Cancels the running load so no result arrives while the fragment is paused.
        cancelLoading();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

        ActivityHelper.applyToContent(getActivity());

        // Reloads the current page on every resume when pages exist, cancelling any load still
        // running.
        if(pageCount > 0) {
            cancelLoading();
            loadPage(currentPage);
        }
        if(NetworkUtil.isConnected(getActivity())) {
            RemoteLoader.load(getActivity());
        }
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) { }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        Logger.logForClass(this,"isVisibleToUser" + isVisibleToUser);
        // progressBar is set only once the view exists, so a hint that arrives earlier is ignored
        // and a later one can still start the load.
        if (isVisibleToUser && progressBar != null) {
            if(!initialized) {
                initialized = true;
                cancelLoading();
                loadPage(currentPage);
            }
        }

        super.setUserVisibleHint(isVisibleToUser);
    }

}
