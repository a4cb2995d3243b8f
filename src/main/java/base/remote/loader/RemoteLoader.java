/*
 * Starts an update check against the endpoint from resources for this package and stores a synced
 * flag: true on success, false on failure, so a failed run overwrites an earlier success.
 */
package base.remote.loader;

import android.content.Context;

import com.base.common.PrefsHelper;
import com.ssa.bashorrate.R;
import com.zenmevo.retrofit.api.ApiCallback;
import com.zenmevo.retrofit.apps.UpdateChecker;

/**
 * Syncs the house ads from the app's server and records whether that worked.
 */
public final class RemoteLoader {

    public static void load(Context context) {
        // The callbacks capture the application context rather than the caller's context.
        final Context appContext = context.getApplicationContext();
        UpdateChecker.getInstance(appContext).checkForUpdate(new ApiCallback() {
            @Override
            public void onSuccess(Object response) {
                PrefsHelper.getInstance(appContext).setAppsSynced(true);
            }

            @Override
            public void onFailure() {
                PrefsHelper.getInstance(appContext).setAppsSynced(false);
            }
        }, appContext.getString(R.string.end_point), appContext.getPackageName());
    }
}
