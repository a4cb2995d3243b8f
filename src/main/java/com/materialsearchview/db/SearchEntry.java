package com.materialsearchview.db;

/**
 * A stored search entry: the section (drawer), entry, page and story it opens, and its hint.
 */
public final class SearchEntry {
    /**
     * Used as an index into MainActivity's sections list, so it must lie within it.
     */
    public int drawerId;
    public int entryId;
    public int pageId;
    public int pageSectionId;
    public String hint;
    public String imageUrl;

    @Override
    public String toString() {
        return hint;
    }
}
