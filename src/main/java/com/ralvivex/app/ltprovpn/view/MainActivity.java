/*
 * Runs the main screen that starts and stops a VPN tunnel and shows its progress by switching
 * between three alternative button views. connectVpn fills ServerManager's config template with a
 * random server's host and port, parses it into a profile, saves it through VpnManager and
 * launches StartSev with that profile's UUID. Progress returns through StatusLog's state callback:
 * onStateChanged maps each level onto ConnectState, and setConnectState turns that into
 * visibility, a one-time link screen and an auto-disconnect timer. The service binding and the
 * StatusLog callbacks are added in onResumeVpn and removed in onPauseVpn. The screen also hosts
 * the drawer actions, a rating banner and ad placements.
 */
package com.ralvivex.app.ltprovpn.view;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

import androidx.drawerlayout.widget.DrawerLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valvavex.lib.VpnProfile;
import com.valvavex.lib.StartSev;
import com.valvavex.lib.core.ConfigParser;
import com.valvavex.lib.core.ConnectionStatus;
import com.valvavex.lib.core.SerService;
import com.valvavex.lib.core.StatusLog;
import com.valvavex.lib.core.VpnManager;
import com.valvavex.lib.core.VpnServiceApi;
import com.ralvivex.app.ltprovpn.location.ServerInfo;
import com.ralvivex.app.ltprovpn.location.ServerManager;
import com.ralvivex.app.ltprovpn.viewbase.BaseActivity;
import com.ralvivex.app.ltprovpn.viewbase.Mg_FilletFramelayout;
import com.ralvivex.app.ltprovpn.viewbase.Mg_FrameLayout;
import com.ralvivex.app.ltprovpn.viewbase.Mg_ImageView;
import com.ralvivex.app.ltprovpn.viewbase.Mg_TextView;
import com.ralvivex.app.ltprovpn.common.prefs.PrefsUtil;
import app.ads.AdSdk;
import com.ralvivex.mgprovpn.R;
import com.willy.ratingbar.BaseRatingBar;
import com.willy.ratingbar.ScaleRatingBar;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class MainActivity extends BaseActivity implements StatusLog.StateListener, StatusLog.LogListener, StatusLog.TrafficListener {

    @BindView(R.id.main_layout)
    DrawerLayout m_drawer;
    @BindView(R.id.rt_bg)
    View m_rtbg;
    @BindView(R.id.main_link_btn)
    View m_conbg;
    @BindView(R.id.main_unlink_btn)
    View m_disbg;
    @BindView(R.id.main_linking_btn)
    View m_lkingbg;
    @BindView(R.id.main_ncry_img)
    Mg_ImageView m_ctyimg;
    @BindView(R.id.main_ncry_txt)
    Mg_TextView m_ctytxt;
    @BindView(R.id.main_change_bg)
    Mg_FrameLayout m_changeBg;
    @BindView(R.id.home_modebtn1)
    Mg_TextView m_modebtn1;
    @BindView(R.id.home_modebtn2)
    Mg_TextView m_modebtn2;
    @BindView(R.id.home_modebtn3)
    Mg_TextView m_modebtn3;
    @BindView(R.id.home_modebtn4)
    Mg_TextView m_modebtn4;
    @BindView(R.id.main_ad_bg)
    Mg_FilletFramelayout m_adBg;
    /**
     * Current connection phase, as onStateChanged maps it: SC while connecting, ST once connected,
     * DIS when not connected; mode buttons read it to decide whether to connect.
     */
    private ConnectState state = ConnectState.INIT;
    /**
     * Static, so it is shared by every instance; onRestartRate clears it as it shows the rating
     * banner, so each time it is set yields one banner.
     */
    public static boolean ratePending = false;
    /**
     * Static and reset to true in initView, so each new activity instance shows the banner on
     * its first resume only.
     */
    public static boolean adPending = true;
    /**
     * Latest value from the rating bar listener; subRt opens the store page only when it is 4 or
     * more.
     */
    private float ratingValue = 0f;
    /**
     * Records that bindService was called, so a second resume does not bind again and a pause
     * unbinds only what was bound; it is set true whatever bindService returns.
     */
    private boolean serviceBound = false;
    /**
     * Null until the service connects and again after it disconnects; disconnectVpn checks it
     * before calling stopVpn.
     */
    private VpnServiceApi vpnService = null;
    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder b) {
            vpnService = VpnServiceApi.Stub.asInterface(b);
        }
        @Override
        public void onServiceDisconnected(ComponentName name) {
            vpnService = null;
        }
    };
    /**
     * Set by connectVpn and read on the next ST, so only a connect started from this screen opens
     * the link screen.
     */
    private boolean connectRequested = false;
    /**
     * Non-null exactly while an auto-disconnect is scheduled; created on entering ST and cancelled
     * and cleared on entering DIS.
     */
    Timer timeoutTimer = null;

    public enum ConnectState {
        INIT, ST, SC, DIS
    }

    // ===== LifeCycle =====

    @Override
    protected void initView() {
        // The layout must be set before ButterKnife.bind, which looks the bound ids up in it.
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);

        // The rating bar is not a bound field, so it is looked up directly; its listener only
        // records the value for subRt.
        ScaleRatingBar rateBar = findViewById(R.id.rt_dg);
        rateBar.setOnRatingChangeListener(new BaseRatingBar.OnRatingChangeListener() {
            @Override
            public void onRatingChange(BaseRatingBar ratingBar, float rating, boolean fromUser) {
                ratingValue = rating;
            }
        });
        adPending = true;

        // RateTp 1 shows the banner at startup; a missing value reads as 0, and subRt writes 2, so
        // after a submit this check no longer shows it.
        int rtTp = PrefsUtil.getInt(PrefsUtil.openPrefs("Mg_Data"), "RateTp", 0);
        if (rtTp == 1) {
            showRateBanner();
        }
    }

    @Override
    protected void onPauseVpn() {
        try {
            if (serviceBound) {
                // The flag is cleared before unbinding, so if unbindService throws, the flag still
                // reads false and the next resume binds again.
                serviceBound = false;
                unbindService(serviceConnection);
            }
        } catch (Throwable t) {}
        try {
            StatusLog.removeStateCallback(this);
            StatusLog.removeLogCallback(this);
        } catch (Throwable t) {}
    }

    @Override
    protected void onResumeVpn() {
        try {
            if (! serviceBound) {
                // The intent names SerService explicitly and carries the service's start action;
                // BIND_AUTO_CREATE creates the service if it is not running.
                Intent intent = new Intent(this, SerService.class);
                intent.setAction("de.blinkt.openvpn.START_SERVICE");
                bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
                serviceBound = true;
            }
        } catch (Throwable t) {}
        try {
            StatusLog.addStateCallback(this);
            StatusLog.addLogCallback(this);
        } catch (Throwable t) {}

        // Country flag and code are re-read on every resume, so a server choice made elsewhere
        // shows up when this screen returns.
        refreshCountryView();
        showAdOnce();
    }

    @Override
    protected void onRestartRate() {
        if (ratePending) {
            ratePending = false;
            showRateBanner();
        }
    }

    @OnClick(R.id.main_change_bg)
    void clickChangeMask() {}

    @Override
    protected void onReset() {}

    // ===== StateListener =====

    @Override
    public void onStateChanged(String state, String logmessage, int localizedResId,
                               final ConnectionStatus level, Intent intent) {
        // The callback can arrive off the UI thread, and setConnectState changes view visibility,
        // so the work is posted to the UI thread. Levels not listed keep the current state; a null
        // level throws inside the switch and is swallowed.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    switch (level) {
                        case LEVEL_START:
                        case LEVEL_WAITING_FOR_USER_INPUT:
                        case LEVEL_CONNECTING_SERVER_REPLIED:
                        case LEVEL_CONNECTING_NO_SERVER_REPLY_YET:
                            setConnectState(ConnectState.SC);
                            break;
                        case LEVEL_CONNECTED:
                            setConnectState(ConnectState.ST);
                            break;
                        case LEVEL_NOTCONNECTED:
                            setConnectState(ConnectState.DIS);
                            break;
                    }
                } catch (Throwable t) {}
            }
        });
    }

    @Override
    public void onLogMessage(String line) {}

    @Override
    public void onTrafficUpdate(long tx, long rx, long todayTx, long todayRx) {}

    // ===== State Machine =====

    private void setConnectState(ConnectState newState) {
        // Returning early on an unchanged state means repeated callbacks for one level do not
        // reopen the link screen or touch the timer.
        if (this.state == newState) return;
        this.state = newState;

        if (newState == ConnectState.INIT) {
            m_conbg.setVisibility(View.VISIBLE);
            m_lkingbg.setVisibility(View.GONE);
            m_disbg.setVisibility(View.GONE);
        } else if (newState == ConnectState.SC) {
            m_conbg.setVisibility(View.GONE);
            m_lkingbg.setVisibility(View.VISIBLE);
            m_disbg.setVisibility(View.GONE);
        } else if (newState == ConnectState.ST) {
            m_conbg.setVisibility(View.GONE);
            m_lkingbg.setVisibility(View.GONE);
            m_disbg.setVisibility(View.VISIBLE);
            // connectRequested is consumed by the first ST after a connect that was started, so the
            // link screen opens once per request.
            if (connectRequested) {
                connectRequested = false;
                openLinkScreen();
            }
            // Disconnect automatically after a randomized delay
            try {
                if (timeoutTimer == null) {
                    timeoutTimer = new Timer();
                    // times is drawn from 0 up to, but not including, timeoutSeconds, so the delay
                    // below falls between one and two times timeoutSeconds. With timeoutSeconds
                    // 600, times falls in 0..599 and the delay in 600000..1199000 ms; with 0, the
                    // task fires at once. The task runs on the Timer's own thread, not the UI
                    // thread.
                    int times = (int) (Math.random() * ServerManager.getInstance().timeoutSeconds);
                    timeoutTimer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            clickUnLink();
                        }
                    }, (ServerManager.getInstance().timeoutSeconds + times) * 1000L);
                }
            } catch (Throwable e) {}
        } else if (newState == ConnectState.DIS) {
            m_conbg.setVisibility(View.VISIBLE);
            m_lkingbg.setVisibility(View.GONE);
            m_disbg.setVisibility(View.GONE);
            try {
                // Cancelling on DIS lets the next ST schedule a fresh timer, since scheduling only
                // happens while the field is null.
                if (timeoutTimer != null) {
                    timeoutTimer.cancel();
                    timeoutTimer = null;
                }
            } catch (Throwable e) {}
        }
    }

    // ===== Navigation =====

    private void openAbout() {
        Intent intent1 = new Intent(MainActivity.this, AboutActivity.class);
        startActivity(intent1);
    }

    @OnClick(R.id.main_node_bg)
    void clickNode() {
        Intent intent1 = new Intent(MainActivity.this, NodeActivity.class);
        startActivity(intent1);
    }

    @OnClick(R.id.main_pos_btn)
    void clickPos() {
        Intent intent1 = new Intent(MainActivity.this, PosActivity.class);
        startActivity(intent1);
    }

    private void openLinkScreen() {
        Intent intent1 = new Intent(MainActivity.this, LinkActivity.class);
        startActivity(intent1);
    }

    private void openPrivacyPolicy() {
        Uri uri = Uri.parse("https://policy.example/Privacy+Policy.html");
        Intent it = new Intent(Intent.ACTION_VIEW, uri);
        startActivity(it);
    }

    // ===== Email =====

    // Offers the installed mail apps in a chooser
    private void sendFeedbackEmail() {
        try {
            Uri uri = Uri.parse("mailto:support@mail.example");
            PackageManager packageManager = this.getPackageManager();
            Intent emailIntent = new Intent(Intent.ACTION_SENDTO, uri);
            // Lists every activity that handles a mailto URI; one app can register several
            // activities, hence the package check below.
            List<ResolveInfo> resInfo = packageManager.queryIntentActivities(emailIntent, 0);
            List<String> haveCreateEmailApp = new ArrayList<>();
            List<Intent> emailIntentList = new ArrayList<>();

            for (ResolveInfo ri : resInfo) {
                String pkgName = ri.activityInfo.packageName;
                if (!haveCreateEmailApp.contains(pkgName)) {
                    haveCreateEmailApp.add(pkgName);
                    // Each chooser entry is the app's launch intent, so the chosen app opens at
                    // its main screen rather than a prefilled message.
                    Intent tempIntent = getPackageManager().getLaunchIntentForPackage(pkgName);
                    emailIntentList.add(tempIntent);
                }
            }
            if (!emailIntentList.isEmpty()) {
                // The first intent becomes the chooser's target and the rest go in as initial
                // intents, so every distinct app appears; an empty list opens nothing.
                Intent chooserIntent = Intent.createChooser(emailIntentList.remove(0), "select email");
                if (chooserIntent != null) {
                    chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, emailIntentList.toArray(new Parcelable[]{}));
                    startActivity(chooserIntent);
                }
            }
        } catch (Throwable e) {}
    }

    // ===== Share =====

    private void shareApp() {
        try {
            Intent it = new Intent(Intent.ACTION_SEND);
            it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            it.setType("text/plain");
            // The shared link is built from the running package name, so it follows the app id
            // without edits here.
            String apkUrl = "https://play.google.com/store/apps/details?id=" +getPackageName();
            it.putExtra(Intent.EXTRA_TEXT, apkUrl);
            Intent it1 = Intent.createChooser(it, getString(R.string.app_name));
            startActivity(it1);
        } catch (Throwable e) {}
    }

    // ===== VPN Management =====

    private void connectVpn() {
        String config;
        BufferedReader br;
        ByteArrayInputStream conf;
        try {
            // When no server info is returned, the config text comes from randomName() instead of
            // the filled template.
            ServerInfo info = ServerManager.getInstance().randomServer("");
            if (info == null) {
                config = ServerManager.getInstance().randomName();
            } else {
                // The template's format specifiers take host then port in that order; a template
                // with other specifiers throws and the method returns.
                config = String.format(ServerManager.getInstance().getConfig(),
                        info.host, info.port);
            }
            br = null;
            conf = null;
        } catch (Throwable e) {
            e.printStackTrace();
            return;
        }
        // Stream creation errors are swallowed; a failed parse starts nothing. Any later exception
        // aborts silently before SC is shown.
        try {
            try {
                conf = new ByteArrayInputStream(config.getBytes(Charset.forName("UTF-8")));
            } catch (Exception e) {}
            try {
                br = new BufferedReader(new InputStreamReader(conf));
            } catch (Exception e) {}
            ConfigParser cp = new ConfigParser();
            try {
                cp.parse(br);
            } catch (Exception e) {
                return;
            }
            VpnProfile prf = cp.getProfile();
            // The package list from ServerManager is added to the profile's app list with this
            // flag set; failures while adding it or setting the name are ignored.
            prf.mAllowedAppsVpnAreDisallowed = true;
            try {
                prf.mAllowedAppsVpn.addAll(ServerManager.getInstance().allowedPackages);
                // The profile is named after the device model, and getProfile below finds it by
                // that same name, so the two must stay matched; a failed lookup makes getUUID
                // throw, which is swallowed.
                prf.mName = android.os.Build.MODEL;
            } catch (Exception e) {}

            VpnManager vpnManager = VpnManager.getInstance(this);
            vpnManager.addProfile(prf);
            vpnManager.setContext(this);
            vpnManager.saveProfile(this, prf);
            VpnProfile startprf = vpnManager.getProfile(android.os.Build.MODEL);

            Intent startIntent = new Intent(this, StartSev.class);
            // StartSev receives the saved profile's UUID as a string under this extra key and
            // starts the tunnel from it.
            startIntent.putExtra("de.blinkt.openvpn.shortcutProfileUUID", startprf.getUUID().toString());
            startIntent.setAction(Intent.ACTION_MAIN);
            startActivity(startIntent);

            // ST arrives later through onStateChanged, so the flag is set before it can.
            connectRequested = true;
            setConnectState(ConnectState.SC);
        } catch (Throwable e) {}
    }

    private void disconnectVpn() {
        // The stored VPN state is reset first; stopVpn is only reached when the bound service has
        // connected, otherwise the reset is all that happens. This can run on the Timer thread
        // from the auto-disconnect task.
        VpnManager.reset(this);
        if (vpnService != null) {
            try { vpnService.stopVpn(false); } catch (Throwable e) {}
        }
    }

    // ===== UI Refresh =====

    private void refreshCountryView() {
        // Posted to the UI thread so the flag and text are set there even when a caller is on
        // another thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    m_ctyimg.setImageDrawable(ServerManager.getInstance().getFlag());
                    m_ctytxt.setText(ServerManager.getInstance().getCountryCode());
                } catch (Throwable t) {}
            }
        });
    }

    private void showRateBanner() {
        m_rtbg.setVisibility(View.VISIBLE);
    }

    private void showAdOnce() {
        if (adPending) {
            // The flag is cleared after the call, so a banner is requested once per activity
            // instance.
            AdSdk.showBanner("main", this, m_adBg, 1);
            adPending = false;
        }
    }

    private void showModeChangeMask() {
        m_changeBg.setVisibility(View.VISIBLE);
        // The main-looper handler hides the mask after 1500 ms on the UI thread, then shows the
        // "changemode" interstitial.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(new Runnable(){
            public void run() {
                m_changeBg.setVisibility(View.GONE);
                AdSdk.showInterstitial("changemode");
            }
        }, 1500);
    }

    // ===== Event Handlers =====

    @OnClick(R.id.main_link_btn)
    void clickLink() {
        connectVpn();
    }

    @OnClick(R.id.main_unlink_btn)
    void clickUnLink() {
        disconnectVpn();
    }

    /**
     * Tapping the connecting view cancels the attempt the same way as disconnecting.
     */
    @OnClick(R.id.main_linking_btn)
    void clickLinking() {
        disconnectVpn();
    }

    @OnClick(R.id.rt_bg)
    void clickRtbg() {}

    @OnClick(R.id.sys_about_btn)
    void clickAb() {
        openAbout();
    }

    @OnClick(R.id.sys_faq_btn)
    void clickFaq() {
        openPrivacyPolicy();
    }

    @OnClick(R.id.sys_tell_btn)
    void clickShare() {
        shareApp();
    }

    @OnClick(R.id.sys_email_btn)
    void clickEmail() {
        sendFeedbackEmail();
    }

    @OnClick(R.id.main_menu_btn)
    void clickMenu() {
        m_drawer.openDrawer(Gravity.START);
    }

    @OnClick(R.id.sys_rate_btn)
    void clickRate() {
        // The drawer is closed first so the banner is not left behind it.
        m_drawer.closeDrawer(Gravity.START);
        showRateBanner();
    }

    @OnClick(R.id.rt_cl)
    void closeRt() {
        m_rtbg.setVisibility(View.GONE);
    }

    @OnClick(R.id.rt_sb)
    void subRt() {
        m_rtbg.setVisibility(View.GONE);
        // Ratings of 4 or more go to the store page; lower ratings only close the banner. Either
        // way RateTp becomes 2 below.
        if (ratingValue >= 4) {
            try {
                Uri uri = Uri.parse("market://details?id=" + getPackageName());
                Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                String storePackageName = "com.android.vending";
                if (!TextUtils.isEmpty(storePackageName)) {
                    // Pinning the intent to one store package means startActivity throws if that
                    // app is missing; the throw is swallowed and nothing opens.
                    goToMarket.setPackage(storePackageName);
                }
                goToMarket.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(goToMarket);
            } catch (Throwable e) {}
        }
        PrefsUtil.putInt(PrefsUtil.openPrefs("Mg_Data"), "RateTp", 2);
    }

    /**
     * Highlights this button and blacks out the other three. In DIS or INIT it starts a
     * connection; in ST it shows the mask and then an interstitial; in SC it only recolours.
     */
    @OnClick(R.id.home_modebtn1)
    void clickMode1() {
        m_modebtn1.setTextColor(getResources().getColor(R.color.mg_off));
        m_modebtn2.setTextColor(getResources().getColor(com.mglib.ad.lib.R.color.mg_black));
        m_modebtn3.setTextColor(getResources().getColor(com.mglib.ad.lib.R.color.mg_black));
        m_modebtn4.setTextColor(getResources().getColor(com.mglib.ad.lib.R.color.mg_black));
        if (state == ConnectState.DIS || state == ConnectState.INIT) {
            clickLink();
        } else if (state == ConnectState.ST) {
            showModeChangeMask();
        }
    }

    /**
     * Same as clickMode1 with the second button highlighted.
     */
    @OnClick(R.id.home_modebtn2)
    void clickMode2() {
        m_modebtn1.setTextColor(getResources().getColor(com.mglib.ad.lib.R.color.mg_black));
        m_modebtn2.setTextColor(getResources().getColor(R.color.mg_off));
        m_modebtn3.setTextColor(getResources().getColor(com.mglib.ad.lib.R.color.mg_black));
        m_modebtn4.setTextColor(getResources().getColor(com.mglib.ad.lib.R.color.mg_black));
        if (state == ConnectState.DIS || state == ConnectState.INIT) {
            clickLink();
        } else if (state == ConnectState.ST) {
            showModeChangeMask();
        }
    }

    /**
     * Same as clickMode1 with the third button highlighted.
     */
    @OnClick(R.id.home_modebtn3)
    void clickMode3() {
        m_modebtn1.setTextColor(getResources().getColor(com.mglib.ad.lib.R.color.mg_black));
        m_modebtn2.setTextColor(getResources().getColor(com.mglib.ad.lib.R.color.mg_black));
        m_modebtn3.setTextColor(getResources().getColor(R.color.mg_off));
        m_modebtn4.setTextColor(getResources().getColor(com.mglib.ad.lib.R.color.mg_black));
        if (state == ConnectState.DIS || state == ConnectState.INIT) {
            clickLink();
        } else if (state == ConnectState.ST) {
            showModeChangeMask();
        }
    }

    /**
     * Same as clickMode1 with the fourth button highlighted.
     */
    @OnClick(R.id.home_modebtn4)
    void clickMode4() {
        m_modebtn1.setTextColor(getResources().getColor(com.mglib.ad.lib.R.color.mg_black));
        m_modebtn2.setTextColor(getResources().getColor(com.mglib.ad.lib.R.color.mg_black));
        m_modebtn3.setTextColor(getResources().getColor(com.mglib.ad.lib.R.color.mg_black));
        m_modebtn4.setTextColor(getResources().getColor(R.color.mg_off));
        if (state == ConnectState.DIS || state == ConnectState.INIT) {
            clickLink();
        } else if (state == ConnectState.ST) {
            showModeChangeMask();
        }
    }
}
