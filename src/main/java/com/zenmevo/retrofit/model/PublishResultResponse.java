/*
 * Response body whose published integer tells whether the app is published.
 */
package com.zenmevo.retrofit.model;

public final class PublishResultResponse {
    public int published;
}
