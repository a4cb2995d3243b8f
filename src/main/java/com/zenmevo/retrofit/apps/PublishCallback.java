/*
 * Stores the server's published flag in the run-status table under "is_published", which
 * EntryListFragment reads to allow or block opening cards, then passes the response on. A network
 * failure notifies the listener only when one is set.
 */
package com.zenmevo.retrofit.apps;

import com.zenmevo.retrofit.api.ApiCallback;
import com.zenmevo.retrofit.model.PublishResultResponse;
import com.zenmevo.retrofit.database.GpAdDatabase;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public final class PublishCallback implements Callback<PublishResultResponse> {
    final PublishChecker owner;
    final ApiCallback listener;

    public PublishCallback(PublishChecker owner, ApiCallback listener) {
        this.owner = owner;
        this.listener = listener;
    }

    public void failure(RetrofitError error) {
        if (this.listener != null) {
            listener.onFailure();
        }
    }

    public void success(PublishResultResponse publishResultResponse, Response response) {
        GpAdDatabase database = new GpAdDatabase(PublishChecker.context);
        database.updateRunStatusInt("is_published", publishResultResponse.published);
        // On success the listener must be non-null.
        listener.onSuccess(publishResultResponse);
    }
}
