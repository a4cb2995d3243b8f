package com.base.common;

/**
 * The app's settings, read by the adapters, fragments and parsers.
 */
public final class AppConfig {
    // drawer and lists
    public static boolean showDrawerIcons = true;
    /**
     * Static and not final, so a change at run time applies to every later read across the app.
     */
    public static boolean showLikeLove = true;
    public static boolean likeLoveClickable = true;
    public static boolean reverseEntries = false;
    public static boolean reverseEntryHalves = false;
    public static boolean reversePageHalves = false;
    public static boolean notifyEntryChange = true;

    // pages
    public static boolean headerAboveImage = true;
    public static boolean showPageHeader = true;
    public static boolean showPageImage = true;
    public static boolean showPreview = false;
    public static int previewWordCount = 6;

    // house ads: entry ads every 5 rows, page ads every 3 pages
    public static boolean adsEnabled = true;
    /**
     * MainActivity checks adsEnabled before its entry-change ad dialog; the finer ad flags below
     * sit beneath that switch.
     */
    public static boolean entryAdsEnabled = true;
    public static boolean entryTopAdEnabled = true;
    public static boolean entryIntervalAdEnabled = true;
    public static boolean entryLastAdEnabled = true;
    public static int entryAdInterval = 5;
    public static boolean pageAdsEnabled = true;
    public static boolean pageAdLastOnly = false;
    public static int pageAdInterval = 3;

    // publish check
    public static boolean hideTitlesUnpublished = true;
    public static boolean hideImagesUnpublished = true;
    public static boolean requirePublished = true;

    // assets are plain XML; encrypted ones are not decoded here
    public static boolean encryptedAssets = false;
}
