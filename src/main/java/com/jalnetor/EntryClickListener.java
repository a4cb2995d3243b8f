package com.jalnetor;

import android.os.Bundle;

import com.ellevan.Card;

public abstract interface EntryClickListener {
	public abstract void onEntryClick(Card entry, Bundle bundle_level);
}
