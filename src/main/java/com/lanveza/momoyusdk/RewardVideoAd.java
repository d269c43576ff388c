/*
 * Plays rewarded videos for a Unity game by one of two routes, chosen by AdConfig.ONLY_PANGOLIN.
 * When the flag is off, showAd hands the request to the VGameAd service and loadAd does nothing.
 * When it is on, the class loads ads itself through TTAdNative and tracks them with adStatus:
 * loadAd moves NONE to LOADING, onRewardVideoAdLoad moves it to READY, onAdShow moves it to
 * APPEAR, and onAdClose returns it to NONE and starts the next load. A verified reward, or a
 * success from the service, is passed to Unity as UnitySendMessage("SochoSdk",
 * "WatchVideoSuccess", ""). On the direct route, loadAd must have completed before showAd can play
 * anything.
 */
package com.lanveza.momoyusdk;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.lanveza.momoyusdk.utils.Log;
import com.lanveza.momoyusdk.utils.TToast;
import com.lanveza.momoyusdk.utils.UIUtils;
import com.ss.union.game.sdk.v.ad.VGameAd;
import com.ss.union.game.sdk.v.ad.callback.IAdListener;
import com.unity3d.player.UnityPlayer;

public class RewardVideoAd {
    private static final String TAG = "RewardVideoAd";

    //测试广告横竖屏代码位
    private String mHorizontalCodeId = "901121543";
    private String mVerticalCodeId = "901121593";
    /**
     * When true, loadAd requests a template ad sized to the full screen in dp; when false, it
     * requests with the code id only.
     */
    private boolean mIsExpress = true;//是否请求模版广告
    /**
     * Set true by either onRewardVideoCached overload and reset to false when a new ad is
     * delivered.
     */
    private boolean mIsLoaded = false;//视频是否加载完成
    /**
     * Makes the "downloading" toast appear once per active download; onIdle clears it so a later
     * download shows it again.
     */
    private boolean mHasShowDownloadActive = false;

    private TTAdNative mTTAdNative;
    private TTRewardVideoAd mttRewardVideoAd;

    /**
     * State shared by showAd, loadAd and every ad callback, and the only gate on when loading or
     * showing may happen.
     */
    private AdStatus adStatus = AdStatus.NONE;

    /**
     * mTTAdNative is created only on the direct route. On the other route it stays null, which is
     * harmless because loadAd does nothing unless the flag is on.
     */
    public RewardVideoAd(){
        //创建TTAdNative对象，createAdNative(Context context) banner广告context需要传入**Activity的context**，不可以用appContext否则会导致内存泄露
        if(AdConfig.ONLY_PANGOLIN){
            mTTAdNative = TTAdManagerHolder.get().createAdNative(MainActivity.mContext);
        }

    }

    public void showAd() {
        // All of showAd runs on the UI thread, including the loadAd call it may make.
        MainActivity.mContext.runOnUiThread(()->{
            if(!AdConfig.ONLY_PANGOLIN){
                Log.d(TAG, " showAd");
                // Errors are only logged, so Unity receives no message when the service fails to
                // show an ad.
                VGameAd.getAdService().showAd(4, "奖励", 1, 0, "看视频解锁", new IAdListener() {
                    @Override
                    public void onError(final int code, final String message) {
                        Log.e(TAG, "OnRewardFailed , code:" + code + ",message:" + message);
                    }
                    @Override
                    public void onSuccess(final int code, final String message, final int rewardNum, final int rewardMultiple, final String extra) {
                        Log.d(TAG, "OnRewardSuccess");
                        UnityPlayer.UnitySendMessage("SochoSdk", "WatchVideoSuccess", "");
                    }
                });
            }else{
                // Only a loaded, not yet shown ad can be played. The state returns to NONE through
                // the listener callbacks below, or when READY is left with no ad to show.
                if (adStatus != AdStatus.READY) {
                    TToast.show(MainActivity.mContext,"can't show reward video ad ! adStatus="+adStatus);
                    Log.d(TAG, "can't showAd ! adStatus="+adStatus);
                    return;
                }

                // Clearing the reference after showing means one ad is played at most once. A
                // second call before onAdShow lands in the else branch, which resets adStatus to
                // NONE so that its loadAd fetches a new ad.
                if (mttRewardVideoAd != null) {
                    //step6:在获取到广告后展示
                    mttRewardVideoAd.showRewardVideoAd(MainActivity.mContext, TTAdConstant.RitScenes.CUSTOMIZE_SCENES, "scenes_test");
                    //在展示后置为null
                    mttRewardVideoAd = null;
                } else {
                    TToast.show(MainActivity.mContext, "请先加载广告");
                    //load ad if mttRewardVideoAd==null
                    Log.d(TAG, "can't showAd ! please load ad first !  , mttRewardVideoAd==null");
                    // Forcing NONE here lets the following loadAd pass its guard; otherwise it
                    // could return early while the state is still READY.
                    adStatus = AdStatus.NONE;
                    loadAd();
                }
            }
        });

    }

    /**
     * Only the direct route loads anything. The NONE guard lets at most one request be in flight
     * or waiting to be shown; any other state rejects the call with a toast.
     */
    public void loadAd() {
        if(AdConfig.ONLY_PANGOLIN){
            if (adStatus != AdStatus.NONE) {
                TToast.show(MainActivity.mContext, "rewardVideo loadAd Failed! adStatus="+adStatus);
                Log.d(TAG, "can't load ad! adStatus="+adStatus);
                return;
            }
            // LOADING is set before the request is sent, so calls made while it is in flight are
            // rejected by the guard above.
            adStatus = AdStatus.LOADING;
            String codeId = AdConfig.REWARD_VIDEO_ID;
            //step4:创建广告请求参数AdSlot
            AdSlot adSlot = null;
            if (mIsExpress) {
                //个性化模板广告需要传入期望广告view的宽、高，单位dp，请传入实际需要的大小，
                //比如：广告下方拼接logo、适配刘海屏等，需要考虑实际广告大小
                adSlot = new AdSlot.Builder()
                        .setCodeId(codeId)
                        .setExpressViewAcceptedSize(UIUtils.getScreenWidthDp(MainActivity.mContext) ,UIUtils.getScreenHeightDp(MainActivity.mContext))
                        .build();
            } else {
                adSlot = new AdSlot.Builder()
                        .setCodeId(codeId).build();
            }

            //step5:请求广告
            mTTAdNative.loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {
                @Override
                public void onError(int code, String message) {
                    Log.e(TAG, "Callback --> onError: " + code + ", " + message);
                    TToast.show(MainActivity.mContext, message);
                    // Returning to NONE only allows a later loadAd to try again.
                    adStatus = AdStatus.NONE;
                }

                @Override
                public void onRewardVideoCached() {
                    Log.d(TAG, "Callback --> onRewardVideoCached");
                    mIsLoaded = true;
                    TToast.show(MainActivity.mContext, "Callback --> rewardVideoAd video cached");
                }

                @Override
                public void onRewardVideoCached(TTRewardVideoAd ad) {
                    Log.d(TAG, "Callback --> onRewardVideoCached");
                    mIsLoaded = true;
                    TToast.show(MainActivity.mContext, "Callback --> rewardVideoAd video cached");
                }

                @Override
                public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
                    Log.d(TAG, "Callback --> onRewardVideoAdLoad");
                    // READY is set when the ad object arrives, so showAd may run before either
                    // cache callback has fired.
                    adStatus = AdStatus.READY;
                    TToast.show(MainActivity.mContext, "rewardVideoAd loaded 广告类型：" + getAdType(ad.getRewardVideoAdType()));
                    mIsLoaded = false;
                    mttRewardVideoAd = ad;
                    // This listener covers the first play of the ad; a second listener below
                    // covers the play-again round.
                    mttRewardVideoAd.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {

                        @Override
                        public void onAdShow() {
                            Log.d(TAG, "Callback --> onAdShow");
                            TToast.show(MainActivity.mContext, "rewardVideoAd show");
                            adStatus = AdStatus.APPEAR;
                        }

                        @Override
                        public void onAdVideoBarClick() {
                            Log.d(TAG, "Callback --> onAdVideoBarClick");
                            TToast.show(MainActivity.mContext, "rewardVideoAd bar click");
                        }

                        @Override
                        public void onAdClose() {
                            Log.d(TAG, "Callback --> onAdClose");
                            TToast.show(MainActivity.mContext, "rewardVideoAd close");
                            // NONE must be set before the reload, because loadAd returns at once
                            // in any other state; closing therefore always starts fetching the
                            // next ad.
                            adStatus = AdStatus.NONE;
                            //reload ad
                            loadAd();
                        }

                        //视频播放完成回调
                        @Override
                        public void onVideoComplete() {
                            Log.d(TAG, "Callback --> onVideoComplete");
                            TToast.show(MainActivity.mContext, "rewardVideoAd complete");
                        }

                        @Override
                        public void onVideoError() {
                            Log.e(TAG, "Callback --> rewardVideoAd error");
                            // A playback error here leaves adStatus unchanged; the play-again
                            // listener resets it to NONE instead.
                            TToast.show(MainActivity.mContext, "rewardVideoAd error");
                        }

                        //视频播放完成后，奖励验证回调，rewardVerify：是否有效，rewardAmount：奖励梳理，rewardName：奖励名称
                        @Override
                        public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName,int errorCode, String errorMsg) {
                            String logString = "verify:" + rewardVerify + " amount:" + rewardAmount +
                                    " name:" + rewardName + " errorCode:" + errorCode + " errorMsg:" + errorMsg;
                            Log.d(TAG, "onRewardVerify  Callback --> " + logString);
                            TToast.show(MainActivity.mContext, logString);
                            // Sent only when the reward was verified.
                            if (rewardVerify) {
                                UnityPlayer.UnitySendMessage("SochoSdk", "WatchVideoSuccess", "");
                            }
                        }

                        @Override
                        public void onSkippedVideo() {
                            Log.d(TAG, "Callback --> onSkippedVideo");
                            TToast.show(MainActivity.mContext, "rewardVideoAd has onSkippedVideo");
                        }
                    });
                    // Unlike the first-play listener, this one sends nothing to Unity on reward
                    // verification, and on close it resets to NONE without starting a reload.
                    mttRewardVideoAd.setRewardPlayAgainInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {

                        @Override
                        public void onAdShow() {
                            Log.d(TAG, "Callback --> onAdShow");
                            TToast.show(MainActivity.mContext, "rewardVideoAd show");
                            adStatus = AdStatus.APPEAR;
                        }

                        @Override
                        public void onAdVideoBarClick() {
                            Log.d(TAG, "Callback --> onAdVideoBarClick");
                            TToast.show(MainActivity.mContext, "rewardVideoAd bar click");
                        }

                        @Override
                        public void onAdClose() {
                            Log.d(TAG, "Callback --> onAdClose");
                            TToast.show(MainActivity.mContext, "rewardVideoAd close");
                            // With no loadAd here, the next ad is fetched only when showAd finds
                            // no ad or a caller invokes loadAd.
                            adStatus = AdStatus.NONE;
                        }

                        //视频播放完成回调
                        @Override
                        public void onVideoComplete() {
                            Log.d(TAG, "Callback --> onVideoComplete");
                            TToast.show(MainActivity.mContext, "rewardVideoAd complete");
                        }

                        @Override
                        public void onVideoError() {
                            Log.e(TAG, "Callback --> onVideoError");
                            TToast.show(MainActivity.mContext, "rewardVideoAd error");
                            // Clearing to NONE lets the next loadAd pass its guard after a failed
                            // play-again video.
                            adStatus = AdStatus.NONE;
                        }

                        //视频播放完成后，奖励验证回调，rewardVerify：是否有效，rewardAmount：奖励梳理，rewardName：奖励名称
                        @Override
                        public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName,int errorCode, String errorMsg) {
                            String logString = "rewardPlayAgain verify:" + rewardVerify + " amount:" + rewardAmount +
                                    " name:" + rewardName + " errorCode:" + errorCode + " errorMsg:" + errorMsg;
                            Log.d(TAG, "onRewardVerify  Callback --> " + logString);
                            TToast.show(MainActivity.mContext, logString);
                        }

                        @Override
                        public void onSkippedVideo() {
                            Log.d(TAG, "Callback --> onSkippedVideo");
                            TToast.show(MainActivity.mContext, "rewardVideoAd has onSkippedVideo");
                        }
                    });
                    mttRewardVideoAd.setDownloadListener(new TTAppDownloadListener() {
                        @Override
                        public void onIdle() {
                            mHasShowDownloadActive = false;
                        }

                        @Override
                        public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                            Log.d("DML", "onDownloadActive==totalBytes=" + totalBytes + ",currBytes=" + currBytes + ",fileName=" + fileName + ",appName=" + appName);

                            // The toast shows on the first progress callback only, while the
                            // repeated progress updates are still logged.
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
                            Log.d("DML", "onInstalled==,fileName=" + fileName + ",appName=" + appName);
                            TToast.show(MainActivity.mContext, "安装完成，点击下载区域打开");
                        }
                    });
                }
            });
        }
    }

    /**
     * Turns the SDK's reward video type code into a label for the load toast. Codes 0 to 3 have
     * labels, and any other value falls to the default with the number appended, e.g. 7 gives
     * "未知类型+type=7".
     */
    private String getAdType(int type) {
        switch (type) {
            case 0:
                return "普通激励视频，type=" + type;
            case 1:
                return "Playable激励视频，type=" + type;
            case 2:
                return "纯Playable，type=" + type;
            case 3:
                return "直播流，type=" + type;
            default:
                return "未知类型+type=" + type;
        }
    }
}
