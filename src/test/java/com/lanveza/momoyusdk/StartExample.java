/*
 * Runs one scripted pass of the app under Robolectric with the log streamed to standard output,
 * printing a marker before each game call so the output reads as a call-by-call trace. There are
 * no assertions, so the run fails only if a call throws. Consent is given by tapping the dialog's
 * OK button, so the run needs fresh preferences in which the dialog appears.
 */
package com.lanveza.momoyusdk;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;

/**
 * The start (see README): Android's part only. Launches the launcher, agrees to the privacy
 * dialog, opens the activity it starts, then calls MainActivity as the game would. The log, with
 * the game's messages under the tag Unity, goes to standard output.
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {

    private static void idle() {
        shadowOf(getMainLooper()).idle();
    }

    private static void game(String call) {
        System.out.println("---- game calls " + call);
    }

    @Test
    public void run() {
        // Set before any activity is built, so startup log lines are printed too.
        ShadowLog.stream = System.out;
        GongGaoActivity gongGao = Robolectric.buildActivity(GongGaoActivity.class).setup().get();
        ((ProtocolDialog) ShadowDialog.getLatestDialog()).getOkBtn().performClick();
        // Two seconds of looper time let the launcher start MainActivity, whose intent then builds
        // the game activity.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        Robolectric.buildActivity(MainActivity.class, shadowOf(gongGao).getNextStartedActivity()).setup();
        idle();

        // dp2px(10) depends on the density of the test device, so this line differs between
        // configurations.
        game("config: serviceId=" + MainActivity.getServiceId() + " sdkType=" + MainActivity.getSdkType()
                + " analysis=" + MainActivity.getAnalysis() + " package=" + MainActivity.getPredefinedPackageName()
                + " bluepr=" + MainActivity.getPredefinedBluepr() + " noAds=" + MainActivity.isNoAds()
                + " onlyPangolin=" + MainActivity.onlyPangolin() + " version=" + MainActivity.getAppVersion()
                + " landscape=" + MainActivity.isLandscape() + " dp2px(10)=" + MainActivity.dp2px(10));
        game("showBanner(1), closeBanner");
        MainActivity.showBanner(1);
        idle();
        MainActivity.closeBanner();
        game("loadBigNativeAd, isBigNativeAdReady, showBigNativeAd(0), closeBigNativeAd");
        MainActivity.loadBigNativeAd();
        idle();
        System.out.println("isBigNativeAdReady=" + MainActivity.isBigNativeAdReady());
        MainActivity.showBigNativeAd(0);
        idle();
        MainActivity.closeBigNativeAd();
        game("loadVideo, playVideo");
        MainActivity.loadVideo();
        MainActivity.playVideo();
        idle();
        game("playFullVideo");
        MainActivity.playFullVideo();
        idle();
        game("loadInterstitialAd, showInterstitialAd");
        MainActivity.loadInterstitialAd();
        MainActivity.showInterstitialAd();
        idle();
        game("showPrivacyInGame");
        MainActivity.showPrivacyInGame();
        // The in-game privacy dialog is shown without idling, so it is already the latest dialog
        // here.
        System.out.println("privacy dialog showing=" + ShadowDialog.getLatestDialog().isShowing());
        System.out.println("---- example finished");
    }
}
