package com.base.common;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import com.base.activity.MainActivity;
import com.base.utility.ToastUtil;

/**
 * Like and love counters: the count shown where none is stored, and a click that opens the app's
 * store page so the reader can rate it.
 */
public final class LikeHelper {

    public static int defaultCount() {
        // A stored count, when present, takes the place of this.
        return 0;
    }

    public static void onLikeClicked(MainActivity activity) {
        // Always opens this app's own page, whichever entry was clicked.
        openStorePage(activity, activity.getPackageName());
    }

    public static void openStorePage(Activity activity, String packageName) {
        try {
            // Without a store app, startActivity throws ActivityNotFoundException, caught below to
            // show a toast instead.
            activity.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=" + packageName)));
        } catch (ActivityNotFoundException e) {
            ToastUtil.showToast(activity, "No store app found");
        }
    }
}
