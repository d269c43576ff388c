/*
 * Copies the app's manifest meta-data into the static fields of AdConfig when the process starts,
 * then sets up the ad SDK through TTAdManagerHolder and stores the application context for static
 * access. onCreate fixes the order: AdConfig is filled before TTAdManagerHolder.init runs, and the
 * context is stored last.
 */
package com.lanveza.momoyusdk;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.multidex.MultiDex;
import android.support.multidex.MultiDexApplication;

import com.lanveza.momoyusdk.utils.Log;

public class AdApplication extends MultiDexApplication {
    private final String TAG = "AdApplication";
    public static Context context;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(base);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        getMetaData();

        TTAdManagerHolder.init(this);

        context = getApplicationContext();
    }

    /**
     * Reads the meta-data declared under the application element. Ad IDs pass through
     * getMetaStringData and are trimmed. The company names, RUAN_ZHU_NO and SDK_TYPE are read raw,
     * and the two company names fall back to a fixed default text. If the package lookup fails,
     * only the stack trace is printed and AdConfig keeps its prior values.
     */
    public void getMetaData() {
        try {
            ApplicationInfo appInfo = getPackageManager()
                    .getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
            Bundle bundle = appInfo.metaData;
            AdConfig.APP_ID = getMetaStringData(bundle, "APP_ID", null);
            AdConfig.SPLASH_ID = getMetaStringData(bundle, "SPLASH_ID", null);
            AdConfig.NEW_INTERSTITIAL_ID = getMetaStringData(bundle, "NEW_INTERSTITIAL_ID", null);
            AdConfig.REWARD_VIDEO_ID = getMetaStringData(bundle, "REWARD_VIDEO_ID", null);
            AdConfig.BANNER_ID = getMetaStringData(bundle, "BANNER_ID", null);
            AdConfig.NATIVE_ID = getMetaStringData(bundle, "NATIVE_ID", null);
            AdConfig.ANALYSIS = getMetaStringData(bundle, "ANALYSIS", null);
            AdConfig.PACKAGE_NAME = getMetaStringData(bundle, "PACKAGE_NAME", null);
            AdConfig.BLUEPR = getMetaStringData(bundle, "BLUEPR", null);
            AdConfig.SERVICE_ID = getMetaStringData(bundle, "SERVICE_ID", null);
            AdConfig.COMPANY_NAME = bundle.getString("COMPANY_NAME", "演示企业");
            AdConfig.PRIVACY_COMPANY_NAME = bundle.getString("PRIVACY_COMPANY_NAME", "演示企业");
            AdConfig.RUAN_ZHU_NO = bundle.getString("RUAN_ZHU_NO", null);
            // getBoolean gives false when the key is missing or its value is not a boolean.
            AdConfig.ONLY_PANGOLIN = bundle.getBoolean("ONLY_PANGOLIN", false);
            AdConfig.SDK_TYPE = bundle.getString("SDK_TYPE", null);
            AdConfig.APP_NAME = getAppName();
            {
                // This is a case-sensitive substring test. "debug" or "app-debug" sets DEBUG,
                // while "Debug", an empty value or a missing key leave it false.
                String debug = getMetaStringData(bundle, "DEBUG", null);
                AdConfig.DEBUG = debug != null && !debug.isEmpty() && debug.contains("debug");
            }

            AdConfig.NO_ADS = bundle.getBoolean("NO_ADS", false);
            // Only the ad IDs and two of the flags are logged.
            Log.d(TAG, "AdApplication" +
                    "APP_ID=" + AdConfig.APP_ID +
                    ",SPLASH_ID=" + AdConfig.SPLASH_ID +
                    ",NEW_INTERSTITIAL_ID=" + AdConfig.NEW_INTERSTITIAL_ID +
                    ",REWARD_VIDEO_ID=" + AdConfig.REWARD_VIDEO_ID +
                    ",BANNER_ID=" + AdConfig.BANNER_ID +
                    ",NATIVE_ID=" + AdConfig.NATIVE_ID +
                    ",ONLY_PANGOLIN=" + AdConfig.ONLY_PANGOLIN +
                    ",NO_ADS=" + AdConfig.NO_ADS);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * getString returns defaultValue when the key is absent or its value is not a String. A found
     * value is trimmed, so " 5001 " becomes "5001", and null is returned unchanged.
     */
    public String getMetaStringData(Bundle bundle, String name, String defaultValue) {
        String value = bundle.getString(name, defaultValue);
        return value != null ? value.trim() : value;
    }

    public String getAppName() {
        PackageManager packageManager = getPackageManager();
        ApplicationInfo applicationInfo = getApplicationInfo();
        return packageManager.getApplicationLabel(applicationInfo).toString();
    }

    /**
     * Returns null until onCreate has stored the context.
     */
    public static Context getAppContext() {
        return context;
    }

}
