/*
 * Checks that each return of the app to the foreground starts the launcher screen, except the
 * first return after an ad was marked as showing. The process lifecycle provider is set up so that
 * ProcessLifecycleOwner sees activity starts and stops. Each round then builds and tears down one
 * activity, and the Application, registered as an observer of that owner, reacts to the start
 * event. Applications left by earlier tests in the same JVM are unregistered first, so only this
 * test's Application reacts.
 */
package com.ralvivex.app.ltprovpn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.lifecycle.ProcessLifecycleOwnerInitializer;

import app.ads.AdSdk;
import com.ralvivex.app.ltprovpn.view.AccActivity;
import com.ralvivex.app.ltprovpn.view.LuncherActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    /** Each foreground return sends ON_START; the launcher opens, except once right after an ad. */
    @Test
    public void foregroundOpensLauncherExceptOnceAfterAnAd() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        dropEarlierApplications(app);
        // Installing the initializer provider hooks ProcessLifecycleOwner into activity callbacks;
        // without it no ON_START reaches the Application.
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class, "com.ralvivex.mgprovpn.lifecycle-process");
        AdSdk.setAdShowing(false);

        toForegroundAndBack();
        assertEquals(LuncherActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        AdSdk.setAdShowing(true);
        toForegroundAndBack();
        // With the ad flag set, nothing opens and the flag is consumed, so the third round opens
        // the launcher again.
        assertNull(shadowOf(app).getNextStartedActivity());
        assertFalse(AdSdk.isAdShowing());

        toForegroundAndBack();
        assertEquals(LuncherActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    private static void toForegroundAndBack() {
        ActivityController<AccActivity> controller = Robolectric.buildActivity(AccActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        controller.pause().stop().destroy();
        // The one-second idle lets the process owner's delayed stop event go out, so the next
        // round counts as a fresh return to the foreground.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /**
     * ProcessLifecycleOwner lives as long as the JVM, so the Applications of earlier tests stay
     * registered with it; in a real process there is only one.
     */
    private static void dropEarlierApplications(Application app) throws Exception {
        LifecycleRegistry registry = (LifecycleRegistry) ProcessLifecycleOwner.get().getLifecycle();
        Field map = LifecycleRegistry.class.getDeclaredField("mObserverMap");
        map.setAccessible(true);
        List<LifecycleObserver> earlier = new ArrayList<>();
        // Observers are collected first and removed afterwards, because removing them while
        // walking the registry's own map would change the map mid-iteration.
        for (Object entry : (Iterable<?>) map.get(registry)) {
            Object observer = ((Map.Entry<?, ?>) entry).getKey();
            if (observer instanceof MgApplication && observer != app) {
                earlier.add((LifecycleObserver) observer);
            }
        }
        for (LifecycleObserver observer : earlier) {
            registry.removeObserver(observer);
        }
    }
}
