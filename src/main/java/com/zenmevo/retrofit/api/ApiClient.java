/*
 * Returns an APIs service from a new RestAdapter that is built for endPoint on every call.
 */
package com.zenmevo.retrofit.api;

import retrofit.RestAdapter;

public final class ApiClient {

    public static APIs getService(String endPoint) {
        return new RestAdapter.Builder().setEndpoint(endPoint).build().create(APIs.class);
    }
}
