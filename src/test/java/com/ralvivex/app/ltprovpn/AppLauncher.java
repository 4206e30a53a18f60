package com.ralvivex.app.ltprovpn;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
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
 * manifest names, then this installs the manifest's content providers, starts its launcher
 * activity and prints which of its states shows and what the app opened on coming to the
 * foreground. Run it with the README's start command; the test suite leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Android installs every content provider that the manifest declares when the process
        // starts; Robolectric installs none, so this does that part of the host.
        ProviderInfo[] providers = app.getPackageManager()
                .getPackageInfo(app.getPackageName(), PackageManager.GET_PROVIDERS).providers;
        if (providers != null) {
            for (ProviderInfo provider : providers) {
                Robolectric.buildContentProvider(Class.forName(provider.name)
                        .asSubclass(ContentProvider.class)).create(provider);
            }
        }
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
        Intent opened = shadowOf(app).getNextStartedActivity();
        System.out.println("Opened when the app came to the foreground: "
                + (opened == null ? "nothing" : opened.getComponent().getClassName()));
    }
}
