/*
 * Response body holding the list of house ads that the server sends.
 */
package com.zenmevo.retrofit.model;

import java.util.List;

public final class AppsResponse {
    public List<GpAd> apps;
}
