package com.base.utility;

import android.app.Activity;
import android.view.WindowManager;

public final class ActivityHelper {

    /**
     * Keeps the screen on while content is shown.
     */
    public static void applyToContent(Activity activity) {
        // The flag stays on for the window until cleared.
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }
}
