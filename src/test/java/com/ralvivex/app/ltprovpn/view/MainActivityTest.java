/*
 * Checks Main's rating banner, its drawer entries and its mode buttons while connected. The banner
 * is driven by RateTp in Mg_Data and the static flag ratePending. The drawer test installs a fake
 * mail app so the email entry has something to resolve. The connected test sets the shared
 * StatusLog state and restores it in finally. Started intents are read through
 * LuncherActivityTest's nextStarted, which skips the ad screen.
 */
package com.ralvivex.app.ltprovpn.view;

import static com.ralvivex.app.ltprovpn.view.LuncherActivityTest.click;
import static com.ralvivex.app.ltprovpn.view.LuncherActivityTest.close;
import static com.ralvivex.app.ltprovpn.view.LuncherActivityTest.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;

import com.ralvivex.app.ltprovpn.common.prefs.PrefsUtil;
import com.ralvivex.mgprovpn.R;
import com.valvavex.lib.core.ConnectionStatus;
import com.valvavex.lib.core.StatusLog;
import com.willy.ratingbar.ScaleRatingBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPackageManager;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /** RateTp 1 shows the banner at launch; below 4 stars submit only stores RateTp 2; 4 or more opens the store page. */
    @Test
    public void ratingBannerSubmitRules() {
        // RateTp 1 makes the banner show as soon as Main is set up.
        PrefsUtil.putInt(PrefsUtil.openPrefs("Mg_Data"), "RateTp", 1);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        View banner = activity.findViewById(R.id.rt_bg);
        assertEquals(View.VISIBLE, banner.getVisibility());
        // Clearing the intents started during setup lets the null check below see only what the
        // submit starts.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();

        ((ScaleRatingBar) activity.findViewById(R.id.rt_dg)).setRating(3);
        click(activity, R.id.rt_sb);
        assertEquals(View.GONE, banner.getVisibility());
        // A 3-star submit hides the banner, starts nothing and moves RateTp from 1 to 2.
        assertNull(nextStarted());
        assertEquals(2, PrefsUtil.getInt(PrefsUtil.openPrefs("Mg_Data"), "RateTp", 0));

        MainActivity.ratePending = true;
        // With ratePending set, a restart through onStart and onResume brings the banner back.
        controller.pause().stop().restart().start().resume();
        assertEquals(View.VISIBLE, banner.getVisibility());
        ((ScaleRatingBar) activity.findViewById(R.id.rt_dg)).setRating(4);
        click(activity, R.id.rt_sb);
        Intent store = nextStarted();
        // At 4 stars the submit opens the store page for this package, pinned to the store app's
        // package.
        assertEquals(Uri.parse("market://details?id=" + activity.getPackageName()), store.getData());
        assertEquals("com.android.vending", store.getPackage());

        // The drawer's rate entry shows the banner again, and the banner's close button hides it.
        click(activity, R.id.sys_rate_btn);
        assertEquals(View.VISIBLE, banner.getVisibility());
        click(activity, R.id.rt_cl);
        assertEquals(View.GONE, banner.getVisibility());
        close(controller);
    }

    @Test
    public void drawerEntriesStartTheirIntents() {
        ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        ComponentName mail = new ComponentName("org.example.mail", "org.example.mail.Compose");
        PackageInfo mailApp = new PackageInfo();
        mailApp.packageName = mail.getPackageName();
        // The fake mail app is installed with an activity answering mailto SENDTO and a launcher
        // filter, so the email entry's chooser can wrap an intent aimed at that component.
        pm.installPackage(mailApp);
        pm.addActivityIfNotPresent(mail);
        IntentFilter mailto = new IntentFilter(Intent.ACTION_SENDTO);
        mailto.addDataScheme("mailto");
        pm.addIntentFilterForActivity(mail, mailto);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        pm.addIntentFilterForActivity(mail, launcher);

        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        click(activity, R.id.main_menu_btn);
        DrawerLayout drawer = activity.findViewById(R.id.main_layout);
        // Idling and then calling computeScroll let the drawer's opening animation finish, so
        // isDrawerVisible reports the end state.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        drawer.computeScroll();
        assertTrue(drawer.isDrawerVisible(Gravity.START));

        click(activity, R.id.sys_about_btn);
        assertEquals(AboutActivity.class.getName(), nextStarted().getComponent().getClassName());
        click(activity, R.id.sys_faq_btn);
        Intent privacy = nextStarted();
        assertEquals(Intent.ACTION_VIEW, privacy.getAction());
        assertTrue(privacy.getDataString().startsWith("https://"));
        click(activity, R.id.sys_tell_btn);
        Intent share = nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        // Share and email both go through a chooser, and the real intent rides in EXTRA_INTENT.
        Intent shared = share.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, shared.getAction());
        // The shared text ends with the app's package name.
        assertTrue(shared.getStringExtra(Intent.EXTRA_TEXT).endsWith(activity.getPackageName()));
        click(activity, R.id.sys_email_btn);
        Intent email = nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, email.getAction());
        assertEquals(mail, ((Intent) email.getParcelableExtra(Intent.EXTRA_INTENT)).getComponent());
        click(activity, R.id.sys_rate_btn);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rt_bg).getVisibility());
        close(controller);
    }

    /** While connected a mode button highlights itself and shows the change mask for 1.5 s. */
    @Test
    public void modeButtonWhileConnectedShowsTheMask() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        try {
            // The connected state is set after setup, and the idle delivers it, which shows the
            // unlink button.
            StatusLog.updateState("CONNECTED", "", 0, ConnectionStatus.LEVEL_CONNECTED, null);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(View.VISIBLE, activity.findViewById(R.id.main_unlink_btn).getVisibility());

            click(activity, R.id.home_modebtn2);
            // The tapped button turns mg_off and the other turns mg_black.
            assertEquals(activity.getResources().getColor(R.color.mg_off),
                    ((TextView) activity.findViewById(R.id.home_modebtn2)).getCurrentTextColor());
            assertEquals(activity.getResources().getColor(R.color.mg_black),
                    ((TextView) activity.findViewById(R.id.home_modebtn1)).getCurrentTextColor());
            View mask = activity.findViewById(R.id.main_change_bg);
            assertEquals(View.VISIBLE, mask.getVisibility());
            // The mask hides once 1500 ms have passed.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
            assertEquals(View.GONE, mask.getVisibility());
        } finally {
            // Restoring not-connected and idling before close keeps StatusLog from carrying a
            // connection into later tests.
            StatusLog.updateState("NOPROCESS", "", 0, ConnectionStatus.LEVEL_NOTCONNECTED, null);
            shadowOf(Looper.getMainLooper()).idle();
            close(controller);
        }
    }
}
