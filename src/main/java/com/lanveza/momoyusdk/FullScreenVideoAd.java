/*
 * Wraps a full-screen video ad with two back ends, chosen by AdConfig.ONLY_PANGOLIN. When the flag
 * is false, showAd hands off to VGameAd's ad service and loadAd returns at once. When it is true,
 * adStatus runs a load and show cycle over TTAdNative: loadAd starts only from NONE and sets
 * LOADING, the load callback sets READY and stores the ad, onAdShow sets APPEAR, and a close or a
 * load error returns to NONE. Closing also calls loadAd, so the next ad is preloaded after each
 * one is shown. All toasts, loading and showing use MainActivity.mContext, which the constructor
 * already reads in that mode.
 */
package com.lanveza.momoyusdk;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.lanveza.momoyusdk.utils.Log;
import com.lanveza.momoyusdk.utils.TToast;
import com.lanveza.momoyusdk.utils.UIUtils;
import com.ss.union.game.sdk.v.ad.VGameAd;
import com.ss.union.game.sdk.v.ad.callback.IAdListener;

public class FullScreenVideoAd {
    private static final String TAG = "FullScreenVideo";
    /**
     * Created only when ONLY_PANGOLIN is true at construction and null otherwise; loadAd returns
     * early in that case, before it would touch this.
     */
    private TTAdNative mTTAdNative;
    /**
     * The loaded ad waiting to be shown; it is set on load success and cleared right after
     * showFullScreenVideoAd, so each loaded ad is shown at most once.
     */
    private TTFullScreenVideoAd mttFullVideoAd;
    private FullScreenType type;

    /**
     * 测试demo的广告id
     */
    private String mHorizontalCodeId = "901121516";        //横版demo测试id
    private String mVerticalCodeId = "901121073";        //竖版demo测试id
    /**
     * Chooses which AdSlot loadAd builds: true requests a template ad sized to the full screen in
     * dp, false a plain slot with only the code id.
     */
    private boolean mIsExpress = true;        //是否请求模板广告

    /**
     * Set false when an ad loads and true once its video is cached, so it stays false between
     * those two callbacks.
     */
    private boolean mIsLoaded = false;        //视频广告素材是否加载完成

    /**
     * Lets the "downloading" toast appear once per download; onIdle clears it so the next download
     * shows it again.
     */
    private boolean mHasShowDownloadActive = false;

    private AdStatus adStatus = AdStatus.NONE;

    public FullScreenVideoAd(FullScreenType t) {
        if (AdConfig.ONLY_PANGOLIN) {
            type = t;
            mTTAdNative = TTAdManagerHolder.get().createAdNative(MainActivity.mContext);
        }
    }

    /**
     * Always false when ONLY_PANGOLIN is off, because in that mode nothing moves adStatus away
     * from NONE.
     */
    public boolean isAdReady() {
        return adStatus == AdStatus.READY;
    }

    public void showAd() {
        // Posts the work to MainActivity's UI thread, so callers may invoke showAd from any thread
        // and the status is checked when the runnable runs, not at call time.
        MainActivity.mContext.runOnUiThread(() -> {
            if (!AdConfig.ONLY_PANGOLIN) {
                VGameAd.getAdService().showAd(4, "奖励", 1, 4, "", new IAdListener() {
                    @Override
                    public void onError(int code, String message) {
                        Log.e(TAG, "OnFullScreenFailed , code:" + code + ",message:" + message);
                    }

                    @Override
                    public void onSuccess(int code, String message, int extraCode1, int extraCode2, String extraMessage) {
                        Log.d(TAG, "OnFullScreenSuccess");
                    }
                });
                return;
            }

            // LOADING, READY-less or APPEAR states only report and return; a NONE state also
            // starts a load, but the ad it fetches is not shown until showAd is called again.
            if (adStatus != AdStatus.READY) {
                TToast.show(MainActivity.mContext, "can't show full screen ! adStatus=" + adStatus);
                Log.d(TAG, "can't showAd , adStatus=" + adStatus);
                if (adStatus == AdStatus.NONE) loadAd();
                return;
            }
            if (mttFullVideoAd != null) {
                // Nothing changes adStatus here: it stays READY until the onAdShow callback moves
                // it to APPEAR.
                mttFullVideoAd.showFullScreenVideoAd(MainActivity.mContext, TTAdConstant.RitScenes.GAME_GIFT_BONUS, null);
                mttFullVideoAd = null;
            } else {
                // No ad is left to show: NONE lets the next showAd or loadAd load one.
                adStatus = AdStatus.NONE;
                TToast.show(MainActivity.mContext, "请先加载广告");
                Log.d(TAG, "showAd failed ,please load ad first!  mttFullVideoAd==null");
            }
        });
    }

    public void loadAd() {
        if (!AdConfig.ONLY_PANGOLIN) return;
        // Rejects duplicate loads, so a call while LOADING, READY or APPEAR only reports the
        // current status.
        if (adStatus != AdStatus.NONE) {
            TToast.show(MainActivity.mContext, "can't load full screen! adStatus=" + adStatus);
            Log.d(TAG, "can't load full screen! adStatus=" + adStatus);
            return;
        }
        // Set before the asynchronous request is made, so a second loadAd during the load is
        // rejected by the check above.
        adStatus = AdStatus.LOADING;
        // The same code id is used for both FullScreenType values.
        String codeId = AdConfig.NEW_INTERSTITIAL_ID;
        AdSlot adSlot;
        if (mIsExpress) {
            //个性化模板广告需要传入期望广告view的宽、高，单位dp，
            adSlot = new AdSlot.Builder()
                    .setCodeId(codeId)
                    .setExpressViewAcceptedSize(UIUtils.getScreenWidthDp(MainActivity.mContext), UIUtils.getScreenHeightDp(MainActivity.mContext)) //期望模板广告view的size,单位dp
                    .build();
        } else {
            //非模板广告
            adSlot = new AdSlot.Builder()
                    .setCodeId(codeId)
                    .build();
        }
        //请求广告，adSlot, 请求结果回调
        mTTAdNative.loadFullScreenVideoAd(adSlot, new TTAdNative.FullScreenVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                Log.e(TAG, "Callback --> onError: " + code + ", " + message);
                TToast.show(MainActivity.mContext, message);
                // A failed load returns to NONE so a later loadAd or showAd can try again.
                adStatus = AdStatus.NONE;
            }

            @Override
            public void onFullScreenVideoCached() {
            }

            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
                //加载成功回调
                Log.d(TAG, "Callback --> onFullScreenVideoAdLoad");
                TToast.show(MainActivity.mContext, "FullVideoAd loaded  广告类型：" + getAdType(ad.getFullVideoAdType()));
                // READY and the stored ad are set together here, and this is the only place that
                // makes showAd able to show.
                adStatus = AdStatus.READY;
                mttFullVideoAd = ad;
                mIsLoaded = false;
                mttFullVideoAd.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {

                    @Override
                    public void onAdShow() {
                        //视频广告开始播放回调
                        Log.d(TAG, "Callback --> FullVideoAd show");

                        TToast.show(MainActivity.mContext, "FullVideoAd show");
                        // APPEAR blocks both loadAd and showAd until the ad is closed.
                        adStatus = AdStatus.APPEAR;
                    }

                    @Override
                    public void onAdVideoBarClick() {
                        //视频广告点击按钮回调
                        Log.d(TAG, "Callback --> FullVideoAd bar click");
                        TToast.show(MainActivity.mContext, "FullVideoAd bar click");
                    }

                    @Override
                    public void onAdClose() {
                        //视频广告关闭回调
                        Log.d(TAG, "Callback --> FullVideoAd close");
                        TToast.show(MainActivity.mContext, "FullVideoAd close");
                        // Reset to NONE first, because loadAd refuses to start from any other
                        // state; the following call preloads the ad for the next showAd.
                        adStatus = AdStatus.NONE;
                        loadAd();
                    }

                    @Override
                    public void onVideoComplete() {
                        //视频广告播放完毕回调
                        Log.d(TAG, "Callback --> FullVideoAd complete");
                        TToast.show(MainActivity.mContext, "FullVideoAd complete");
                    }

                    @Override
                    public void onSkippedVideo() {
                        //视频广告跳过回调
                        Log.d(TAG, "Callback --> FullVideoAd skipped");
                        TToast.show(MainActivity.mContext, "FullVideoAd skipped");
                    }
                });
                mttFullVideoAd.setDownloadListener(new TTAppDownloadListener() {
                    @Override
                    public void onIdle() {
                        mHasShowDownloadActive = false;
                    }

                    @Override
                    public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                        Log.d("DML", "onDownloadActive==totalBytes=" + totalBytes + ",currBytes=" + currBytes + ",fileName=" + fileName + ",appName=" + appName);
                        if (!mHasShowDownloadActive) {
                            mHasShowDownloadActive = true;
                            TToast.show(MainActivity.mContext, "下载中，点击下载区域暂停");
                        }
                    }

                    @Override
                    public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                        Log.d("DML", "onDownloadPaused===totalBytes=" + totalBytes + ",currBytes=" + currBytes + ",fileName=" + fileName + ",appName=" + appName);
                        TToast.show(MainActivity.mContext, "下载暂停，点击下载区域继续");
                    }

                    @Override
                    public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                        Log.d("DML", "onDownloadFailed==totalBytes=" + totalBytes + ",currBytes=" + currBytes + ",fileName=" + fileName + ",appName=" + appName);
                        TToast.show(MainActivity.mContext, "下载失败，点击下载区域重新下载");
                    }

                    @Override
                    public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                        Log.d("DML", "onDownloadFinished==totalBytes=" + totalBytes + ",fileName=" + fileName + ",appName=" + appName);
                        TToast.show(MainActivity.mContext, "下载完成，点击下载区域重新下载");
                    }

                    @Override
                    public void onInstalled(String fileName, String appName) {
                        Log.d("DML", "onInstalled==" + ",fileName=" + fileName + ",appName=" + appName);
                        TToast.show(MainActivity.mContext, "安装完成，点击下载区域打开");
                    }
                });
            }

            @Override
            public void onFullScreenVideoCached(TTFullScreenVideoAd ad) {
                Log.d(TAG, "Callback --> onFullScreenVideoCached");
                mIsLoaded = true;
                TToast.show(MainActivity.mContext, "FullVideoAd video cached");
            }
        });
    }

    /**
     * Maps the SDK's full-video type codes 0 to 3 to labels for the load toast; any other value,
     * for example 7, falls through to the unknown label with that number appended.
     */
    private String getAdType(int type) {
        switch (type) {
            case 0:
                return "普通全屏视频，type=" + type;
            case 1:
                return "Playable全屏视频，type=" + type;
            case 2:
                return "纯Playable，type=" + type;
            case 3:
                return "直播流，type=" + type;

        }
        return "未知类型+type=" + type;
    }

    public enum FullScreenType {
        FULL_SCREEN,
        NEW_INTERSTITIAL,
    }
}
