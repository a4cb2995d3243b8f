/*
 * Wraps one refresh of the app list, so that a failure retries and a success records the
 * downloaded version.
 */
package com.zenmevo.retrofit.apps;

import com.base.common.PrefsHelper;
import com.zenmevo.retrofit.api.ApiCallback;

final class RetryListener implements ApiCallback {
    final UpdateChecker owner;
    final int version;
    final ApiCallback callback;
    final String baseUrl;
    final String key;

    RetryListener(UpdateChecker owner, int version, ApiCallback callback, String baseUrl, String key) {
        this.owner = owner;
        this.version = version;
        this.callback = callback;
        this.baseUrl = baseUrl;
        this.key = key;
    }

    @Override
    public void onFailure() {
        // retry the download up to five times in total
        UpdateChecker.retryCount++;
        // retryCount is shared by all listeners and reset by checkForUpdate. Failures 1 to 4 start
        // another refresh and the fifth gives up, so one update makes at most five attempts.
        if(UpdateChecker.retryCount < 5) {
            AppRepository.getInstance().refreshApps(new RetryListener(owner, this.version, callback, baseUrl, key), baseUrl, key);
        } else {
            PrefsHelper.getInstance(UpdateChecker.appContext).setAppsSynced(false);
            if(callback != null) { callback.onFailure(); }
        }
    }

    @Override
    public void onSuccess(Object o) {
        if(callback != null) { callback.onSuccess(o); }
        PrefsHelper prefs = PrefsHelper.getInstance(UpdateChecker.appContext);
        // Storing the version makes later checks skip the refresh until the server reports a
        // higher one.
        prefs.editor.putInt(PrefsHelper.prefix + prefs.appsVersionKey, version);
        prefs.editor.commit();
    }
}
