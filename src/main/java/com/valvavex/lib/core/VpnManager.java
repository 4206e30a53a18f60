package com.valvavex.lib.core;

import android.content.Context;

import com.valvavex.lib.VpnProfile;

import java.util.LinkedHashMap;

/**
 * Keeps the VPN profiles, by UUID. SerService runs in the app's own process, so the profiles are
 * kept in memory only.
 */
public class VpnManager {
    private static VpnManager instance;
    private final LinkedHashMap<String, VpnProfile> profiles = new LinkedHashMap<String, VpnProfile>();

    private VpnManager() {
    }

    public static synchronized VpnManager getInstance(Context context) {
        if (instance == null) {
            instance = new VpnManager();
        }
        return instance;
    }

    /** The profiles live in memory, so no context is kept. */
    public void setContext(Context context) {
    }

    public synchronized void addProfile(VpnProfile profile) {
        profiles.put(profile.getUUID().toString(), profile);
    }

    public void saveProfile(Context context, VpnProfile profile) {
        addProfile(profile);
    }

    /** The newest profile with that name, or null. */
    public synchronized VpnProfile getProfile(String name) {
        VpnProfile found = null;
        for (VpnProfile profile : profiles.values()) {
            if (profile.mName.equals(name)) {
                found = profile;
            }
        }
        return found;
    }

    public synchronized VpnProfile getProfileByUUID(String uuid) {
        return profiles.get(uuid);
    }

    /** Forgets the saved profiles. */
    public static void reset(Context context) {
        VpnManager manager = getInstance(context);
        synchronized (manager) {
            manager.profiles.clear();
        }
    }
}
