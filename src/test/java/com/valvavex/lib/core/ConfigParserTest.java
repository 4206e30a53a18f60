/*
 * Feeds a small config through ConfigParser and checks which remote line becomes the profile's
 * server.
 */
package com.valvavex.lib.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.valvavex.lib.VpnProfile;

import org.junit.Test;

import java.io.BufferedReader;
import java.io.StringReader;

public class ConfigParserTest {

    /** Comments are skipped, the first remote is the server, and a remote's proto is read. */
    @Test
    public void firstRemoteAfterCommentsIsTheServer() throws Exception {
        ConfigParser parser = new ConfigParser();
        // Both commented remotes are skipped, and the indented line with a leading space wins over
        // the later remote.
        parser.parse(new BufferedReader(new StringReader(
                "# remote 10.0.0.1 1\n; remote 10.0.0.2 2\nclient\n  remote vpn.example 443 tcp\nremote other.example 1194\n")));
        VpnProfile profile = parser.getProfile();
        assertEquals("vpn.example", profile.mServerName);
        // The port stays the string from the config.
        assertEquals("443", profile.mServerPort);
        // The tcp token clears mUseUdp.
        assertFalse(profile.mUseUdp);
    }
}
