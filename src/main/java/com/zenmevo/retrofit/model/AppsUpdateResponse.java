/*
 * Response body carrying one integer version field from the server.
 */
package com.zenmevo.retrofit.model;

public final class AppsUpdateResponse {
    public int version;
}
