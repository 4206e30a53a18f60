/*
 * Checks the two loaders that fill app settings from outside. The IP lookup is answered by a mock
 * server that is reached through the JVM proxy properties. The remote config reply is read from a
 * temporary file named by a system property. Both write into the ServerManager singleton and
 * static fields of AdSdk, which persist between tests. So the test sets a fresh IpInfo before the
 * lookup and compares against a saved value where a field may be left over.
 */
package com.ralvivex.app.ltprovpn.location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import app.ads.AdSdk;
import app.ads.ProbabilityGate;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

@RunWith(RobolectricTestRunner.class)
public class ConfigFetcherTest {

    @Test
    public void ipLookupFillsIpInfoAndKeepsItOnFailedStatus() throws Exception {
        MockWebServer server = new MockWebServer();
        server.enqueue(new MockResponse().setBody("{\"status\":\"success\",\"country\":\"Canada\","
                + "\"countryCode\":\"CA\",\"city\":\"Toronto\",\"lat\":43.7,\"query\":\"10.0.0.9\"}"));
        server.enqueue(new MockResponse().setBody("{\"status\":\"fail\",\"country\":\"X\"}"));
        server.start();
        // setProperty returns the previous value, which is kept so restore can put it back, or
        // clear it, in finally.
        String proxyHost = System.setProperty("http.proxyHost", "127.0.0.1");
        String proxyPort = System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
        try {
            ServerManager.getInstance().ipInfo = new IpInfo();
            ConfigFetcher.getInstance().fetchIpInfo();
            // Through a proxy the request line carries the absolute URI, which shows the lookup
            // asked for the expected endpoint.
            assertEquals("GET http://ip-api.com/json HTTP/1.1",
                    server.takeRequest(5, TimeUnit.SECONDS).getRequestLine());
            // The fetch answers asynchronously, so this waits for the singleton's reference to
            // change from the blank IpInfo set above.
            IpInfo info = awaitNewIpInfo(ServerManager.getInstance().ipInfo);
            assertEquals("Canada", info.country);
            assertEquals("CA", info.countryCode);
            assertEquals("Toronto", info.city);
            // The numeric lat in the reply arrives as the string "43.7", and region, absent from
            // the reply, keeps the value asserted here.
            assertEquals("43.7", info.lat);
            assertEquals("Unkonw", info.region);
            assertEquals("10.0.0.9", info.query);

            ConfigFetcher.getInstance().fetchIpInfo();
            server.takeRequest(5, TimeUnit.SECONDS);
            // A failed status leaves no new object to wait for, so a fixed pause gives the handler
            // time before the check that the same IpInfo is kept.
            Thread.sleep(500);
            assertSame(info, ServerManager.getInstance().ipInfo);
        } finally {
            server.shutdown();
            restore("http.proxyHost", proxyHost);
            restore("http.proxyPort", proxyPort);
        }
    }

    private static void restore(String key, String value) {
        if (value == null) {
            System.clearProperty(key);
        } else {
            System.setProperty(key, value);
        }
    }

    /**
     * Polls every 100 ms up to 50 times, about 5 s, and returns whatever is there then; if the
     * reference never changed, the caller's asserts fail on the old object.
     */
    private static IpInfo awaitNewIpInfo(IpInfo old) throws InterruptedException {
        for (int i = 0; i < 50 && ServerManager.getInstance().ipInfo == old; i++) {
            Thread.sleep(100);
        }
        return ServerManager.getInstance().ipInfo;
    }

    @Test
    public void remoteConfigFromFileSetsServersWeightsAndAdSwitches() throws Exception {
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        int admobBackdropPercent = AdSdk.admobBackdropPercent;
        fetch(controller.get(), "{\"nodelist\":{\"val\":\"[{\\\"c\\\":\\\"us\\\",\\\"i\\\":\\\"127.0.0.1\\\","
                + "\\\"p\\\":\\\"1194\\\"}]\"},\"aint_mval\":0,\"fna_mval\":500,\"amms_val\":101,"
                + "\"fbms_val\":30,\"mul_mode\":2,\"m_isint\":0,\"m_isop\":7,\"m_adenable\":0,"
                + "\"m_timedff\":60,\"m_listtp\":4,\"m_ismskorg\":1,\"m_chkmul\":40}");

        ServerInfo server = ServerManager.getInstance().randomServer("");
        assertEquals("127.0.0.1", server.host);
        assertEquals("1194", server.port);
        // An AdMob interstitial weight of 0 always picks Facebook (0).
        for (int i = 0; i < 5; i++) {
            assertEquals(0, ProbabilityGate.getInstance().chooseInterstitial());
        }
        // amms_val is 101 here, yet the field keeps the value saved before the fetch; the other
        // asserts match reply values fbms_val 30, mul_mode 2, m_isint 0, m_isop 7, m_adenable 0,
        // m_ismskorg 1, m_chkmul 40 and m_timedff 60.
        assertEquals(admobBackdropPercent, AdSdk.admobBackdropPercent);
        assertEquals(30, AdSdk.fbBackdropPercent);
        assertEquals(2, AdSdk.cycleIndex);
        assertFalse(AdSdk.interstitialEnabled);
        assertTrue(AdSdk.appOpenEnabled);
        assertFalse(AdSdk.adsEnabled);
        assertTrue(AdSdk.maskOrganic);
        assertEquals(40, AdSdk.maskPercent);
        assertEquals(60L, ServerManager.getInstance().timeoutSeconds);
        String self = RuntimeEnvironment.getApplication().getPackageName();
        // After this reply the allowed-package list ends with this app's own package.
        assertEquals(self, ServerManager.getInstance().allowedPackages
                .get(ServerManager.getInstance().allowedPackages.size() - 1));
        assertFalse(ServerManager.getInstance().allowedPackages.contains("com.facebook.katana"));

        // Only defaults besides a Facebook native weight of 0, which always picks AdMob (1).
        fetch(controller.get(), "{\"fna_mval\":0}");
        for (int i = 0; i < 5; i++) {
            assertEquals(1, ProbabilityGate.getInstance().chooseNative());
        }
        // Keys missing from the second reply fall back to defaults rather than keeping the first
        // reply's values: 30 becomes 50 and 60 becomes 900.
        assertEquals(50, AdSdk.fbBackdropPercent);
        assertEquals(900L, ServerManager.getInstance().timeoutSeconds);
        controller.pause().stop().destroy();
    }

    /** Has the app fetch a remote config whose reply is this JSON. */
    public static void fetch(Activity activity, String json) throws Exception {
        File file = File.createTempFile("remoteconfig", ".json");
        file.deleteOnExit();
        Files.write(file.toPath(), json.getBytes(StandardCharsets.UTF_8));
        System.setProperty("remoteconfig.file", file.getPath());
        try {
            // Idling before and after lets pending main-thread work finish and then runs what the
            // fetch posts, so the fields are set when this returns.
            shadowOf(Looper.getMainLooper()).idle();
            ServerManager.getInstance().fetchRemoteConfig(activity);
            shadowOf(Looper.getMainLooper()).idle();
        } finally {
            // Clearing the property keeps later fetches from reading this file.
            System.clearProperty("remoteconfig.file");
        }
    }
}
