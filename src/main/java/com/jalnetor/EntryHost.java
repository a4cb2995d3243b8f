package com.jalnetor;

/**
 * The activity that hosts the entry fragments; told when the reader moves to another entry.
 */
public interface EntryHost {
    /**
     * MainActivity may show an ad dialog here, so call it on the UI thread.
     */
    void onEntryChanged();
}
