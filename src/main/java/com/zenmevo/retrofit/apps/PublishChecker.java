/*
 * Singleton that calls getAppsPublish with sub and path on a service built for endPoint. It passes
 * a PublishCallback that wraps both this checker and the caller's ApiCallback.
 */
package com.zenmevo.retrofit.apps;

import android.content.Context;

import com.zenmevo.retrofit.api.ApiCallback;
import com.zenmevo.retrofit.api.ApiClient;
import com.zenmevo.retrofit.api.BaseApi;

public final class PublishChecker extends BaseApi<Long> {

    private static final PublishChecker instance = new PublishChecker();
    static Context context;

    public static PublishChecker getInstance(Context context) {
        // Every call overwrites the shared static context, so the context from the last caller
        // wins.
        PublishChecker.context = context;
        return instance;
    }

    private PublishChecker() { }

    public void checkPublished(ApiCallback callback, String endPoint, String sub, String path) {
        ApiClient.getService(endPoint).getAppsPublish(sub, path, new PublishCallback(this, callback));
    }

}
