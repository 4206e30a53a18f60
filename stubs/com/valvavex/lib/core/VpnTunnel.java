package com.valvavex.lib.core;

import android.os.ParcelFileDescriptor;

import com.valvavex.lib.VpnProfile;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * Stand-in for the OpenVPN engine and the TUN device, which are not rebuilt here. It opens a plain
 * TCP connection to the profile's remote host and port (whatever the proto), reports connected
 * once it is open, counts the bytes received into StatusLog (it sends none) and reports not
 * connected when the profile names no remote, the connection fails or the server ends it. The
 * TUN descriptor that SerService established, if any, is only held and closed at the end.
 */
public class VpnTunnel implements Runnable {
    private static final int CONNECT_TIMEOUT_MS = 10000;

    private final VpnProfile profile;
    private final ParcelFileDescriptor tun;
    private final Socket socket = new Socket();
    private volatile boolean stopped = false;

    public VpnTunnel(VpnProfile profile, ParcelFileDescriptor tun) {
        this.profile = profile;
        this.tun = tun;
    }

    @Override
    public void run() {
        if (profile.mServerName == null) {
            StatusLog.logInfo("No remote in the profile");
        } else {
            long in = 0;
            try {
                StatusLog.logInfo("Connecting to " + profile.mServerName + ":" + profile.mServerPort);
                socket.connect(new InetSocketAddress(profile.mServerName,
                        Integer.parseInt(profile.mServerPort)), CONNECT_TIMEOUT_MS);
                StatusLog.updateState("CONNECTED", "", 0, ConnectionStatus.LEVEL_CONNECTED, null);
                InputStream input = socket.getInputStream();
                byte[] buffer = new byte[4096];
                int n;
                while ((n = input.read(buffer)) > 0) {
                    in += n;
                    StatusLog.updateByteCount(in, 0);
                }
            } catch (IOException | RuntimeException e) {
                StatusLog.logInfo("Tunnel ended: " + e);
            }
        }
        close();
        // After stop() the service reports the end itself.
        if (!stopped) {
            StatusLog.updateState("NOPROCESS", "", 0, ConnectionStatus.LEVEL_NOTCONNECTED, null);
        }
    }

    public void stop() {
        stopped = true;
        close();
    }

    private void close() {
        try {
            socket.close();
            if (tun != null) {
                tun.close();
            }
        } catch (IOException e) {
        }
    }
}
