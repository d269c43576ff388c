package com.lanveza.momoyusdk.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.lanveza.momoyusdk.AdConfig;

/**
 * Debug toasts of the ad classes. Like BaseActivity.showTip they show only when AdConfig.DEBUG is
 * set, and they are made on the main thread, since the game calls ad code from its own thread.
 */
public class TToast {

    public static void show(Context context, String msg) {
        if (AdConfig.DEBUG) {
            new Handler(Looper.getMainLooper()).post(() -> Toast.makeText(context, msg, Toast.LENGTH_SHORT).show());
        }
    }
}
