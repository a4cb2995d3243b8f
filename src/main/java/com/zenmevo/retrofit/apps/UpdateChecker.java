/*
 * Asks the server for the current app-list version and starts a download only when it is higher
 * than the version stored in preferences. The context passed to getInstance is kept in a static
 * field that this class and RetryListener both use, so getInstance must run before a check. The
 * refresh goes through RetryListener, which retries on failure and records the new version on
 * success.
 */
package com.zenmevo.retrofit.apps;

import android.content.Context;

import com.base.common.PrefsHelper;
import com.zenmevo.retrofit.api.ApiCallback;
import com.zenmevo.retrofit.api.ApiClient;
import com.zenmevo.retrofit.api.BaseApi;
import com.zenmevo.retrofit.model.AppsUpdateResponse;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public final class UpdateChecker extends BaseApi<Long> {

    private static final UpdateChecker instance = new UpdateChecker();
    /**
     * Counts failed refresh attempts for the current update; it is reset before each new download.
     */
    static int retryCount = 0;
    static Context appContext;

    public static UpdateChecker getInstance(Context appContext) {
        UpdateChecker.appContext = appContext;
        return instance;
    }

    private UpdateChecker() { }

    @Override
    protected Object clone() throws CloneNotSupportedException {
        return new CloneNotSupportedException();
    }

    public void checkForUpdate(final ApiCallback callback, final String endPoint, final String appId) {
        ApiClient.getService(endPoint).getAppsUpdate(appId, new Callback<AppsUpdateResponse>() {
            @Override
            public void success(AppsUpdateResponse appsUpdateResponse, Response response) {
                int updateVersion = appsUpdateResponse.version;
                PrefsHelper prefs = PrefsHelper.getInstance(appContext);
                // A missing stored version reads as 0. A stored 3 with server version 4 starts a
                // refresh; server version 3 does not, and then the callback is never called.
                int currentVersion = prefs.preferences.getInt(PrefsHelper.prefix + prefs.appsVersionKey, 0);
                // only download the app list when the server has a newer version
                if(updateVersion > currentVersion) {
                    retryCount = 0;
                    AppRepository.getInstance().refreshApps(
                            new RetryListener(UpdateChecker.this,
                                              appsUpdateResponse.version,
                                              callback, endPoint, appId), endPoint, appId);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                if(callback != null) { callback.onFailure(); }

            }
        });
    }

}
