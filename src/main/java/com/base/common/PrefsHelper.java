/*
 * Wraps the private settings preferences file. getInstance builds a new helper on each call, but
 * all of them read and write the same file, so nothing is cached between calls.
 */
package com.base.common;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's preferences: text size, whether a page was opened, and the house ads' sync state.
 */
public final class PrefsHelper {
    /**
     * Static and put in front of every key, so the text size lives under reader_text_size.
     */
    public static String prefix = "reader_";
    public String pageOpenedKey = "page_opened";
    public String appsVersionKey = "apps_version";
    String appsSyncedKey = "apps_synced";
    String textSizeKey = "text_size";

    public SharedPreferences preferences;
    public SharedPreferences.Editor editor;

    private PrefsHelper(Context context) {
        this.preferences = context.getSharedPreferences("settings", Context.MODE_PRIVATE);
        this.editor = this.preferences.edit();
    }

    public static PrefsHelper getInstance(Context context) {
        return new PrefsHelper(context.getApplicationContext());
    }

    public float getTextSize() {
        // Defaults to 16 until a size is saved.
        return preferences.getFloat(prefix + textSizeKey, 16);
    }

    public void setTextSize(float textSize) {
        // commit writes synchronously before returning.
        editor.putFloat(prefix + textSizeKey, textSize).commit();
    }

    public void setPageOpened(boolean opened) {
        editor.putBoolean(prefix + pageOpenedKey, opened).commit();
    }

    public void setAppsSynced(boolean synced) {
        editor.putBoolean(prefix + appsSyncedKey, synced).commit();
    }
}
