/*
 * Robolectric tests of the launch screen: its notice texts and layout in each orientation, the
 * consent dialog shown on first start, what agreeing or cancelling does, and the OAID link in the
 * dialog text. Consent is kept in shared preferences named by AdConfig.PACKAGE_NAME, so a second
 * activity built in the same test sees the first one's answer. Delayed steps are checked by idling
 * the main looper for exact durations, which pins the start of MainActivity to two seconds after
 * agreeing.
 */
package com.lanveza.momoyusdk;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class GongGaoActivityTest {

    /**
     * Intent action of the OAID settings screen; the last test registers a resolver for it to
     * switch the link from the alert to a launch.
     */
    private static final String OAID_ACTION = "com.huawei.hms.action.OAID_SETTING";

    private static String text(GongGaoActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Moves the paused main looper on by exactly millis and returns the next started activity, or
     * null if none yet; two calls add up, so 1999 then 1 reaches the 2000 ms mark.
     */
    private static Intent nextActivityAfter(GongGaoActivity activity, long millis) {
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(millis));
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void noticeScreenShowsCompanyRuanZhuAndGameName() {
        ActivityController<GongGaoActivity> controller = Robolectric.buildActivity(GongGaoActivity.class).create();
        GongGaoActivity activity = controller.get();
        // The assertions pin needStatistics to the lifecycle: with true it answers true before the
        // first start and false after it; with false it answers true after the first start and
        // false after a stop and restart.
        assertTrue(activity.needStatistics(true));
        controller.start();
        assertFalse(activity.needStatistics(true));
        assertTrue(activity.needStatistics(false));
        controller.stop().start();
        assertFalse(activity.needStatistics(false));

        assertEquals("蓝维泽游戏", text(activity, R.id.comp_name));
        assertEquals("软著号: 2021SR0123456", text(activity, R.id.ruanzhu_no));
        assertEquals("游戏名：示例游戏", text(activity, R.id.game_name));
        assertEquals(LinearLayout.VERTICAL, ((LinearLayout) activity.findViewById(R.id.ruanzhu_no).getParent()).getOrientation());
        // Back is expected to be consumed without finishing, so the notice screen cannot be left
        // with the back key.
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertFalse(activity.isFinishing());

        // With an empty registration number the game-name text is expected in the ruanzhu_no view
        // and game_name stays empty.
        AdConfig.RUAN_ZHU_NO = "";
        activity = Robolectric.buildActivity(GongGaoActivity.class).setup().get();
        assertEquals("游戏名：示例游戏", text(activity, R.id.ruanzhu_no));
        assertEquals("", text(activity, R.id.game_name));
    }

    @Test
    @Config(qualifiers = "land")
    public void landscapeTakesTheLandscapeLayout() {
        // The land qualifier makes the activity take the layout whose text row is horizontal.
        GongGaoActivity activity = Robolectric.buildActivity(GongGaoActivity.class).setup().get();
        assertEquals(LinearLayout.HORIZONTAL, ((LinearLayout) activity.findViewById(R.id.ruanzhu_no).getParent()).getOrientation());
        assertEquals("蓝维泽游戏", text(activity, R.id.comp_name));
    }

    @Test
    public void agreeStoresConsentAndOpensMainActivityAfterTwoSeconds() {
        GongGaoActivity activity = Robolectric.buildActivity(GongGaoActivity.class).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // With no stored consent the first start shows a ProtocolDialog, whose text must carry the
        // privacy company name from the manifest and not the other name checked.
        assertTrue(dialog instanceof ProtocolDialog);
        String content = ((TextView) dialog.findViewById(R.id.protocol_center_content)).getText().toString();
        assertTrue(content.contains("蓝维泽网络科技有限公司"));
        assertFalse(content.contains("示例工作室"));

        ((ProtocolDialog) dialog).getOkBtn().performClick();
        assertFalse(dialog.isShowing());
        // Agreeing closes the dialog and stores 1 under the package-name key; nothing starts at
        // 1999 ms, MainActivity starts at 2000 ms and the launcher then finishes.
        assertEquals(1, activity.getSharedPreferences(AdConfig.PACKAGE_NAME, 0).getInt(AdConfig.PACKAGE_NAME, 0));
        assertNull(nextActivityAfter(activity, 1999));
        assertEquals(MainActivity.class.getName(), nextActivityAfter(activity, 1).getComponent().getClassName());
        assertTrue(activity.isFinishing());

        // a later launch skips the dialog
        activity = Robolectric.buildActivity(GongGaoActivity.class).create().get();
        // The latest dialog is still the first one, so the second launch showed no dialog, yet it
        // still waits the same two seconds.
        assertSame(dialog, ShadowDialog.getLatestDialog());
        assertNull(nextActivityAfter(activity, 1999));
        assertEquals(MainActivity.class.getName(), nextActivityAfter(activity, 1).getComponent().getClassName());
    }

    @Test
    public void cancelFinishesWithoutMainActivity() {
        GongGaoActivity activity = Robolectric.buildActivity(GongGaoActivity.class).setup().get();
        ((ProtocolDialog) ShadowDialog.getLatestDialog()).getCancelBtn().performClick();
        // Cancel finishes at once; five seconds of idling show no delayed start, and the consent
        // value stays 0.
        assertTrue(activity.isFinishing());
        assertNull(nextActivityAfter(activity, 5000));
        assertEquals(0, activity.getSharedPreferences(AdConfig.PACKAGE_NAME, 0).getInt(AdConfig.PACKAGE_NAME, 0));
    }

    @Test
    public void oaidLinkOpensTheSettingOrShowsTheAlert() {
        GongGaoActivity activity = Robolectric.buildActivity(GongGaoActivity.class).setup().get();
        TextView content = ShadowDialog.getLatestDialog().findViewById(R.id.protocol_center_content);
        Spanned text = (Spanned) content.getText();
        // The dialog text must carry exactly one ClickableSpan, and it must cover the OAID
        // settings words.
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        assertEquals(1, links.length);
        assertEquals("OAID设置", text.subSequence(text.getSpanStart(links[0]), text.getSpanEnd(links[0])).toString());

        // With nothing resolving the OAID action, the link shows an alert with the alert_content
        // string and starts no activity.
        links[0].onClick(content);
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(alert.isShowing());
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.alert_content), shadowOf(alert).getMessage().toString());
        assertNull(shadowOf(activity).getNextStartedActivity());

        ResolveInfo setting = new ResolveInfo();
        setting.activityInfo = new android.content.pm.ActivityInfo();
        setting.activityInfo.packageName = "com.huawei.hwid";
        setting.activityInfo.name = "OaidSetting";
        // Once the package manager resolves the action for that package, the same link starts the
        // settings intent instead.
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(OAID_ACTION).setPackage("com.huawei.hwid"), setting);
        links[0].onClick(content);
        assertEquals(OAID_ACTION, shadowOf(activity).getNextStartedActivity().getAction());
    }
}
