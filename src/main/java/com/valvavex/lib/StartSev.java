/*
 * Turns a profile UUID from the launching intent into a running VPN. It looks the profile up in
 * VpnManager, asks for the system's VPN consent when needed, then starts SerService with the same
 * UUID. When consent is asked for, the activity stays open until onActivityResult and finishes
 * there; otherwise it finishes in onCreate. StatusLog records both the wait for the user and a
 * refusal, so status listeners see them.
 */
package com.valvavex.lib;

import android.app.Activity;
import android.content.Intent;
import android.net.VpnService;
import android.os.Bundle;

import com.valvavex.lib.core.ConnectionStatus;
import com.valvavex.lib.core.SerService;
import com.valvavex.lib.core.StatusLog;
import com.valvavex.lib.core.VpnManager;

/**
 * Started with a profile's UUID: asks for the user's VPN consent when Android wants it, starts
 * SerService with the profile and finishes.
 */
public class StartSev extends Activity {
    /**
     * The caller must set this extra; a missing or unknown UUID makes the activity finish at once.
     */
    private static final String EXTRA_KEY = "de.blinkt.openvpn.shortcutProfileUUID";
    /**
     * Used only to recognise the consent reply; replies with any other request code are ignored.
     */
    private static final int START_VPN_PROFILE = 70;

    private VpnProfile profile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept in a field because startVpn may run later, from onActivityResult.
        profile = VpnManager.getInstance(this).getProfileByUUID(getIntent().getStringExtra(EXTRA_KEY));
        if (profile == null) {
            finish();
            return;
        }
        // prepare returns null when consent was already given, so the service can start straight
        // away.
        Intent consent = VpnService.prepare(this);
        if (consent != null) {
            StatusLog.updateState("USER_VPN_PERMISSION", "", 0, ConnectionStatus.LEVEL_WAITING_FOR_USER_INPUT, null);
            startActivityForResult(consent, START_VPN_PROFILE);
        } else {
            startVpn();
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == START_VPN_PROFILE) {
            if (resultCode == RESULT_OK) {
                startVpn();
            } else {
                StatusLog.updateState("USER_VPN_PERMISSION_CANCELLED", "", 0, ConnectionStatus.LEVEL_NOTCONNECTED, null);
            }
            // Finishes whether consent was given or refused.
            finish();
        }
    }

    private void startVpn() {
        Intent intent = new Intent(this, SerService.class);
        // Only the UUID is passed; SerService looks the profile up again in the same VpnManager.
        intent.putExtra(SerService.EXTRA_PROFILE_UUID, profile.getUUID().toString());
        startService(intent);
    }
}
