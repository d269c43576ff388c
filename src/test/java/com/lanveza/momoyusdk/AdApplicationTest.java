/*
 * Robolectric tests of how the application object fills the static AdConfig fields from the
 * manifest meta-data. The first test checks the values present after the app has started; the
 * second edits the meta-data bundle in place and calls getMetaData again to check the conversion
 * rules.
 */
package com.lanveza.momoyusdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AdApplicationTest {

    @Test
    public void onCreateCopiesTheManifestIntoAdConfig() {
        AdApplication app = (AdApplication) RuntimeEnvironment.getApplication();
        assertSame(app, AdApplication.getAppContext());
        assertEquals("5001121", AdConfig.APP_ID);
        assertEquals("901121516", AdConfig.NEW_INTERSTITIAL_ID);
        assertEquals("901121543", AdConfig.REWARD_VIDEO_ID);
        assertEquals("901121223", AdConfig.BANNER_ID);
        assertEquals("901121253", AdConfig.NATIVE_ID);
        assertEquals("示例游戏", AdConfig.APP_NAME);
        assertEquals("蓝维泽网络科技有限公司", AdConfig.PRIVACY_COMPANY_NAME);
        assertEquals("MOMOYU", AdConfig.SDK_TYPE);
        assertTrue(AdConfig.ONLY_PANGOLIN);
        assertTrue(AdConfig.DEBUG);
        assertFalse(AdConfig.NO_ADS);
    }

    @Test
    public void metaDataRules() {
        AdApplication app = (AdApplication) RuntimeEnvironment.getApplication();
        Bundle meta = shadowOf(app.getPackageManager())
                .getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData;
        // An integer under APP_ID is expected to give a null AdConfig.APP_ID rather than its
        // digits as text.
        meta.putInt("APP_ID", 5001121);
        // With both company keys removed, both fields are expected to fall back to the same
        // default text.
        meta.remove("COMPANY_NAME");
        meta.remove("PRIVACY_COMPANY_NAME");
        meta.putString("DEBUG", "DEBUG");
        app.getMetaData();
        assertNull(AdConfig.APP_ID);
        assertEquals("演示企业", AdConfig.COMPANY_NAME);
        assertEquals("演示企业", AdConfig.PRIVACY_COMPANY_NAME);
        assertFalse(AdConfig.DEBUG);

        // Calling getMetaData again on the same bundle shows that DEBUG is read anew on each call:
        // the value DEBUG gave false, this padded value gives true.
        meta.putString("DEBUG", " mydebug ");
        app.getMetaData();
        assertTrue(AdConfig.DEBUG);
    }
}
