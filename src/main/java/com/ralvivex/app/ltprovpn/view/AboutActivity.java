/*
 * Shows an about screen with a banner ad placed once the page is shown. Closing, by button or
 * back, returns to MainActivity and then requests an interstitial ad.
 */
package com.ralvivex.app.ltprovpn.view;

import android.content.Intent;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import app.ads.AdSdk;
import com.ralvivex.app.ltprovpn.viewbase.BaseActivity;
import com.ralvivex.app.ltprovpn.viewbase.Mg_FilletFramelayout;
import com.ralvivex.mgprovpn.R;

public class AboutActivity extends BaseActivity {

    @BindView(R.id.ab_ad_bg) Mg_FilletFramelayout m_adBg;

    @Override
    protected void handleBack() {
        clickClose();
    }

    /**
     * Sets MainActivity.adPending before starting MainActivity; the "ab_back" interstitial is
     * requested after finish.
     */
    @OnClick void clickClose(){
        MainActivity.adPending = true;
        startActivity(new Intent(this,MainActivity.class));
        finish();
        AdSdk.showInterstitial("ab_back");
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_about);
        ButterKnife.bind(this);
    }

    @Override
    protected void onPageShown() {
        showAd();
    }

    private void showAd() {
        AdSdk.showBanner("ab", this, m_adBg, 2);
    }
}
