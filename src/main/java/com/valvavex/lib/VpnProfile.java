package com.valvavex.lib;

import java.util.HashSet;
import java.util.UUID;

/**
 * A VPN profile: the server that its config names and the apps that bypass (or use) the tunnel.
 */
public class VpnProfile {
    public String mName = "";
    /** Package names; they bypass the VPN when mAllowedAppsVpnAreDisallowed is set. */
    public HashSet<String> mAllowedAppsVpn = new HashSet<String>();
    public boolean mAllowedAppsVpnAreDisallowed = false;
    /** The first remote of the config; null when the config names none. */
    public String mServerName = null;
    public String mServerPort = "1194";
    public boolean mUseUdp = true;
    private final UUID mUuid = UUID.randomUUID();

    public UUID getUUID() {
        return mUuid;
    }

    /**
     * Whether the text is inline certificate data rather than the path of a file: inline data
     * holds a PEM "-----BEGIN" line.
     */
    public static boolean isEmbedded(String data) {
        return data != null && data.contains("-----BEGIN");
    }
}
