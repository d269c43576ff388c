/*
 * Static holders for ad unit IDs, app identity and flags that are shared by the whole process.
 * AdApplication.getMetaData fills them from manifest meta-data at startup, and BannerAd reads
 * them. Until then, strings are null and booleans are false.
 */
package com.lanveza.momoyusdk;

public class AdConfig {
    public static String APP_ID;
    public static String SPLASH_ID;
    public static String NEW_INTERSTITIAL_ID;
    public static String REWARD_VIDEO_ID;
    public static String BANNER_ID;
    public static String NATIVE_ID;
    public static String PACKAGE_NAME;
    public static String APP_NAME;
    public static String ANALYSIS;
    public static String BLUEPR;
    public static String SERVICE_ID;
    public static String COMPANY_NAME;
    public static String PRIVACY_COMPANY_NAME;
    public static String RUAN_ZHU_NO;
    public static boolean ONLY_PANGOLIN;
    public static boolean DEBUG;
    public static boolean NO_ADS;
    public static String SDK_TYPE;
}
