/*
 * Sets up app-wide services and the ad networks when the process starts, then watches the whole
 * process lifecycle so that a return to the foreground can route the user through the launcher
 * activity. onCreate runs the setup after the base class has initialized. The setup registers this
 * object as a process lifecycle observer as its last step, so ON_START callbacks only arrive after
 * the ad SDK is initialized. The ad SDK's showing flag decides whether a foreground return
 * relaunches the launcher or only clears that flag.
 */
package com.ralvivex.app.ltprovpn;

import android.content.Intent;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import app.ads.AdSdk;
import com.valvavex.lib.core.ICSOpenVPNApplication;
import com.ralvivex.app.ltprovpn.common.AppContext;
import com.ralvivex.app.ltprovpn.location.ServerManager;
import com.ralvivex.app.ltprovpn.view.LuncherActivity;

public class MgApplication extends ICSOpenVPNApplication implements LifecycleObserver {

    public void initAdsAndServices(){
        AppContext.init(this.getApplicationContext());
        ServerManager.getInstance().init(this);

        String[] admobPrimary = {"ADMOB_AD_UNIT_ID_1", "ADMOB_AD_UNIT_ID_2",
                "ADMOB_AD_UNIT_ID_3"};
        String[] admobSecondary = {"ADMOB_AD_UNIT_ID_4", "ADMOB_AD_UNIT_ID_5",
                "ADMOB_AD_UNIT_ID_6"};
        // The third and fourth AdMob tiers get empty arrays rather than null.
        String[] admobThird = new String[0];
        String[] admobFourth = new String[0];
        String[] facebookPrimary = {"FACEBOOK_PLACEMENT_ID_1", "FACEBOOK_PLACEMENT_ID_2",
                "FACEBOOK_PLACEMENT_ID_3"};
        String[] facebookSecondary = {"FACEBOOK_PLACEMENT_ID_4", "FACEBOOK_PLACEMENT_ID_5",
                "FACEBOOK_PLACEMENT_ID_6"};
        String[] facebookThird = new String[0];
        AdSdk.setAdmobIds(admobPrimary, admobSecondary, admobThird, admobFourth);
        AdSdk.setFacebookIds(facebookPrimary, facebookSecondary, facebookThird);

        AdSdk.init(this);


        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);

    }

    public void onCreate() {
        super.onCreate();
        initAdsAndServices();

    }
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart() {
        try {
            // When an ad was showing as the app came back to the foreground, the flag is consumed
            // instead, so that return does not open the launcher a second time.
            if (!AdSdk.isAdShowing()) {
                Intent intent = new Intent(this, LuncherActivity.class);
                // Starting an activity from the Application context rather than from an Activity
                // requires FLAG_ACTIVITY_NEW_TASK.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            } else {
                AdSdk.setAdShowing(false);
            }
        } catch (Throwable e) {
        }
    }
}
