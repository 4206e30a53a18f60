/*
 * Runs the tunnel for one profile at a time. onStartCommand looks up the profile by UUID, stops
 * any running tunnel, records the new profile and a connecting state in StatusLog, builds the VPN
 * interface and starts a VpnTunnel on its own thread. The binder's stopVpn stops the tunnel and
 * reports not connected. The start path and binder calls share the tunnel field, so it is set and
 * cleared only under the service's lock.
 */
package com.valvavex.lib.core;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.VpnService;
import android.os.IBinder;
import android.os.ParcelFileDescriptor;

import com.valvavex.lib.VpnProfile;

/**
 * The VPN service. Started with a profile's UUID it sets up the VPN interface and hands the
 * profile to the tunnel; bound with START_SERVICE it returns the VpnServiceApi binder.
 */
public class SerService extends VpnService {
    private static final String START_SERVICE = "de.blinkt.openvpn.START_SERVICE";
    public static final String EXTRA_PROFILE_UUID = "de.blinkt.openvpn.profileUUID";

    /**
     * Null while no tunnel runs; set on each start and cleared by stopTunnel.
     */
    private VpnTunnel tunnel = null;

    private final VpnServiceApi.Stub binder = new VpnServiceApi.Stub() {
        @Override
        public void stopVpn(boolean replaceConnection) {
            stopTunnel();
            StatusLog.updateState("NOPROCESS", "", 0, ConnectionStatus.LEVEL_NOTCONNECTED, null);
        }
    };

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        VpnProfile profile = null;
        if (intent != null) {
            profile = VpnManager.getInstance(this).getProfileByUUID(intent.getStringExtra(EXTRA_PROFILE_UUID));
        }
        if (profile == null) {
            // A null intent or an unknown UUID starts nothing, and the system is not asked to
            // restart the service.
            return START_NOT_STICKY;
        }
        // The previous tunnel is stopped first so two never run; starting the same profile again
        // replaces its tunnel.
        stopTunnel();
        StatusLog.setConnectedVpn(profile.getUUID().toString());
        StatusLog.updateState("CONNECTING", "", 0, ConnectionStatus.LEVEL_CONNECTING_NO_SERVER_REPLY_YET, null);

        Builder builder = new Builder();
        builder.setSession(profile.mName);
        // The listed apps are excluded only when the flag is set; otherwise the list is ignored
        // and every app goes through the VPN.
        if (profile.mAllowedAppsVpnAreDisallowed) {
            for (String app : profile.mAllowedAppsVpn) {
                try {
                    builder.addDisallowedApplication(app);
                } catch (PackageManager.NameNotFoundException e) {
                    // Apps that are not installed have nothing to exclude.
                }
            }
        }
        // establish returns null when the app has not been prepared for VPN use; that value is
        // passed on to the tunnel as is.
        ParcelFileDescriptor tun = builder.establish();

        // Holding the lock means a concurrent stopVpn sees either no tunnel or one that has
        // already been started.
        synchronized (this) {
            tunnel = new VpnTunnel(profile, tun);
            new Thread(tunnel, "VpnTunnel").start();
        }
        return START_NOT_STICKY;
    }

    private synchronized void stopTunnel() {
        if (tunnel != null) {
            tunnel.stop();
            tunnel = null;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Only the START_SERVICE action gets the control binder; any other bind, including the
        // system's VPN bind, gets VpnService's own binder.
        if (intent != null && START_SERVICE.equals(intent.getAction())) {
            return binder;
        }
        return super.onBind(intent);
    }
}
