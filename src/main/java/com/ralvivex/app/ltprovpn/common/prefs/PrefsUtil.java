/*
 * Opens private SharedPreferences files through AppContext and wraps int and boolean reads and
 * writes. Reads never throw; on any failure they print the stack trace and fall back to the
 * caller's default. Writes commit synchronously and report whether the commit succeeded.
 */
package com.ralvivex.app.ltprovpn.common.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.ralvivex.app.ltprovpn.common.AppContext;

public final class PrefsUtil {

    public static SharedPreferences openPrefs(String name) {
        // Requires AppContext.init to have run, otherwise getContext throws.
        return AppContext.getContext().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public static int getInt(SharedPreferences prefs, String key, int defaultVal) {
        try {
            // Catches failures such as a ClassCastException when the key holds a value of another
            // type, returning defaultVal instead.
            return prefs.getInt(key, defaultVal);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return defaultVal;
    }

    public static boolean getBoolean(SharedPreferences prefs, String key, boolean defaultVal) {
        try {
            return prefs.getBoolean(key, defaultVal);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return defaultVal;
    }

    public static boolean putBoolean(SharedPreferences prefs, String key, boolean value) {
        // commit blocks the calling thread until the write reaches disk and returns false if it
        // failed.
        return prefs.edit().putBoolean(key, value).commit();
    }

    public static boolean putInt(SharedPreferences prefs, String key, int value) {
        return prefs.edit().putInt(key, value).commit();
    }

}
