/*
 * Shows upload and download totals from StatusLog traffic updates, a banner ad, and buttons to
 * pick a node or go back to MainActivity. The screen subscribes to traffic updates in onResumeVpn
 * and unsubscribes in onPauseVpn, and each update is formatted on the UI thread. The first visit
 * also stores RateTp in the Mg_Data preferences and sets MainActivity.ratePending.
 */
package com.ralvivex.app.ltprovpn.view;

import android.content.Intent;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import app.ads.AdSdk;
import com.valvavex.lib.core.StatusLog;
import com.ralvivex.app.ltprovpn.common.prefs.PrefsUtil;
import com.ralvivex.app.ltprovpn.viewbase.BaseActivity;
import com.ralvivex.app.ltprovpn.viewbase.Mg_FilletFramelayout;
import com.ralvivex.app.ltprovpn.viewbase.Mg_ImageView;
import com.ralvivex.app.ltprovpn.viewbase.Mg_TextView;
import com.ralvivex.mgprovpn.R;

public class LinkActivity extends BaseActivity implements StatusLog.TrafficListener {

    @BindView(R.id.lk_ad_bg) Mg_FilletFramelayout m_adBg;
    @BindView(R.id.lk_up_txt) Mg_TextView m_uptxt;
    @BindView(R.id.lk_down_txt) Mg_TextView m_downtxt;
    @BindView(R.id.link_ncry_img) Mg_ImageView m_ctyimg;
    @BindView(R.id.link_ncry_txt) Mg_TextView m_ctytxt;

    @Override
    protected void handleBack() {
        clickClose();
    }

    private void showAd() {
        AdSdk.showBanner("link", this, m_adBg, 1);
    }

    @Override
    protected void onResumeVpn() {
        // Paired with the removal in onPauseVpn, so updates reach this screen only while it is
        // resumed.
        StatusLog.addTrafficListener(this);
    }

    @Override
    protected void onPauseVpn() {
        StatusLog.removeTrafficListener(this);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void updateView() {

    }

    /**
     * The screen finishes after opening NodeActivity, so back from there does not return here.
     */
    @OnClick(R.id.link_node_bg) void clickNode() {
        startActivity(new Intent(LinkActivity.this, NodeActivity.class));
        finish();
    }

    @OnClick(R.id.lk_close_btn) void clickClose() {
        MainActivity.adPending = true;
        startActivity(new Intent(this,MainActivity.class));
        finish();
        AdSdk.showInterstitial("linkback");
    }

    @Override
    protected void onPageShown() {
        showAd();
    }

    /**
     * Only tx and rx are shown and the daily totals are ignored; the text views are set inside
     * runOnUiThread so they are touched on the main thread only.
     */
    @Override
    public void onTrafficUpdate(final long tx, final long rx, final long todayTx, final long todayRx) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    String upload = "";
                    String download = "";
                    // Decimal units with truncation: below 1000 shows "1KB", 1000 through 1000000
                    // shows whole KB, and above that whole MB. For example, 999999 gives "999KB",
                    // 1000000 gives "1000KB" and 2500000 gives "2MB".
                    if (tx < 1000) {
                        upload = "1KB";
                    } else if (tx >= 1000 && tx <= 1000000) {
                        upload = tx / 1000 + "KB";
                    } else {
                        upload = tx / 1000000 + "MB";
                    }
                    m_uptxt.setText(upload);

                    if (rx < 1000) {
                        download = "1KB";
                    } else if (rx >= 1000 && rx <= 1000000) {
                        download = rx / 1000 + "KB";
                    } else {
                        download = rx / 1000000 + "MB";
                    }
                    m_downtxt.setText(download);
                } catch (Throwable e) {

                }
            }
        });
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_link);
        ButterKnife.bind(this);

        // RateTp is 0 only before the first visit; setting it to 1 makes ratePending get raised
        // just once.
        int rate = PrefsUtil.getInt(PrefsUtil.openPrefs("Mg_Data"), "RateTp", 0);
        if (rate == 0) {
            PrefsUtil.putInt(PrefsUtil.openPrefs("Mg_Data"), "RateTp", 1);
            MainActivity.ratePending = true;
        }
    }
}
