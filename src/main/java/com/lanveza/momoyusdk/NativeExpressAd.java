/*
 * Loads, renders and places one template native ad in the activity's shared overlay, tracking its
 * life in adStatus. loadAd runs only from NONE and moves through LOADING to READY once an ad
 * arrives. showAd renders a READY ad, entering RENDERING, and attaches the container; onAdShow
 * then sets APPEAR. closeAd detaches the overlay's views and sets DISAPPEAR, and a later showAd
 * re-attaches the already rendered view without rendering again. Load errors, render failures and
 * dislike selections return the state to NONE, and the dislike path also reloads right away.
 */
package com.lanveza.momoyusdk;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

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

import java.util.List;

public class NativeExpressAd {

    private final String TAG = "NativeAd";
    private FrameLayout mExpressContainer;
    private TTAdNative mTTAdNative;
    private String nativeSlot = "901121253";
    private String nativeVideoSlot = "901121134";
    /**
     * Never reset, so the "downloading" toast appears once for the life of this object.
     */
    private boolean mHasShowDownloadActive = false;
    private TTNativeExpressAd mTTAd;
    /**
     * Stamped when render() starts; both render callbacks log the time elapsed since then.
     */
    private long startTime = 0;

    /**
     * Public because other code may read the state; every transition here runs either in SDK
     * callbacks or inside runOnUiThread.
     */
    public AdStatus adStatus = AdStatus.NONE;

    /**
     * Requires MainActivity.mContext to be set already, since both the SDK native loader and the
     * container are created with it.
     */
    public NativeExpressAd() {
        mTTAdNative = TTAdManagerHolder.get().createAdNative(MainActivity.mContext);
        mExpressContainer = new FrameLayout(MainActivity.mContext);
        mExpressContainer.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /**
     * DISAPPEAR counts as ready because a closed ad keeps its rendered view and can be shown again
     * without a new load.
     */
    public boolean isAdReady() {
        return adStatus == AdStatus.READY || adStatus == AdStatus.APPEAR || adStatus == AdStatus.DISAPPEAR;
    }

    public void loadAd() {
        // Only NONE may start a load; every other state toasts, logs and returns. A second call
        // while LOADING or showing does nothing.
        if (adStatus != AdStatus.NONE) {
            String msg = "NativeAd load failed! adStatus=" + adStatus;
            TToast.show(MainActivity.mContext, msg);
            Log.d(TAG, "loadAd failed! adStatus=" + adStatus);
            return;
        }
        adStatus = AdStatus.LOADING;
        String codeID = AdConfig.NATIVE_ID;
        // The accepted width comes from UIUtils in dp, and the height is passed as 0.
        float screenWidth = UIUtils.getBannerWidthInDp(MainActivity.mContext);
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeID)
                .setAdCount(1)
                .setExpressViewAcceptedSize(screenWidth, 0)
                .build();
        mTTAdNative.loadNativeExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                String msg = "load error : " + code + ", " + message;
                TToast.show(MainActivity.mContext, msg);
                Log.e(TAG, "load error : message:" + message + " , code:" + code);
                // Resetting to NONE is what allows the next loadAd or showAd to retry.
                adStatus = AdStatus.NONE;
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                // An empty or null list counts as a failed load and resets to NONE.
                if (ads == null || ads.size() == 0) {
                    Log.e(TAG, "onAdLoad ads==" + ads + " , ads.size()=" + (ads == null ? 0 : ads.size()));
                    adStatus = AdStatus.NONE;
                    return;
                }
                Log.d(TAG, "onAdLoad");
                adStatus = AdStatus.READY;
                // Only the first ad is used, matching setAdCount(1). The ad it replaces is freed.
                if (mTTAd != null) {
                    mTTAd.destroy();
                }
                mTTAd = ads.get(0);
                bindAdListener(mTTAd);
            }
        });
    }

    public void showAd(int alignY) {
        // Runs on the UI thread because it adds views and changes gravity on the overlay.
        MainActivity.mContext.runOnUiThread(() -> {
            if (adStatus == AdStatus.READY || adStatus == AdStatus.DISAPPEAR || adStatus == AdStatus.APPEAR) {
            } else {
                Log.d(TAG, "can't show ad, adStatus=" + adStatus);
                // LOADING or RENDERING just returns. NONE, or any state with no ad held, starts a
                // load, and the caller must call showAd again once it is ready.
                if (adStatus == AdStatus.NONE || mTTAd == null) {
                    loadAd();
                }
                return;
            }
            // The banner is closed each time the native ad goes on to show.
            MainActivity.mContext.bannerAd.closeAd();

            // render() is asynchronous; onRenderSuccess later puts the rendered view into
            // mExpressContainer.
            if (adStatus == AdStatus.READY) {
                if (mTTAd != null) {
                    startTime = System.currentTimeMillis();
                    adStatus = AdStatus.RENDERING;
                    mTTAd.render();
                } else {
                    TToast.show(MainActivity.mContext, "请先加载广告..");
                    Log.d(TAG, "please loadAd first ! , mTTAd==null");
                    loadAd();
                }
            }
            // RENDERING here means render was just requested. DISAPPEAR means a closed ad whose
            // view is still inside mExpressContainer. Both attach the container to the overlay.
            // APPEAR skips this, since the container is already attached.
            if (adStatus == AdStatus.RENDERING||adStatus == AdStatus.DISAPPEAR) {
                // DISAPPEAR also moves to RENDERING, so closeAd can close a re-shown ad even if
                // onAdShow does not fire again.
                adStatus = AdStatus.RENDERING;
                MainActivity.mContainer.addView(mExpressContainer);
            }

            // alignY 1 means bottom and any other value means top. Landscape pushes the ad to the
            // right; portrait centres it. Example: alignY 1 in portrait gives BOTTOM|CENTER. The
            // gravity is set on the whole overlay, so it also moves any other child views.
            int offSet=alignY==1?Gravity.BOTTOM:Gravity.TOP;
            int landport=UIUtils.isLandscape(MainActivity.mContext)?Gravity.RIGHT:Gravity.CENTER;
            MainActivity.mContainer.setGravity(offSet | landport);
        });
    }


    public void closeAd() {
        MainActivity.mContext.runOnUiThread(() -> {
            // Only a rendering or visible ad can be closed. removeAllViews clears every view in
            // the shared overlay, not only this container.
            if (adStatus == AdStatus.RENDERING || adStatus == AdStatus.APPEAR) {
                adStatus = AdStatus.DISAPPEAR;
                MainActivity.mContainer.removeAllViews();
            } else {
                Log.d(TAG, "closeAd failed , adStatus=" + adStatus);
            }
        });
    }

    private void bindAdListener(TTNativeExpressAd ad) {
        ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
            @Override
            public void onAdClicked(View view, int type) {
                TToast.show(MainActivity.mContext, "广告被点击");
                Log.d(TAG, "onAdClicked  type=" + type);
            }

            @Override
            public void onAdShow(View view, int type) {
                TToast.show(MainActivity.mContext, "广告展示");
                Log.d(TAG, "onAdShow type=" + type);
                // APPEAR is set only here, when the SDK reports the ad as shown.
                adStatus = AdStatus.APPEAR;
            }

            @Override
            public void onRenderFail(View view, String msg, int code) {
                Log.e(TAG, "render fail:" + (System.currentTimeMillis() - startTime) + "  ,msg:" + msg + " , code:" + code);
                TToast.show(MainActivity.mContext, "NativeAd onRenderFail  ,msg:" + msg + " code:" + code);
                // Back to NONE so the next showAd triggers a fresh load, and out of the overlay so
                // that show can attach the container again.
                adStatus = AdStatus.NONE;
                MainActivity.mContainer.removeView(mExpressContainer);
            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
                Log.d(TAG, "render success: " + (System.currentTimeMillis() - startTime) + " ,width=" + width + ",height=" + height);
                TToast.show(MainActivity.mContext, "渲染成功");
                // Clearing first keeps a single rendered view in the container when an ad is
                // rendered again.
                mExpressContainer.removeAllViews();
                mExpressContainer.addView(view);
            }
        });
        // false selects the SDK's own dislike callback rather than the custom dialog.
        bindDislike(ad, false);
        // The download listener is attached only to ads whose interaction type is download; other
        // ads return here.
        if (ad.getInteractionType() != TTAdConstant.INTERACTION_TYPE_DOWNLOAD) {
            return;
        }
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

    private void bindDislike(TTNativeExpressAd ad, boolean customStyle) {
        // The custom path needs filter words from the ad; without them it returns without
        // attaching any dislike handling.
        if (customStyle) {
            DislikeInfo dislikeInfo = ad.getDislikeInfo();
            if (dislikeInfo == null || dislikeInfo.getFilterWords() == null || dislikeInfo.getFilterWords().isEmpty()) {
                return;
            }
            final DislikeDialog dislikeDialog = new DislikeDialog(MainActivity.mContext, dislikeInfo);
            dislikeDialog.setOnDislikeItemClick(new DislikeDialog.OnDislikeItemClick() {
                @Override
                public void onItemClick(FilterWord filterWord) {
                    TToast.show(MainActivity.mContext, "点击 " + filterWord.getName());
                    // This only clears the ad container; adStatus is left unchanged.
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
        ad.setDislikeCallback(MainActivity.mContext, new TTAdDislike.DislikeInteractionCallback() {
            @Override
            public void onSelected(int position, String value, boolean enforce) {
                TToast.show(MainActivity.mContext, "点击 " + value);
                Log.d(TAG, "onSelected , value=" + value + " , enforce+" + enforce);
                // On the UI thread the overlay is cleared, the state is forced to NONE (loadAd
                // refuses any other state), and a fresh ad is loaded.
                MainActivity.mContext.runOnUiThread(() -> {
                    MainActivity.mContainer.removeAllViews();
                    adStatus = AdStatus.NONE;
                    loadAd();
                });
                //用户强制不喜欢时，SDK会将广告View移除。
                if (enforce) {
                    TToast.show(MainActivity.mContext, "NativeExpressActivity 模版信息流 sdk强制移除View ");
                }
            }

            @Override
            public void onCancel() {
                TToast.show(MainActivity.mContext, "点击取消 ");
            }

            @Override
            public void onShow() {
            }
        });
    }

    /**
     * Releases the held ad when this object is collected. An ad being replaced is released in
     * onNativeExpressAdLoad instead.
     */
    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        if (mTTAd != null) {
            mTTAd.destroy();
        }
    }
}
