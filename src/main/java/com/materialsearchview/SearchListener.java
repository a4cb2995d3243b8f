/*
 * Called once per new search entry; MainActivity's version moves the work to the UI thread.
 */
package com.materialsearchview;

import com.materialsearchview.db.SearchEntry;

public interface SearchListener {
    void onSearchEntryAdded(SearchEntry entry);
}
