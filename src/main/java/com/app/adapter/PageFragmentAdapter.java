/*
 * Pages through Card items with one PageFragment each, built on demand by getItem. getItem passes
 * an is_first_item flag in the fragment's arguments and sets its page type, section index,
 * phrases, header image and label. For the highlighted position it also sets the fragment's page
 * and scroll position. Each built fragment is stored in fragments at its position.
 */
package com.app.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import com.jalnetor.PageFragment;
import com.ellevan.Card;

import java.util.ArrayList;

public final class PageFragmentAdapter extends FragmentStatePagerAdapter {

    /**
     * The caller must allocate this with at least items.size() slots before any page is built, or
     * getItem fails.
     */
    public Fragment[] fragments;
    public ArrayList<Card> items = new ArrayList<Card>();
    public int firstItemIndex;
    /**
     * -1 means no highlight; for the highlighted position, highlightSecond becomes currentPage and
     * highlightFirst becomes scrollPosition.
     */
    public int highlightedItem = -1;
    public int highlightFirst = 0;
    public int highlightSecond = 0;
    int pageType;

    public PageFragmentAdapter(FragmentManager fm, int pageType) {
        super(fm);
        this.pageType = pageType;
    }

    /**
     * Does not call the base implementation, so pages leaving the pager's window are not removed
     * or saved by it.
     */
    public final void destroyItem(ViewGroup container, int position,
                                  Object object) {
    }

    public final int getCount() {
        return this.items.size();
    }

    public final Fragment getItem(int position) {
        PageFragment pageFragment = new PageFragment();
        Bundle bundle = new Bundle();
        if (position == this.firstItemIndex) {
            bundle.putBoolean("is_first_item", true);
        } else {
            bundle.putBoolean("is_first_item", false);
        }
        pageFragment.setArguments(bundle);
        pageFragment.entryId = pageType;
        if (this.highlightedItem != -1 && position == this.highlightedItem) {
            pageFragment.currentPage = this.highlightSecond;
            pageFragment.scrollPosition = this.highlightFirst;
        }
        pageFragment.sectionId = position;
        pageFragment.setSections(this.items.get(position).phrases);
        pageFragment.headerImage = this.items.get(position).image;
        pageFragment.label = this.items.get(position).name;
        this.fragments[position] = pageFragment;
        return this.fragments[position];
    }

    /**
     * Always POSITION_NONE, so every notifyDataSetChanged rebuilds all pages.
     */
    public final int getItemPosition(Object object) {
        return POSITION_NONE;
    }

}
