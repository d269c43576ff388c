// Stand-in for the game SDK (no game service here): see VGameCore. An ad is refused before
// VGameCore.init has answered; after it, the ad is watched through and succeeds.
package com.ss.union.game.sdk.v.ad;

import android.os.Handler;
import android.os.Looper;

import com.ss.union.game.sdk.v.ad.callback.IAdListener;
import com.ss.union.game.sdk.v.core.VGameCore;

public class VGameAd {

    private static final AdService AD_SERVICE = new AdService();

    public static AdService getAdService() {
        return AD_SERVICE;
    }

    public static class AdService {

        public void showAd(int adType, String rewardName, int rewardNum, int scene, String extra, IAdListener listener) {
            boolean ready = VGameCore.isInitialized();
            new Handler(Looper.getMainLooper()).post(() -> {
                if (ready) {
                    listener.onSuccess(0, rewardName, rewardNum, 1, extra);
                } else {
                    listener.onError(-1, "game sdk not initialised");
                }
            });
        }
    }
}
