package com.valvavex.lib.core;

import com.valvavex.lib.VpnProfile;

import java.io.BufferedReader;
import java.io.IOException;

/**
 * Reads OpenVPN config text, one directive a line. Only the directives that the profile and the
 * tunnel use are read (remote, proto); others and comments are skipped.
 */
public class ConfigParser {
    // Created up front so getProfile has a profile to return even after a failed or empty parse.
    private final VpnProfile profile = new VpnProfile();

    public void parse(BufferedReader reader) throws IOException {
        String line;
        while ((line = reader.readLine()) != null) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#") || line.startsWith(";")) {
                continue;
            }
            String[] args = line.split("\\s+");
            if (args[0].equals("remote") && args.length > 1 && profile.mServerName == null) {
                // remote HOST [PORT] [PROTO]; only the first remote is used.
                profile.mServerName = args[1];
                if (args.length > 2) {
                    profile.mServerPort = args[2];
                }
                if (args.length > 3) {
                    profile.mUseUdp = !args[3].startsWith("tcp");
                }
            } else if (args[0].equals("proto") && args.length > 1) {
                profile.mUseUdp = !args[1].startsWith("tcp");
            }
        }
    }

    public VpnProfile getProfile() {
        return profile;
    }
}
