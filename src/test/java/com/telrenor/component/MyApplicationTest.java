/*
 * Checks that the Application built by the Robolectric runtime is MyApplication and that, once its
 * failed remote config fetch has been handled, RemoteConfigManager holds its default values.
 */
package com.telrenor.component;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.telrenor.ids.ResourceIds;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MyApplicationTest {
    @Test
    public void startHoldsRemoteConfigDefaultsAfterTheFailedFetch() {
        Application app = RuntimeEnvironment.getApplication();
        // Idling lets the failed fetch's callback run on the main thread before the static values
        // are read.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(app instanceof MyApplication);
        assertNotNull(AnalyticsHelper.analytics);
        assertTrue(RemoteConfigManager.enableRateDialog);
        assertEquals(1, RemoteConfigManager.bannerFrequency);
        assertEquals(60000, RemoteConfigManager.intervalMillis);
        assertEquals(1000, RemoteConfigManager.adReloadDelay);
        assertEquals(20000, RemoteConfigManager.nativeBannerDelay);
        // The banner unit id default comes from a string resource, so it is compared with that
        // resource's value.
        assertEquals(app.getString(ResourceIds.banner_ad_unit_id), RemoteConfigManager.bannerAdUnitIdValue);
    }
}
