// Stand-in for the ad SDK (no ad network here): see TTAdNative.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.util.Log;

public class TTAdSdk {

    private static final TTAdManager MANAGER = new TTAdManager();
    static TTAdConfig sConfig;

    public static void init(Context context, TTAdConfig config) {
        sConfig = config;
        if (config.debug) {
            Log.d("TTAdSdk", "init appId=" + config.appId + ", appName=" + config.appName);
        }
    }

    public static TTAdManager getAdManager() {
        return MANAGER;
    }
}
