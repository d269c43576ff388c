/*
 * Loads one express banner through TTAdNative and renders it into a FrameLayout it owns. That
 * layout is attached to MainActivity.mContainer, and adStatus tracks progress. loadAd moves NONE
 * to LOADING, then to READY, or back to NONE on error or an empty result. showAd turns READY into
 * RENDERING and attaches the container. onRenderSuccess fills the container, and onAdShow sets
 * APPEAR. closeAd sets DISAPPEAR, after which showAd reattaches the same rendered ad without
 * loading again. MainActivity.mContext must be set before construction.
 */
package com.lanveza.momoyusdk;

import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.DislikeInfo;
import com.bytedance.sdk.openadsdk.FilterWord;
import com.bytedance.sdk.openadsdk.PersonalizationPrompt;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.lanveza.momoyusdk.dialog.DislikeDialog;
import com.lanveza.momoyusdk.utils.Log;
import com.lanveza.momoyusdk.utils.TToast;
import com.lanveza.momoyusdk.utils.UIUtils;
import com.unity3d.player.UnityPlayer;

import java.util.List;

public class BannerAd {

    private static final String TAG = "BannerAd";
    /**
     * Holds the rendered banner view and is attached to or detached from MainActivity.mContainer
     * as a whole.
     */
    private FrameLayout mExpressContainer;
    /**
     * Set when a load succeeds, so the render logs can show milliseconds elapsed since then.
     */
    private long startTime = 0;

    private final String adSlot = "901121223";
    /**
     * Set only once and never cleared, so the "downloading" toast appears once per BannerAd
     * instance.
     */
    private boolean mHasShowDownloadActive = false;

    private TTAdNative mTTAdNative;
    /**
     * The current loaded ad. A new load destroys the previous one, and finalize destroys the last
     * one.
     */
    private TTNativeExpressAd mTTAd;
    public AdStatus adStatus = AdStatus.NONE;

    /**
     * Both steps use MainActivity.mContext, so it must exist before a BannerAd is created.
     */
    public BannerAd() {
        initTTSDKConfig();
        initView();
    }

    private void initTTSDKConfig() {
        //step1:获取TTAdNative
        mTTAdNative = TTAdManagerHolder.get().createAdNative(MainActivity.mContext);
    }

    private void initView() {
        // The null check means the container is built once and then reused for every ad.
        if (mExpressContainer == null) {
            mExpressContainer = new FrameLayout(MainActivity.mContext);
            LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            mExpressContainer.setLayoutParams(llp);
        }
    }

    /**
     * Loads only from NONE, so repeated calls while a request is pending or an ad is held do
     * nothing. To fetch a new ad, the status has to go back to NONE first.
     */
    public void loadAd() {
        if (adStatus != AdStatus.NONE) {
            Log.d(TAG, "can't loadAd , adStatus=" + adStatus);
            return;
        }
        adStatus = AdStatus.LOADING;

        //step2:创建广告请求参数AdSlot
        String codeId = AdConfig.BANNER_ID;
        // One ad is requested, sized to the banner width from UIUtils in dp and 50 dp high.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId)
                .setAdCount(1)
                .setExpressViewAcceptedSize(UIUtils.getBannerWidthInDp(MainActivity.mContext), 50)
                .build();

        //step5:请求广告，对请求回调的广告作渲染处理
        mTTAdNative.loadBannerExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                TToast.show(MainActivity.mContext, "load error : " + code + ", " + message);
                Log.d(TAG, "load ad error : " + code + ", " + message);
                // Returning to NONE lets the next showAd or loadAd try again.
                adStatus = AdStatus.NONE;
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                // A null or empty list is handled like an error, so a later call can retry.
                if (ads == null || ads.size() == 0) {
                    adStatus = AdStatus.NONE;
                    return;
                }
                adStatus = AdStatus.READY;
                // Only the first ad is used, even if more are returned. The ad it replaces is freed.
                if (mTTAd != null) {
                    mTTAd.destroy();
                }
                mTTAd = ads.get(0);
                // 30 * 1000 = 30000 ms between carousel slides.
                mTTAd.setSlideIntervalTime(30 * 1000);
                // Listeners are bound before render is ever called, so the render callbacks are
                // caught.
                bindAdListener(mTTAd);
                startTime = System.currentTimeMillis();
                TToast.show(MainActivity.mContext, "load success!");
                Log.d(TAG, "load ad success!");
            }
        });
    }

    /**
     * Runs on the UI thread because it changes views. From NONE it starts a load and returns
     * without showing. From LOADING or RENDERING it returns. From READY it renders and attaches
     * the container. From DISAPPEAR it attaches the container again. From APPEAR it only changes
     * the position.
     */
    public void showAd(int position) {
        MainActivity.mContext.runOnUiThread(() -> {
            if (adStatus != AdStatus.READY && adStatus != AdStatus.DISAPPEAR && adStatus != AdStatus.APPEAR) {
                Log.d(TAG, "can't showAd , adStatus=" + adStatus);
                if (adStatus == AdStatus.NONE || mTTAd == null) {
                    loadAd();
                }
                return;
            }
            // The native ad held by MainActivity is closed before the banner takes the overlay.
            MainActivity.mContext.nativeAd.closeAd();
            if (adStatus == AdStatus.READY) {
                if (mTTAd != null) {
                    adStatus = AdStatus.RENDERING;
                    mTTAd.render();
                } else {
                    TToast.show(MainActivity.mContext, "请先加载广告..");
                    Log.d(TAG, "please loadAd first ! , mTTAd==null");
                    loadAd();
                }
            }

            // Also reached right after render(), since the status is now RENDERING. The container
            // must have no parent here, which closeAd and onRenderFail ensure by taking it out of
            // mContainer.
            if (adStatus == AdStatus.RENDERING || adStatus == AdStatus.DISAPPEAR) {
                adStatus = AdStatus.RENDERING;
                MainActivity.mContainer.addView(mExpressContainer);
            }

            // Position 1 gives CENTER|BOTTOM and any other value gives CENTER|TOP. For example,
            // showAd(0) places the banner at the top.
            MainActivity.mContainer.setGravity((Gravity.CENTER | ((position == 1) ? Gravity.BOTTOM : Gravity.TOP)));
        });
    }

    /**
     * Works only while RENDERING or APPEAR. removeAllViews clears every child of mContainer, not
     * just the banner. mTTAd is kept, so showAd can bring the same ad back from DISAPPEAR.
     */
    public void closeAd() {
        MainActivity.mContext.runOnUiThread(() -> {
            if (adStatus != AdStatus.RENDERING && adStatus != AdStatus.APPEAR) {
                Log.d(TAG, "closeAd failed , adStatus=" + adStatus);
                return;
            }
            adStatus = AdStatus.DISAPPEAR;
            MainActivity.mContainer.removeAllViews();
        });
    }

    private void bindAdListener(TTNativeExpressAd ad) {
        ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
            @Override
            public void onAdClicked(View view, int type) {
                TToast.show(MainActivity.mContext, "广告被点击");
                Log.d(TAG, "onAdClicked type=" + type);
            }

            @Override
            public void onAdShow(View view, int type) {
                TToast.show(MainActivity.mContext, "广告展示");
                Log.d(TAG, "onAdShow type=" + type);
                // APPEAR lets closeAd hide the banner and lets a later showAd reposition it.
                adStatus = AdStatus.APPEAR;
            }

            @Override
            public void onRenderFail(View view, String msg, int code) {
                Log.e(TAG, "render fail:" + (System.currentTimeMillis() - startTime) + ", msg:" + msg + " ,code:" + code);
                TToast.show(MainActivity.mContext, msg + " code:" + code);
                // NONE lets the next showAd start a fresh load, and the container leaves the overlay
                // so that show can attach it again.
                adStatus = AdStatus.NONE;
                MainActivity.mContainer.removeView(mExpressContainer);
            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
                Log.d(TAG, "render suc:" + (System.currentTimeMillis() - startTime) + " ,width=" + width + " , height=" + height);
                TToast.show(MainActivity.mContext, "渲染成功");
                // Clearing first keeps a single ad view in the container, and the new view is then
                // stretched to full width.
                mExpressContainer.removeAllViews();
                view.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
                mExpressContainer.addView(view);
            }
        });

        //dislike设置
        bindDislike(ad, false);

        // The download listener is set only for ads whose interaction type is download.
        if (ad.getInteractionType() != TTAdConstant.INTERACTION_TYPE_DOWNLOAD) {
            return;
        }
        //可选，下载监听设置
        ad.setDownloadListener(new TTAppDownloadListener() {
            @Override
            public void onIdle() {
                TToast.show(MainActivity.mContext, "点击开始下载");
            }

            @Override
            public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                if (!mHasShowDownloadActive) {
                    mHasShowDownloadActive = true;
                    TToast.show(MainActivity.mContext, "下载中，点击暂停");
                }
            }

            @Override
            public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                TToast.show(MainActivity.mContext, "下载暂停，点击继续");
            }

            @Override
            public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                TToast.show(MainActivity.mContext, "下载失败，点击重新下载");
            }

            @Override
            public void onInstalled(String fileName, String appName) {
                TToast.show(MainActivity.mContext, "安装完成，点击图片打开");
            }

            @Override
            public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                TToast.show(MainActivity.mContext, "点击安装");
            }
        });
    }

    /**
     * 设置广告的不喜欢
     */
    private void bindDislike(TTNativeExpressAd ad, boolean customStyle) {
        // In the custom branch, an ad with no dislike info or no filter words gets no dialog.
        if (customStyle) {
            //使用自定义样式
            DislikeInfo dislikeInfo = ad.getDislikeInfo();
            if (dislikeInfo == null || dislikeInfo.getFilterWords() == null || dislikeInfo.getFilterWords().isEmpty()) {
                return;
            }

            final DislikeDialog dislikeDialog = new DislikeDialog(MainActivity.mContext, dislikeInfo);
            dislikeDialog.setOnDislikeItemClick(new DislikeDialog.OnDislikeItemClick() {
                @Override
                public void onItemClick(FilterWord filterWord) {
                    //屏蔽广告
                    TToast.show(MainActivity.mContext, "点击 " + filterWord.getName());
                    //用户选择不喜欢原因后，移除广告展示
                    mExpressContainer.removeAllViews();
                }
            });
            dislikeDialog.setOnPersonalizationPromptClick(new DislikeDialog.OnPersonalizationPromptClick() {
                @Override
                public void onClick(PersonalizationPrompt personalizationPrompt) {
                    TToast.show(MainActivity.mContext, "点击了为什么看到此广告");
                }
            });
            ad.setDislikeDialog(dislikeDialog);
            return;
        }
        //使用默认模板中默认dislike弹出样式
        ad.setDislikeCallback(MainActivity.mContext, new TTAdDislike.DislikeInteractionCallback() {
            @Override
            public void onShow() {
            }

            @Override
            public void onSelected(int position, String value, boolean enforce) {
                TToast.show(MainActivity.mContext, "点击 " + value);
                //用户选择不喜欢原因后，移除广告展示
                Log.d(TAG, " onSelected , position=" + position + " ,value=" + value);
                // The overlay is cleared and the status reset to NONE on the UI thread. The reset
                // is needed because loadAd only starts a new request from NONE. When SDK_TYPE is
                // "MOMOYU", Unity is also told that the banner was closed.
                MainActivity.mContext.runOnUiThread(() -> {
                    MainActivity.mContainer.removeAllViews();
                    if ("MOMOYU".equals(AdConfig.SDK_TYPE)) {
                        UnityPlayer.UnitySendMessage("SochoSdk", "UpdateLastClosedBannerTime", "");
                    }
                    adStatus = AdStatus.NONE;
                    loadAd();
                });
                // enforce is only logged and shown; the view was already removed above either way.
                if (enforce) {
                    TToast.show(MainActivity.mContext, "模版Banner 穿山甲sdk强制将view关闭了");
                    Log.d(TAG, "模版Banner 穿山甲sdk强制将view关闭了");
                }
            }

            @Override
            public void onCancel() {
                TToast.show(MainActivity.mContext, "点击取消 ");
                Log.d(TAG, "onCancel");
            }
        });
    }

    /**
     * Frees the held ad when the garbage collector finalizes this object.
     */
    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        if (mTTAd != null) {
            mTTAd.destroy();
        }
    }

    /**
     * A plain holder for a size name, width, height and code ID, with no behaviour of its own.
     */
    public static class AdSizeModel {
        public AdSizeModel(String adSizeName, int width, int height, String codeId) {
            this.adSizeName = adSizeName;
            this.width = width;
            this.height = height;
            this.codeId = codeId;
        }

        public String adSizeName;
        public int width;
        public int height;
        public String codeId;
    }
}
