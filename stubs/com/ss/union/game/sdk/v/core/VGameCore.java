// Stand-in for the game SDK: there is no game service here. init answers on the main looper
// with ids made on this device; until then its ad service refuses every ad.
package com.ss.union.game.sdk.v.core;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.ss.union.game.sdk.core.init.callback.LGSdkInitCallback;

import java.util.UUID;

public class VGameCore {

    private static boolean sInitialized;

    public static boolean isInitialized() {
        return sInitialized;
    }

    public static void init(Activity activity, LGSdkInitCallback callback) {
        sInitialized = false;
        new Handler(Looper.getMainLooper()).post(() -> {
            sInitialized = true;
            callback.onInitSuccess(UUID.randomUUID().toString(), UUID.randomUUID().toString(),
                    UUID.randomUUID().toString(), UUID.randomUUID().toString());
        });
    }
}
