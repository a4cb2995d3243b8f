/*
 * Callback pair: onSuccess receives a response object, and onFailure receives no details.
 */
package com.zenmevo.retrofit.api;

public interface ApiCallback {
    void onSuccess(Object response);

    void onFailure();
}
