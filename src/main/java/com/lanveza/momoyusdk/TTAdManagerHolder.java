package com.lanveza.momoyusdk;

import android.content.Context;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdSdk;

/**
 * Sets up the ad SDK once from AdConfig, and hands out its TTAdManager to the ad classes.
 */
public class TTAdManagerHolder {

    private static boolean sInit;

    public static TTAdManager get() {
        return TTAdSdk.getAdManager();
    }

    public static void init(Context context) {
        if (!sInit) {
            TTAdSdk.init(context, new TTAdConfig.Builder()
                    .appId(AdConfig.APP_ID)
                    .appName(AdConfig.APP_NAME)
                    .debug(AdConfig.DEBUG)
                    .build());
            sInit = true;
        }
    }
}
