/*
 * Drives the launcher screen through its three states. It shows welcome when IsFirst in Mg_Data is
 * absent or true, loading on later runs, and the un state while a VPN connection is up. Each test
 * builds the activity with Robolectric, clicks through the shared helpers, advances the main
 * looper so delayed starts fire, and checks the next started intent. The helpers click,
 * nextStarted and close are reused by the other screen tests in this package.
 */
package com.ralvivex.app.ltprovpn.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.mglib.view.Mgadbr;
import com.ralvivex.app.ltprovpn.common.prefs.PrefsUtil;
import com.ralvivex.mgprovpn.R;
import com.valvavex.lib.core.ConnectionStatus;
import com.valvavex.lib.core.StatusLog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class LuncherActivityTest {

    /** First run: welcome, agree stores IsFirst=false and goes to Main after 3 s; the next run loads. */
    @Test
    public void welcomeAgreeThenLaterRunsLoad() {
        // Clearing Mg_Data removes IsFirst, whose default of true selects the welcome state.
        PrefsUtil.openPrefs("Mg_Data").edit().clear().commit();
        ActivityController<LuncherActivity> controller = Robolectric.buildActivity(LuncherActivity.class).setup();
        LuncherActivity activity = controller.get();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.lu_wl_bg).getVisibility());

        click(activity, R.id.lu_wl_surebtn);
        assertFalse(PrefsUtil.getBoolean(PrefsUtil.openPrefs("Mg_Data"), "IsFirst", true));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.lu_ld_bg).getVisibility());
        // The 3 s idle covers the delayed start of Main after agreeing; the later run waits 8 s on
        // the loading path.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertStartedMain(activity);
        close(controller);

        controller = Robolectric.buildActivity(LuncherActivity.class).setup();
        activity = controller.get();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.lu_ld_bg).getVisibility());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.lu_wl_bg).getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(8));
        assertStartedMain(activity);
        close(controller);
    }

    @Test
    public void welcomeLinksToThePolicyAndCloses() {
        PrefsUtil.openPrefs("Mg_Data").edit().clear().commit();
        ActivityController<LuncherActivity> controller = Robolectric.buildActivity(LuncherActivity.class).setup();
        LuncherActivity activity = controller.get();
        click(activity, R.id.lu_wl_pribtn);
        Intent policy = nextStarted();
        assertEquals(Intent.ACTION_VIEW, policy.getAction());
        assertTrue(policy.getDataString().startsWith("https://"));
        click(activity, R.id.lu_wl_closebtn);
        assertTrue(activity.isFinishing());
        // Closing the welcome screen leaves IsFirst unset, so the next run would show welcome
        // again.
        assertTrue(PrefsUtil.getBoolean(PrefsUtil.openPrefs("Mg_Data"), "IsFirst", true));
        close(controller);
    }

    /** While a VPN connection is up the launcher shows the "un" state, whose button closes it. */
    @Test
    public void connectedShowsTheUnState() {
        // The state is set before the activity is built so its setup sees a live connection;
        // finally puts back not-connected, since StatusLog is shared with every later test.
        StatusLog.updateState("CONNECTED", "", 0, ConnectionStatus.LEVEL_CONNECTED, null);
        try {
            ActivityController<LuncherActivity> controller = Robolectric.buildActivity(LuncherActivity.class).setup();
            LuncherActivity activity = controller.get();
            assertEquals(View.VISIBLE, activity.findViewById(R.id.lu_un_bg).getVisibility());
            assertEquals(View.INVISIBLE, activity.findViewById(R.id.lu_wl_bg).getVisibility());
            assertEquals(View.INVISIBLE, activity.findViewById(R.id.lu_ld_bg).getVisibility());
            click(activity, R.id.lu_un_btn);
            assertTrue(activity.isFinishing());
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(8));
            // After the un button nothing is started, even once the delays have passed.
            assertNull(nextStarted());
            close(controller);
        } finally {
            StatusLog.updateState("NOPROCESS", "", 0, ConnectionStatus.LEVEL_NOTCONNECTED, null);
        }
    }

    private static void assertStartedMain(LuncherActivity activity) {
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    /** The next started intent, passing over the blank screen that an interstitial puts up. */
    static Intent nextStarted() {
        Intent intent;
        do {
            // getNextStartedActivity removes each intent it returns, so the loop drops the ad
            // screen's intents and stops at the first other one or at null.
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        } while (intent != null && intent.getComponent() != null
                && intent.getComponent().getClassName().equals(Mgadbr.class.getName()));
        return intent;
    }

    static void click(android.app.Activity activity, int id) {
        activity.findViewById(id).performClick();
        // Idling after the click runs whatever the handler posted, so the asserts see its effect.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void close(ActivityController<?> controller) {
        controller.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Clearing leftover intents keeps starts from this activity's teardown out of the next
        // check.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
    }
}
