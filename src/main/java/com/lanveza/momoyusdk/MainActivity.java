/*
 * Hosts the Unity player and bridges it to the ad objects and a few device helpers through static
 * methods. onCreate stores the activity in the static mContext, lays a full-screen LinearLayout
 * over the Unity view as the shared ad overlay, then builds and preloads every ad object and runs
 * the SDK init. Each static method reaches its ad through mContext, so these methods depend on
 * onCreate having run first; isLandscape is the only one that checks for a null activity. Dialogs
 * are built inside runOnUiThread so the static entry points can be called from any thread.
 */
package com.lanveza.momoyusdk;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.lanveza.momoyusdk.utils.Log;
import com.ss.union.game.sdk.core.init.callback.LGSdkInitCallback;
import com.ss.union.game.sdk.v.core.VGameCore;
import com.unity.yn.f;
import com.unity3d.player.UnityPlayerActivity;

public class MainActivity extends UnityPlayerActivity {

    /**
     * Set in onCreate and read by the static methods here and by the ad classes, which build their
     * views and SDK objects with it.
     */
    public static MainActivity mContext;
    /**
     * Overlay shared by the ad views; NativeExpressAd adds its container here and clears all of
     * its children on close.
     */
    public static LinearLayout mContainer;

    public BannerAd bannerAd;
    private InterstitialExpressAd interstitialAd;
    private RewardVideoAd rewardVideoAd;
    private FullScreenVideoAd fullScreenVideoAd;
    private FullScreenVideoAd newInterstitialAd;
    public NativeExpressAd nativeAd;

    private static String TAG = "MainActivity";
    private static long lastFullScreenTime;

    @Override
    protected void onStart() {
        super.onStart();
        // layoutInDisplayCutoutMode only exists from API 28, so the guard avoids touching it on
        // older releases. SHORT_EDGES lets the window draw into the cutout along the short screen
        // edges.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            Window window = getWindow();
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            window.setAttributes(layoutParams);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        f.r(this);
        super.onCreate(savedInstanceState);

        // Must be assigned before init(), because the ad constructors read MainActivity.mContext.
        mContext = this;
        mContainer = new LinearLayout(this);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mContainer.setLayoutParams(layoutParams);
        // Adding the overlay to the Unity player's view puts ad views above the game content.
        mUnityPlayer.addView(mContainer);
        init();
    }

    private void init(){
        // Every ad object is created before any load starts, then each loads once so it is ready
        // before the first show call.
        interstitialAd = new InterstitialExpressAd();
        newInterstitialAd = new FullScreenVideoAd(FullScreenVideoAd.FullScreenType.NEW_INTERSTITIAL);
        fullScreenVideoAd = new FullScreenVideoAd(FullScreenVideoAd.FullScreenType.FULL_SCREEN);
        rewardVideoAd = new RewardVideoAd();
        bannerAd = new BannerAd();
        nativeAd = new NativeExpressAd();

        interstitialAd.loadExpressAd();
        newInterstitialAd.loadAd();
        fullScreenVideoAd.loadAd();
        rewardVideoAd.loadAd();
        bannerAd.loadAd();
        nativeAd.loadAd();

        //momoyusdk
        sdkInit();

    }


    //for momoyu sdk init
    public static void sdkInit() {
        Log.d(TAG,"Before Momoyu Sdk Init");

        // When ONLY_PANGOLIN is true this SDK is not initialised at all; both callbacks only log
        // the outcome.
        if (!AdConfig.ONLY_PANGOLIN){
            VGameCore.init(mContext, new LGSdkInitCallback() {
                @Override
                public void onInitSuccess(String deviceId, String installId, String ssId, String uuId) {
                    Log.d(TAG, "momoyu sdk init success, deviceID = " + deviceId + " installID = " + installId + " ssID = " + ssId + " uuID = " + uuId);
                }

                @Override
                public void onInitFailed(int ret, String message) {
                    Log.e(TAG, "momoyu sdk init failed code = " + ret + " msg: " + message);
                }
            });
        }
    }


    //for momoyu sdk
    public static String getServiceId(){
        return AdConfig.SERVICE_ID;
    }
    //for momoyu sdk
    public static String getSdkType(){
        return AdConfig.SDK_TYPE;
    }
    //for momoyu sdk
    public static String getAnalysis(){
        return AdConfig.ANALYSIS;
    }

    public static String getPredefinedPackageName() {
        return AdConfig.PACKAGE_NAME;
    }

    public static String getPredefinedBluepr() {
        return AdConfig.BLUEPR;
    }

    public static boolean isNoAds(){
        return AdConfig.NO_ADS;
    }

    public static boolean onlyPangolin(){
        return AdConfig.ONLY_PANGOLIN;
    }



    public static void initInterAd() {
    }

    public static int isInterReady() {
        return 0;
    }

    /**
     * Reloads all three interstitial-style ads together, although showInterstitialAd only ever
     * shows newInterstitialAd.
     */
    public static void loadInterstitialAd() {
        mContext.interstitialAd.loadExpressAd();
        mContext.fullScreenVideoAd.loadAd();
        mContext.newInterstitialAd.loadAd();
    }

    public static void showInterstitialAd() {
        showNewInterstitialAd();
    }

    public static void showNewInterstitialAd() {
        mContext.newInterstitialAd.showAd();
    }


    public static void initVideo() {
    }

    /**
     * Reward, full-screen, banner and native methods each forward straight to the matching ad
     * object held by mContext.
     */
    public static void loadVideo() {
        mContext.rewardVideoAd.loadAd();
    }

    public static void playVideo() {
        mContext.rewardVideoAd.showAd();
    }

    public static void playFullVideo() {
        mContext.fullScreenVideoAd.showAd();
    }

    public static void showBanner(int alignY) {
        mContext.bannerAd.showAd(alignY);
    }


    public static void closeBanner() {
        mContext.bannerAd.closeAd();
    }

    /**
     * Turns the native ad's readiness into 1 or 0; readiness covers READY, APPEAR and DISAPPEAR
     * states.
     */
    public static int isBigNativeAdReady() {
        if (mContext.nativeAd.isAdReady()) {
            return 1;
        }
        return 0;
    }

    public static void loadBigNativeAd() {
        mContext.nativeAd.loadAd();
    }

    public static void loadBigNativeAd(int topMargin, int height) {
        mContext.nativeAd.loadAd();
    }

    public static void showBigNativeAd(int alignY) {
        mContext.nativeAd.showAd(alignY);
    }

    public static void closeBigNativeAd() {
        mContext.nativeAd.closeAd();
    }


    /**
     * The dialog is built on the UI thread. The confirm button ends the process with
     * System.exit(0), and the cancel listener is empty, so the dialog simply closes.
     */
    public static void quitGame(){
        mContext.runOnUiThread(() -> {
            AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
            builder.setTitle("确认退出？");
            builder.setIcon(android.R.drawable.ic_dialog_info);
            builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    System.exit(0);
                }
            });
            builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                }
            });
            builder.show();
        });
    }


    public static void initSdk(String reserve1, String reserve2, String utmcontent, String utmsource, String codeId){
    }

    /**
     * The in-game privacy dialog is created and shown on the UI thread with the activity as its
     * context.
     */
    public static void showPrivacyInGame(){
        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ProtocolDialogInGame inGameDialog= new ProtocolDialogInGame(mContext);
                inGameDialog.show();
            }
        });
    }


    /**
     * With no activity yet this defaults to landscape.
     */
    public static boolean isLandscape() {
        if (mContext == null)return true;
        Configuration configuration = mContext.getResources().getConfiguration();
        int orientation = configuration.orientation;
        // Configuration.orientation is logged as its raw int before the comparison.
        Log.d(TAG,"_oritation=="+orientation);
        return orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    /**
     * Uses the system display's densityDpi against the 160 dpi baseline. Example: densityDpi 480
     * and dp 10 give round(10*480/160) = 30 px.
     */
    public static int dp2px(float dp) {
        float densityDpi = Resources.getSystem().getDisplayMetrics().densityDpi;
        return Math.round(dp * densityDpi / DisplayMetrics.DENSITY_DEFAULT);
    }

    /**
     * Inverse of dp2px with the same system density. Example: 30 px at 480 dpi gives
     * round(30/(480/160)) = 10 dp; the division is done in float before rounding.
     */
    public static int px2dp(float px) {
        float densityDpi = Resources.getSystem().getDisplayMetrics().densityDpi;
        return Math.round(px / (densityDpi / DisplayMetrics.DENSITY_DEFAULT));
    }

    /**
     * Returns an empty string when the package lookup throws NameNotFoundException; otherwise
     * returns the versionName from PackageInfo.
     */
    public static String getAppVersion() {
        String appVersion = "";
        PackageManager packageManager = mContext.getPackageManager();
        try {
            PackageInfo pi = packageManager.getPackageInfo(mContext.getPackageName(), 0);
            appVersion = pi.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return appVersion;
    }

}
