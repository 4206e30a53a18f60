package app.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.ralvivex.app.ltprovpn.location.ConfigFetcherTest;
import com.ralvivex.app.ltprovpn.view.MainActivity;
import com.ralvivex.mgprovpn.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

/**
 * The ad SDK as MgApplication starts it: the deferred init loads the ads on the main looper.
 */
@RunWith(RobolectricTestRunner.class)
public class AdSdkTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        AdSdk.adsEnabled = true;
        AdSdk.interstitialEnabled = true;
        AdSdk.nativeEnabled = true;
        AdSdk.maskOrganic = false;
        AdSdk.maskCheckEnabled = false;
        AdSdk.maskOnClick = false;
        AdSdk.organic = false;
        AdSdk.admobBackdropPercent = -1;
        AdSdk.fbBackdropPercent = -1;
    }

    private void installFromPlayAndInit() {
        app.getPackageManager().setInstallerPackageName(app.getPackageName(), "com.android.vending");
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void interstitialGatePicksNetworkByReadinessAndCycleIndex() {
        installFromPlayAndInit();
        assertTrue(AdManager.getInstance().isInterstitialReady());
        assertTrue(FbAds.getInstance().isInterstitialLoaded());

        // Both ready: cycleIndex 2 always shows AdMob.
        AdSdk.cycleIndex = 2;
        InterstitialGate.getInstance().show("t");
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(AdManager.getInstance().isInterstitialReady());
        assertTrue(FbAds.getInstance().isInterstitialLoaded());

        // Only Facebook ready: it shows whatever the cycleIndex.
        InterstitialGate.getInstance().show("t");
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(FbAds.getInstance().isInterstitialLoaded());

        // Both ready again: cycleIndex 1 always shows Facebook.
        AdManager.getInstance().loadInterstitial();
        FbAds.getInstance().loadInterstitialAd();
        shadowOf(Looper.getMainLooper()).idle();
        AdSdk.cycleIndex = 1;
        InterstitialGate.getInstance().show("t");
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(FbAds.getInstance().isInterstitialLoaded());
        assertTrue(AdManager.getInstance().isInterstitialReady());
    }

    /**
     * Main shows a native banner; once native ads are switched off after another has loaded,
     * Main's resume shows nothing and keeps its ad.
     */
    @Test
    public void mainShowsNativeBannerAndKeepsItWhenNativeAdsAreSwitchedOff() throws Exception {
        installFromPlayAndInit();
        // The native ads load two seconds after init.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        AdSdk.cycleIndex = 2;
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        ViewGroup container = controller.get().findViewById(R.id.main_ad_bg);
        assertEquals(1, container.getChildCount());
        UnifiedNativeAdView adView = (UnifiedNativeAdView) container.getChildAt(0);
        assertTrue(((TextView) adView.getHeadlineView()).getText().toString().startsWith("ADMOB_AD_UNIT_ID_"));

        // The next native ad loads a second after the first is taken.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        ConfigFetcherTest.fetch(controller.get(), "{\"m_isna\":0,\"mul_mode\":2}");
        assertFalse(AdSdk.nativeEnabled);
        assertTrue(AdManager.getInstance().canShowNative());
        controller.pause().stop();
        // About, Link and the launcher set this when they send the user back to Main.
        MainActivity.adPending = true;
        controller.restart().start().resume();
        assertEquals(1, container.getChildCount());
        assertSame(adView, container.getChildAt(0));
        controller.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void shouldShowAdKeepsDailyClickLimitAndMasks() {
        installFromPlayAndInit();
        AdManager ads = AdManager.getInstance();
        assertTrue(ads.shouldShowAd());
        for (int i = 0; i < 3; i++) {
            ads.recordAdClick();
        }
        assertTrue(ads.shouldShowAd());
        ads.recordAdClick();
        assertFalse(ads.shouldShowAd());

        AdPrefs.setAdClickNum(app, 0);
        AdSdk.organic = true;
        AdSdk.maskOrganic = true;
        assertFalse(ads.shouldShowAd());
        AdSdk.maskOrganic = false;
        assertTrue(ads.shouldShowAd());

        // The installer mask applies only to the configured installer type.
        AdSdk.maskCheckEnabled = true;
        AdSdk.maskPercent = 100;
        AdSdk.maskInstallerType = AdSdk.installSource + 1;
        assertTrue(ads.shouldShowAd());
        AdSdk.maskInstallerType = AdSdk.installSource;
        assertFalse(ads.shouldShowAd());
        AdSdk.maskCheckEnabled = false;
        AdSdk.maskOnClick = true;
        AdSdk.maskPercent = -1;
        assertTrue(ads.shouldShowAd());
        AdSdk.maskPercent = 100;
        assertFalse(ads.shouldShowAd());
    }

    @Test
    public void referrerSetsInstallerTypeAndOrganic() {
        AdSdk.onReferrerReceived("utm_source=partner&utm_campaign=x");
        assertEquals(3, AdSdk.installSource);
        assertFalse(AdSdk.organic);
        AdSdk.onReferrerReceived("utm_source=google-play&utm_medium=organic");
        assertEquals(2, AdSdk.installSource);
        assertTrue(AdSdk.organic);
        assertTrue(AdPrefs.isOrganic(app));
        AdSdk.onReferrerReceived("adsplayload=1");
        assertEquals(1, AdSdk.installSource);
        assertEquals(1, AdPrefs.getInstallerType(app));
    }

    @Test
    public void nonPlayInstallClearsAdIdsAndAShowReloadsOnceRetriesRunOut() {
        // Shows and so drops an AdMob interstitial that an earlier test left loaded.
        AdManager.getInstance().showInterstitial();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(AdManager.getInstance().isInterstitialReady());
        assertFalse(FbAds.getInstance().isInterstitialLoaded());

        // Once the Facebook retries have run out, a show request starts a fresh load.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(3));
        AdSdk.setFacebookIds(new String[]{"FB_INT"}, new String[]{"FB_NA"}, null);
        InterstitialGate.getInstance().show("t");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(FbAds.getInstance().isInterstitialLoaded());
    }
}
