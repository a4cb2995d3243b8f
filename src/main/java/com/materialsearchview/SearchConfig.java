package com.materialsearchview;

/**
 * The search panel's settings: searchListener is told of each new search entry.
 */
public final class SearchConfig {
    /**
     * Null until MainActivity sets it in onCreate.
     */
    public SearchListener searchListener;
}
