package com.ralvivex.app.ltprovpn.viewbase;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.valvavex.lib.core.ConnectionStatus;
import com.valvavex.lib.core.StatusLog;

/**
 * Calls the screens' hooks from the lifecycle steps. Every hook is empty here, so a screen
 * overrides only the ones it needs.
 */
public abstract class BaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        onResumeVpn();
        updateView();
        onPageShown();
    }

    @Override
    protected void onPause() {
        super.onPause();
        onPauseVpn();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        onRestartRate();
    }

    @Override
    public void onBackPressed() {
        handleBack();
    }

    /**
     * True while the VPN connection is up.
     */
    protected boolean isBounded() {
        return StatusLog.getLastLevel() == ConnectionStatus.LEVEL_CONNECTED;
    }

    protected void initView() {}

    protected void initData() {}

    protected void onResumeVpn() {}

    protected void updateView() {}

    protected void onPageShown() {}

    protected void onPauseVpn() {}

    protected void onRestartRate() {}

    protected void onReset() {}

    protected void handleBack() {
        finish();
    }
}
