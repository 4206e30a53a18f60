package com.ralvivex.app.ltprovpn;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;

import com.ralvivex.mgprovpn.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/**
 * Starts the app in Robolectric, its host here: Robolectric creates the Application that the
 * manifest names, then this starts the manifest's launcher activity and prints which of its states
 * shows. Run it with the README's start command; the test suite leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName())
                .asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        String state = "none";
        if (activity.findViewById(R.id.lu_wl_bg).getVisibility() == View.VISIBLE) {
            state = "welcome";
        } else if (activity.findViewById(R.id.lu_ld_bg).getVisibility() == View.VISIBLE) {
            state = "loading";
        } else if (activity.findViewById(R.id.lu_un_bg).getVisibility() == View.VISIBLE) {
            state = "un (a VPN connection is up)";
        }
        System.out.println("Application: " + app.getClass().getName());
        System.out.println("Launcher activity: " + launcher.getName() + ", state shown: " + state);
    }
}
