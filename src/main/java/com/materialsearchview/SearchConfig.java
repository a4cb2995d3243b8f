package com.materialsearchview;

/**
 * The search panel's settings: searchType is told of each new search entry.
 */
public final class SearchConfig {
    public SearchListener searchType;
}
