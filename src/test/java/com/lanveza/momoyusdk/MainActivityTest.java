/*
 * Robolectric tests of the static calls that the game makes on MainActivity. Each test starts the
 * game as a device would, drives the calls, and idles the main looper so posted work runs. Results
 * are judged by AdStatus fields, the overlay container's children and gravity, and counts of log
 * lines by tag. Several tests change static AdConfig fields, such as ad ids, SDK_TYPE or
 * ONLY_PANGOLIN, to push loads into failure or onto another path, then set the ids back before the
 * next step.
 */
package com.lanveza.momoyusdk;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /** Launches the app as Android does, with consent stored, and lets the ads load. */
    private static MainActivity startGame() {
        // Consent is stored first so GongGaoActivity skips its dialog; commit writes
        // synchronously, so the activity built next reads the value.
        RuntimeEnvironment.getApplication().getSharedPreferences(AdConfig.PACKAGE_NAME, 0)
                .edit().putInt(AdConfig.PACKAGE_NAME, 1).commit();
        GongGaoActivity gongGao = Robolectric.buildActivity(GongGaoActivity.class).setup().get();
        // The launcher starts MainActivity after two seconds, so the looper is idled that long
        // before the started intent is taken.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        MainActivity activity = Robolectric.buildActivity(MainActivity.class,
                shadowOf(gongGao).getNextStartedActivity()).setup().get();
        // Runs the ad loads posted during setup, so each test begins with banner and native ads
        // already loaded when their ids are set.
        idle();
        return activity;
    }

    private static void idle() {
        shadowOf(getMainLooper()).idle();
    }

    private static long logs(String tag, String text) {
        // Counts the lines under tag whose message contains text; the log keeps every line of the
        // running test, so the tests compare running totals across steps.
        return ShadowLog.getLogsForTag(tag).stream().filter(log -> log.msg.contains(text)).count();
    }

    private static int verticalGravity() {
        // Keeps only the vertical bits of the gravity, so TOP or BOTTOM can be checked whatever
        // the horizontal part is.
        return MainActivity.mContainer.getGravity() & Gravity.VERTICAL_GRAVITY_MASK;
    }

    /** The ad view that the SDK rendered into the container shown in the overlay. */
    private static ViewGroup shownAd() {
        // The container's first child wraps the ad, and the wrapper's first child is the rendered
        // ad view; dislike relies on this nesting.
        return (ViewGroup) ((ViewGroup) MainActivity.mContainer.getChildAt(0)).getChildAt(0);
    }

    @SuppressWarnings("unchecked")
    private static <T> T field(Object owner, String name) throws ReflectiveOperationException {
        // getDeclaredField looks only at owner's own class, so a field declared in a superclass
        // throws NoSuchFieldException.
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return (T) field.get(owner);
    }

    /** The listener that the app gave the ad SDK for the ad held in owner's field adField. */
    private static <T> T sdkListener(Object owner, String adField) throws ReflectiveOperationException {
        // Two reflective steps: the ad object held in owner's field adField, then that object's
        // field named listener.
        return field(field(owner, adField), "listener");
    }

    private static void dislike() {
        // Child 1 of the shown ad is taken as the dislike button; the reasons are expected in an
        // AlertDialog, and choosing the first one runs the removal and reload on idle.
        shownAd().getChildAt(1).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        idle();
    }

    @Test
    public void configCallsAndScreenHelpers() {
        MainActivity activity = startGame();
        assertSame(activity, MainActivity.mContext);
        assertEquals("30001", MainActivity.getServiceId());
        assertEquals("MOMOYU", MainActivity.getSdkType());
        assertEquals("10001", MainActivity.getAnalysis());
        assertEquals("com.lanveza.momoyusdk", MainActivity.getPredefinedPackageName());
        assertEquals("20001", MainActivity.getPredefinedBluepr());
        assertFalse(MainActivity.isNoAds());
        assertTrue(MainActivity.onlyPangolin());
        assertEquals("1.0.0", MainActivity.getAppVersion());
        assertFalse(MainActivity.isLandscape());
        // Right after start isInterReady is expected to answer 0.
        assertEquals(0, MainActivity.isInterReady());
    }

    @Test
    @Config(qualifiers = "land-xxhdpi")
    public void landscapeAndDensity() {
        startGame();
        assertTrue(MainActivity.isLandscape());
        // xxhdpi has density 3, so 10 dp gives 30 px and 30 px gives back 10 dp.
        assertEquals(30, MainActivity.dp2px(10));
        assertEquals(10, MainActivity.px2dp(30));

        // the native ad docks right in landscape
        MainActivity.showBigNativeAd(0);
        assertEquals(Gravity.TOP | Gravity.RIGHT, MainActivity.mContainer.getGravity());
    }

    @Test
    public void gameScreenCarriesTheOverlayAndStartsTheGameSdkOnlyWithoutOnlyPangolin() {
        MainActivity activity = startGame();
        // The overlay container is expected inside the first child of the content view, spanning
        // its full width.
        assertSame(((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0), MainActivity.mContainer.getParent());
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, MainActivity.mContainer.getLayoutParams().width);
        assertEquals(AdStatus.READY, activity.bannerAd.adStatus);
        assertEquals(AdStatus.READY, activity.nativeAd.adStatus);
        // With ONLY_PANGOLIN true the game SDK never logs its init success; a second game started
        // after setting it false logs it once.
        assertEquals(0, logs("MainActivity", "momoyu sdk init success"));

        AdConfig.ONLY_PANGOLIN = false;
        startGame();
        assertEquals(1, logs("MainActivity", "momoyu sdk init success"));
    }

    @Test
    public void bannerDocksClosesShowsAgainAndReloadsAfterDislike() {
        MainActivity activity = startGame();
        MainActivity.showBanner(0);
        idle();
        // Position 0 docks the banner at the top; a later showBanner(1) moves the shown banner to
        // the bottom at once, before any idle.
        assertEquals(AdStatus.APPEAR, activity.bannerAd.adStatus);
        assertEquals(Gravity.TOP, verticalGravity());
        View ad = shownAd();
        MainActivity.showBanner(1);
        assertEquals(Gravity.BOTTOM, verticalGravity());

        // closeBanner removes the view at once and sets DISAPPEAR; the next show puts back the
        // same view without a new load, as the single load success proves.
        MainActivity.closeBanner();
        assertEquals(0, MainActivity.mContainer.getChildCount());
        assertEquals(AdStatus.DISAPPEAR, activity.bannerAd.adStatus);
        MainActivity.showBanner(1);
        idle();
        assertSame(ad, shownAd());
        assertEquals(1, logs("BannerAd", "load ad success"));

        // A dislike empties the container, logs the closed-banner time message once for SDK_TYPE
        // MOMOYU, and reloads the banner back to READY.
        dislike();
        assertEquals(0, MainActivity.mContainer.getChildCount());
        assertEquals(1, logs("Unity", "SochoSdk.UpdateLastClosedBannerTime"));
        assertEquals(AdStatus.READY, activity.bannerAd.adStatus);

        // With another SDK_TYPE the dislike adds no closed-time message, yet it still reloads: one
        // load at start plus one per dislike gives 3.
        AdConfig.SDK_TYPE = "OTHER";
        MainActivity.showBanner(0);
        idle();
        dislike();
        assertEquals(1, logs("Unity", "SochoSdk.UpdateLastClosedBannerTime"));
        assertEquals(3, logs("BannerAd", "load ad success"));
    }

    @Test
    public void bannerLoadErrorLetsTheNextShowLoad() {
        // A null banner id makes the startup load fail and leaves NONE; with the id back, the
        // first showBanner only loads (LOADING) and the second one shows.
        AdConfig.BANNER_ID = null;
        MainActivity activity = startGame();
        assertEquals(AdStatus.NONE, activity.bannerAd.adStatus);

        AdConfig.BANNER_ID = "901121223";
        MainActivity.showBanner(0);
        assertEquals(AdStatus.LOADING, activity.bannerAd.adStatus);
        idle();
        MainActivity.showBanner(0);
        idle();
        assertEquals(AdStatus.APPEAR, activity.bannerAd.adStatus);
    }

    @Test
    public void nativeAdReportsReadinessShowsInPlaceOfTheBannerAndReloadsAfterDislike() {
        // isBigNativeAdReady answers 0 after a failed load and 1 once loadBigNativeAd with a valid
        // id has run.
        AdConfig.NATIVE_ID = null;
        MainActivity activity = startGame();
        assertEquals(0, MainActivity.isBigNativeAdReady());
        AdConfig.NATIVE_ID = "901121253";
        MainActivity.loadBigNativeAd();
        idle();
        assertEquals(1, MainActivity.isBigNativeAdReady());

        MainActivity.showBanner(0);
        idle();
        // Showing the native ad hides the banner, so the container holds one child; position 1
        // gives bottom centre.
        MainActivity.showBigNativeAd(1);
        idle();
        assertEquals(AdStatus.DISAPPEAR, activity.bannerAd.adStatus);
        assertEquals(AdStatus.APPEAR, activity.nativeAd.adStatus);
        assertEquals(1, MainActivity.mContainer.getChildCount());
        assertEquals(Gravity.BOTTOM | Gravity.CENTER, MainActivity.mContainer.getGravity());

        // closeBigNativeAd keeps the ad ready, so the next show adds it back at once, before any
        // idle.
        MainActivity.closeBigNativeAd();
        assertEquals(0, MainActivity.mContainer.getChildCount());
        assertEquals(1, MainActivity.isBigNativeAdReady());
        MainActivity.showBigNativeAd(0);
        assertEquals(1, MainActivity.mContainer.getChildCount());

        // The dislike empties the container and reloads: the manual load and this reload give two
        // onAdLoad lines, and the ad is ready again.
        dislike();
        assertEquals(0, MainActivity.mContainer.getChildCount());
        assertEquals(2, logs("NativeAd", "onAdLoad"));
        assertEquals(1, MainActivity.isBigNativeAdReady());
    }

    @Test
    public void bannerAndNativeAdShowAgainAfterARenderFailure() throws ReflectiveOperationException {
        MainActivity activity = startGame();
        MainActivity.showBanner(0);
        idle();
        // The render failure is fired by hand through the listener the app gave the SDK; the view
        // must go, the next show reloads and the one after shows.
        TTNativeExpressAd.ExpressAdInteractionListener banner = sdkListener(activity.bannerAd, "mTTAd");
        banner.onRenderFail(null, "render fail", 107);
        assertEquals(0, MainActivity.mContainer.getChildCount());
        MainActivity.showBanner(0);
        idle();
        MainActivity.showBanner(0);
        idle();
        assertEquals(AdStatus.APPEAR, activity.bannerAd.adStatus);
        assertEquals(1, MainActivity.mContainer.getChildCount());

        MainActivity.showBigNativeAd(0);
        idle();
        TTNativeExpressAd.ExpressAdInteractionListener nativeAd = sdkListener(activity.nativeAd, "mTTAd");
        // The native ad must recover the same way: removed on failure, reloaded by the first show,
        // shown by the second.
        nativeAd.onRenderFail(null, "render fail", 107);
        assertEquals(0, MainActivity.mContainer.getChildCount());
        MainActivity.showBigNativeAd(0);
        idle();
        MainActivity.showBigNativeAd(0);
        idle();
        assertEquals(AdStatus.APPEAR, activity.nativeAd.adStatus);
        assertEquals(1, MainActivity.mContainer.getChildCount());
    }

    @Test
    public void rewardedVideoPlaysOnceRewardsAndReloads() throws ReflectiveOperationException {
        // With no reward id the startup load fails, so playVideo can reward nothing.
        AdConfig.REWARD_VIDEO_ID = null;
        MainActivity activity = startGame();
        MainActivity.playVideo();
        idle();
        assertEquals(0, logs("Unity", "SochoSdk.WatchVideoSuccess"));

        AdConfig.REWARD_VIDEO_ID = "901121543";
        MainActivity.loadVideo();
        idle();
        TTRewardVideoAd.RewardAdInteractionListener reward = sdkListener(field(activity, "rewardVideoAd"), "mttRewardVideoAd");
        // A failed verify must not reward.
        reward.onRewardVerify(false, 0, "", 2001, "verify failed");
        assertEquals(0, logs("Unity", "SochoSdk.WatchVideoSuccess"));
        MainActivity.playVideo();
        MainActivity.playVideo();
        idle();
        assertEquals(1, logs("Unity", "SochoSdk.WatchVideoSuccess"));
        // the second play found no ad and loaded one, and the close loaded another
        assertEquals(3, logs("RewardVideoAd", "onRewardVideoAdLoad"));

        // The close loaded another ad, so a third play rewards again, two in all.
        MainActivity.playVideo();
        idle();
        assertEquals(2, logs("Unity", "SochoSdk.WatchVideoSuccess"));
    }

    @Test
    public void fullScreenAndInterstitialShowTheirAdsAndReload() {
        // The interstitial id is null during startup, so the first two calls find no ad: no show,
        // and two loads once idled.
        AdConfig.NEW_INTERSTITIAL_ID = null;
        startGame();
        AdConfig.NEW_INTERSTITIAL_ID = "901121516";
        MainActivity.playFullVideo();
        MainActivity.showInterstitialAd();
        assertEquals(0, logs("FullScreenVideo", "FullVideoAd show"));
        idle();
        assertEquals(2, logs("FullScreenVideo", "onFullScreenVideoAdLoad"));

        // Three show calls are expected to give two shows and two closes in all, with loads rising
        // from 2 to 4.
        MainActivity.playFullVideo();
        MainActivity.playFullVideo();
        MainActivity.showInterstitialAd();
        idle();
        assertEquals(2, logs("FullScreenVideo", "FullVideoAd show"));
        assertEquals(2, logs("FullScreenVideo", "FullVideoAd close"));
        assertEquals(4, logs("FullScreenVideo", "onFullScreenVideoAdLoad"));

        MainActivity.loadInterstitialAd();
        // After an explicit load, showNewInterstitialAd gives the third show.
        MainActivity.showNewInterstitialAd();
        idle();
        assertEquals(3, logs("FullScreenVideo", "FullVideoAd show"));
    }

    @Test
    public void withoutOnlyPangolinAdsGoThroughTheGameSdk() {
        // With ONLY_PANGOLIN false the ad calls go through the game SDK, which logs one reward and
        // two full-screen successes here.
        AdConfig.ONLY_PANGOLIN = false;
        startGame();
        MainActivity.playVideo();
        MainActivity.playFullVideo();
        MainActivity.showInterstitialAd();
        idle();
        assertEquals(1, logs("Unity", "SochoSdk.WatchVideoSuccess"));
        assertEquals(2, logs("FullScreenVideo", "OnFullScreenSuccess"));

        // before the game SDK has answered its init, the ad service refuses
        MainActivity.sdkInit();
        // Calling sdkInit again puts the service back into waiting, so this play is expected to
        // log one failure and no new reward.
        MainActivity.playVideo();
        idle();
        assertEquals(1, logs("RewardVideoAd", "OnRewardFailed"));
        assertEquals(1, logs("Unity", "SochoSdk.WatchVideoSuccess"));
    }

    @Test
    public void inGamePrivacyShowsTheCompanyAndBackDismisses() {
        startGame();
        MainActivity.showPrivacyInGame();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof ProtocolDialogInGame);
        assertTrue(dialog.isShowing());
        String content = ((TextView) dialog.findViewById(R.id.protocol_center_content)).getText().toString();
        assertTrue(content.contains("蓝维泽网络科技有限公司"));
        // The dialog's own back button must dismiss it.
        dialog.findViewById(R.id.base_backBtn).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void quitCancelOnlyDismisses() {
        MainActivity activity = startGame();
        MainActivity.quitGame();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("确认退出？", shadowOf(dialog).getTitle().toString());
        // The negative button only dismisses; the activity keeps running.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());
    }
}
