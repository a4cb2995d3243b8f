package com.zenmevo.retrofit.model;

/**
 * A house ad, as the app's server sends it and table_gpad stores it.
 */
public final class GpAd {
    /**
     * Boxed, so an ad sent without a time stays null instead of 0.
     */
    public Long time;
    public int breaking;
    public int priority;
    public int style;
    public int gallery;
    public String size;
    public String appName;
    public String message;
    public String iconUrl;
    public String imageUrl;
    public String packageName;
}
