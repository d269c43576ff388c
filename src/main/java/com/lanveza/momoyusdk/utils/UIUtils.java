package com.lanveza.momoyusdk.utils;

import android.content.Context;
import android.content.res.Configuration;

/**
 * Screen sizes from the context's display metrics.
 */
public class UIUtils {

    public static int getScreenWidthInPx(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeightInPx(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static boolean isLandscape(Context context) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    public static float getScreenWidthDp(Context context) {
        return getScreenWidthInPx(context) / context.getResources().getDisplayMetrics().density;
    }

    public static float getScreenHeightDp(Context context) {
        return getScreenHeightInPx(context) / context.getResources().getDisplayMetrics().density;
    }

    /**
     * The shorter screen side in dp, so a banner in landscape is no wider than in portrait.
     */
    public static float getBannerWidthInDp(Context context) {
        return Math.min(getScreenWidthDp(context), getScreenHeightDp(context));
    }
}
