/*
 * Interstitial ad wrapper: when AdConfig.ONLY_PANGOLIN is false, showAd asks VGameAd's ad service
 * on the UI thread of MainActivity.mContext and only logs the result. When the flag is true,
 * showAd does nothing. adStatus starts at NONE and nothing in the class changes it, so isAdReady
 * returns false.
 */
package com.lanveza.momoyusdk;

import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.lanveza.momoyusdk.utils.Log;
import com.ss.union.game.sdk.v.ad.VGameAd;
import com.ss.union.game.sdk.v.ad.callback.IAdListener;

public class InterstitialExpressAd {
    private static final String TAG = "InterstitialAd";
    private final String codeId = "945509693";
    private TTNativeExpressAd mTTAd;
    private TTAdNative mTTAdNative;
    private TTAdDislike mTTAdDislike;
    private long startTime = 0;

    private boolean mHasShowDownloadActive = false;

    private AdStatus adStatus = AdStatus.NONE;

    public InterstitialExpressAd() {
        initTTSDKConfig();
    }

    public boolean isAdReady() {
        return adStatus == AdStatus.READY;
    }

    public void showAd() {
        // Both result callbacks only log, so the caller gets no success or failure signal back
        // from showAd.
        MainActivity.mContext.runOnUiThread(() -> {
            if (!AdConfig.ONLY_PANGOLIN) {
                VGameAd.getAdService().showAd(4, "奖励", 1, 4, "", new IAdListener() {
                    @Override
                    public void onError(int code, String message) {
                        Log.e(TAG, "OnNewInterstitialFailed , code:" + code + ",message:" + message);
                    }

                    @Override
                    public void onSuccess(int code, String message, int extraCode1, int extraCode2, String extraMessage) {
                        Log.d(TAG, "OnNewInterstitialSuccess");
                    }
                });
            }
        });
    }

    private void initTTSDKConfig() {
    }

    public void loadExpressAd() {
    }
}
