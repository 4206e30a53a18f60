/*
 * Launch screen that shows one of three overlapping panels and then moves on to MainActivity.
 * initView loads the layout, binds the views and starts a remote config fetch. initData picks the
 * m_unbg panel when isBounded() is true, the welcome panel on first run, or otherwise a loading
 * panel followed by a delayed jump to MainActivity. Accepting the welcome panel clears IsFirst and
 * waits 3 s. Every delayed jump runs on a main-thread Handler whose callbacks onDestroy removes.
 */
package com.ralvivex.app.ltprovpn.view;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import app.ads.AdSdk;
import com.ralvivex.app.ltprovpn.common.prefs.PrefsUtil;
import com.ralvivex.app.ltprovpn.location.ServerManager;
import com.ralvivex.app.ltprovpn.viewbase.BaseActivity;
import com.ralvivex.mgprovpn.R;

public class LuncherActivity extends BaseActivity {
    private final Handler handler = new Handler(Looper.getMainLooper());

    @BindView(R.id.lu_un_bg) View m_unbg;
    @BindView(R.id.lu_wl_bg) View m_wlbg;
    @BindView(R.id.lu_ld_bg) View m_ldbg;

    @Override
    protected void initData() {
        // The m_unbg panel offers only a close button, so this path never reaches MainActivity.
        if(isBounded()){
            showConnectedState();
        } else {
            boolean isFirst = PrefsUtil.getBoolean(PrefsUtil.openPrefs("Mg_Data"), "IsFirst", true);
            if(isFirst){
                showWelcomeState();
            } else {
                showLoadingState();
                // The wait is 500 ms when AdSdk reports an ad ready and 8000 ms otherwise;
                // goToMain runs once the delay passes.
                if(AdSdk.isAnyAdReady()){
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            goToMain();
                        }
                    }, 500);
                } else {
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            goToMain();
                        }
                    }, 8000);
                }
            }
        }
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_luncher);
        ButterKnife.bind(this);
        ServerManager.getInstance().fetchRemoteConfig(this);
    }

    /**
     * IsFirst is written false first, so later launches skip the welcome panel and take the
     * loading path in initData.
     */
    @OnClick(R.id.lu_wl_surebtn) void clickSure(){
        PrefsUtil.putBoolean(PrefsUtil.openPrefs("Mg_Data"), "IsFirst", false);

        showLoadingState();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                goToMain();
            }
        }, 3000);
    }

    @Override
    protected void onDestroy() {
        // A screen closed during the wait does not open Main.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * Both close buttons only finish and never open MainActivity.
     */
    @OnClick(R.id.lu_un_btn) void clickUnClose(){
        finish();
    }

    @OnClick(R.id.lu_wl_closebtn) void clickClose(){
        finish();
    }

    /**
     * Opens the policy page through an ACTION_VIEW intent; startActivity throws
     * ActivityNotFoundException when no app can handle it.
     */
    @OnClick(R.id.lu_wl_pribtn) void showPri(){
        Uri uri = Uri.parse("https://policy-host.example/Privacy+Policy.html");
        startActivity(new Intent(Intent.ACTION_VIEW, uri));
    }

    /**
     * Each state helper makes one panel visible and the other two INVISIBLE, which keeps their
     * layout space.
     */
    private void showConnectedState(){
        m_unbg.setVisibility(View.VISIBLE);
        m_wlbg.setVisibility(View.INVISIBLE);
        m_ldbg.setVisibility(View.INVISIBLE);
    }

    private void showWelcomeState(){
        m_wlbg.setVisibility(View.VISIBLE);
        m_unbg.setVisibility(View.INVISIBLE);
        m_ldbg.setVisibility(View.INVISIBLE);
    }

    private void showLoadingState(){
        m_ldbg.setVisibility(View.VISIBLE);
        m_unbg.setVisibility(View.INVISIBLE);
        m_wlbg.setVisibility(View.INVISIBLE);
    }

    /**
     * Sets adPending, starts MainActivity and finishes, then requests the "luncher" interstitial.
     */
    private void goToMain(){
        MainActivity.adPending = true;
        startActivity(new Intent(this,MainActivity.class));
        finish();
        AdSdk.showInterstitial("luncher");
    }
}
