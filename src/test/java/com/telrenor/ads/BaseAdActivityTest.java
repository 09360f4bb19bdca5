/*
 * Robolectric tests of BaseAdActivity through a minimal subclass. Each test starts AdScreen,
 * drains the main looper and checks what happens under the test runtime, where ad loads end in no
 * fill. Tests that change static RemoteConfigManager values restore them in finally, because those
 * statics outlive each test. Retries are checked by asking the owner's private handler whether its
 * retry Runnable is queued.
 */
package com.telrenor.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.android.gms.ads.AdSize;
import com.telrenor.component.RemoteConfigManager;
import com.telrenor.utils.Action;
import com.telrenor.utils.MenuOption;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class BaseAdActivityTest {
    /** A screen with the ad footer, flagged as the gallery flags itself. */
    public static class AdScreen extends BaseAdActivity {
        public AdScreen() {
            bannerEnabled = true;
            adsEnabled = true;
            exitPromptEnabled = true;
        }

        @Override
        protected void initLayout() {
            LinearLayout root = new LinearLayout(this);
            FrameLayout footer = new FrameLayout(this);
            footer.setId(R.id.adFooter);
            footer.setVisibility(View.GONE);
            Button image = new Button(this);
            image.setId(R.id.adImage);
            image.setVisibility(View.GONE);
            root.addView(footer);
            root.addView(image);
            setContentView(root);
        }
    }

    /**
     * The action sets ran[0], and tests read it to see whether the action was called.
     */
    private final boolean[] ran = new boolean[1];
    private final Action action = () -> ran[0] = true;

    /**
     * Idling after setup lets work posted during the activity's start, such as ad loads and their
     * failures, finish before anything is asserted.
     */
    private AdScreen start() {
        AdScreen screen = Robolectric.buildActivity(AdScreen.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return screen;
    }

    @Test
    public void actionBehindInterstitialRunsWhenNoAdIsReady() {
        // No interstitial is ready, so runAction must call the action at once rather than hold it.
        start().runAction(action);
        assertTrue(ran[0]);
    }

    @Test
    public void footerShowsPlaceholderImageAdWhenNoBannerLoads() {
        AdScreen screen = start();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.adFooter).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.adImage).getVisibility());
        assertFalse(screen.bannerLoaded);
    }

    @Test
    public void confirmDialogShowsMessageAndPositiveButtonRunsAction() {
        // The title becomes the dialog message; the primary action must run only on the positive
        // click.
        start().showConfirmDialog(new MenuOption() {
            public String getTitle() { return "Delete this picture?"; }
            public String getSubtitle() { return "OK"; }
            public String getLabel() { return "Cancel"; }
            public Action getPrimaryAction() { return action; }
            public Action getSecondaryAction() { return null; }
            public boolean isVisible() { return true; }
            public boolean isEnabled() { return true; }
        });
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Delete this picture?", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // Checked before the click, so an action that ran as the dialog was shown fails here.
        assertFalse(ran[0]);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ran[0]);
    }

    /** Whether owner has queued retry on its handler, as it does once a load is answered "no fill". */
    private static boolean queued(Object owner, Runnable retry) {
        // Handler.hasCallbacks needs API level 29 or above in the runtime the tests use.
        return ReflectionHelpers.<Handler>getField(owner, "handler").hasCallbacks(retry);
    }

    @Test
    public void theInterstitialAsksForAnAdAndTriesAgainAfterNoFill() {
        // The field is read by reflection; start has already idled, so the failed load has queued
        // its retry.
        AdMobInterstitial interstitial = ReflectionHelpers.getField(start(), "admobInterstitial");
        assertTrue(queued(interstitial, interstitial.retryRunnable));
    }

    @Test
    public void theNativeBannerAsksForAnAdAndTriesAgainAfterNoFill() {
        NativeAdController banner = ReflectionHelpers.getField(start(), "nativeAdManager");
        assertTrue(queued(banner, banner.loadRunnable));
    }

    @Test
    public void aFacebookNativeAdIsAskedForAndDroppedAfterNoFill() {
        // A controller built by hand and started with adType 1 takes the Facebook path; after no
        // fill its pending ad is cleared and a reload is queued.
        NativeAdController controller = new NativeAdController(start());
        AdConfig config = new AdConfig();
        config.adType = 1;
        controller.start(config);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(controller.pendingFacebookAd);
        assertTrue(queued(controller, controller.loadRunnable));
    }

    @Test
    public void theAdMobBannerHasItsSizeAndAsksForAnAd() {
        int frequency = RemoteConfigManager.bannerFrequency;
        // Frequency 0 makes start create the AdMob banner that the test reads back; finally
        // restores the shared static.
        RemoteConfigManager.bannerFrequency = 0;
        try {
            AdScreen screen = start();
            assertSame(AdSize.SMART_BANNER, screen.admobBanner.getAdSize());
            assertTrue(queued(screen, screen.admobRetryRunnable));
        } finally {
            RemoteConfigManager.bannerFrequency = frequency;
        }
    }

    @Test
    public void theFacebookBannerAndInterstitialAskForAds() {
        int frequency = RemoteConfigManager.bannerFrequency, network = RemoteConfigManager.bannerNetwork;
        int interstitials = RemoteConfigManager.interstitialCount;
        RemoteConfigManager.bannerFrequency = 0;
        // With these three values, start creates the Facebook banner and interstitial that the
        // test reads back.
        RemoteConfigManager.bannerNetwork = 1;
        RemoteConfigManager.interstitialCount = 2;
        try {
            AdScreen screen = start();
            FacebookInterstitial interstitial = ReflectionHelpers.getField(screen, "facebookInterstitial");
            assertTrue(queued(screen, screen.facebookRetryRunnable));
            assertTrue(queued(interstitial, interstitial.retryRunnable));
        } finally {
            RemoteConfigManager.bannerFrequency = frequency;
            RemoteConfigManager.bannerNetwork = network;
            RemoteConfigManager.interstitialCount = interstitials;
        }
    }
}
