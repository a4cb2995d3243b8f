/*
 * Callback for a tapped card, with an optional argument bundle.
 */
package com.jalnetor;

import android.os.Bundle;

import com.ellevan.Card;

public interface EntryClickListener {
	void onEntryClick(Card entry, Bundle bundleLevel);
}
