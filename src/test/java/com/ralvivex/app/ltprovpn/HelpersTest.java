/*
 * Checks three helpers: the permission lookup reads what a package requests, the prefs getters
 * fall back to the default when a key holds a different type, and the logcat sink splits long
 * messages.
 */
package com.ralvivex.app.ltprovpn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.util.Log;

import com.ralvivex.app.ltprovpn.common.prefs.PrefsUtil;
import com.ralvivex.app.ltprovpn.common.util.log.LogcatSink;
import com.ralvivex.app.ltprovpn.util.Mg_system.Mg_Sys_PermissionUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HelpersTest {

    @Test
    public void permissionsAreThoseThePackageRequests() {
        assertTrue(Mg_Sys_PermissionUtils.getAppPermissions().contains("android.permission.INTERNET"));
        PackageInfo plain = new PackageInfo();
        plain.packageName = "org.example.plain";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(plain);
        // A package installed with no requested permissions gives an empty list rather than
        // failing.
        assertTrue(Mg_Sys_PermissionUtils.getPackagePermissions("org.example.plain").isEmpty());
    }

    @Test
    public void prefsGiveTheDefaultForAValueOfAnotherType() {
        SharedPreferences prefs = PrefsUtil.openPrefs("Mg_Data");
        // RateTp is written as a string and IsFirst as an int, so each typed getter below meets
        // the wrong type and returns its default, 7 and true.
        prefs.edit().putString("RateTp", "2").putInt("IsFirst", 0).commit();
        assertEquals(7, PrefsUtil.getInt(prefs, "RateTp", 7));
        assertTrue(PrefsUtil.getBoolean(prefs, "IsFirst", true));
    }

    @Test
    public void logcatSinkSplitsLongTextInto4000CharacterPieces() {
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < 9500; i++) {
            text.append((char) ('a' + i % 26));
        }
        // Clearing first keeps entries from other tests out of the count; 9500 characters make
        // pieces of 4000, 4000 and 1500, hence three entries.
        ShadowLog.clear();
        new LogcatSink().println(Log.INFO, "chunks", text.toString(), null);
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("chunks");
        assertEquals(3, logs.size());
        assertEquals(text.substring(0, 4000), logs.get(0).msg);
        assertEquals(text.substring(4000, 8000), logs.get(1).msg);
        assertEquals(text.substring(8000), logs.get(2).msg);
    }
}
