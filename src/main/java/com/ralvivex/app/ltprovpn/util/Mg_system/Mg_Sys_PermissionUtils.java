/*
 * Requests Android runtime permissions through PermissionActivity and reports the outcome to
 * listeners held on the static instance field. PermissionActivity reads that instance in onCreate,
 * runs the pre-request hook, and then either lets handleRationale show a rationale or asks the
 * system for the permissions. On the system result, resolvePermissions sorts each permission into
 * granted, denied and blocked lists, and notifyResult then fires and clears the listeners. The
 * static initializer reads the app's declared permissions, so AppContext.getContext() must return
 * a context before this class is first used.
 */
package com.ralvivex.app.ltprovpn.util.Mg_system;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.WindowManager;

import androidx.core.content.ContextCompat;

import com.ralvivex.app.ltprovpn.common.AppContext;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Set;

public final class Mg_Sys_PermissionUtils {

    /**
     * When this is null, PermissionActivity closes at once without requesting anything.
     */
    private static Mg_Sys_PermissionUtils instance;
    private List<String> requestedPermissions;
    /**
     * notifyResult treats the request as fully granted when this set's size equals the granted
     * list's size.
     */
    private Set<String> requestedSet;
    private List<String> grantedPermissions;
    private List<String> deniedPermissions;
    /**
     * Denied permissions for which the activity reports that no rationale should be shown.
     */
    private List<String> blockedPermissions;
    private RationaleListener rationaleListener;
    private PermissionResultListener resultListener;
    private PermissionCallback permissionCallback;
    private PreRequestListener preRequestListener;

    static {
        getAppPermissions();
    }

    public interface PermissionCallback {
        void onGranted(final List<String> grantedPermissions);

        void onDenied(final List<String> blockedPermissions,
                      final List<String> deniedPermissions);
    }

    public interface RationaleListener {
        interface RationaleCallback {
        }

        void showRationale(final RationaleCallback callback);
    }

    public interface PermissionResultListener {
        void onAllowed();

        void onRefused();
    }

    public interface PreRequestListener {
        void onPreRequest(final Activity activity);
    }

    public static List<String> getAppPermissions() {
        final String pkgName = AppContext.getContext().getPackageName();
        return getPackagePermissions(pkgName);
    }

    /**
     * Returns a list backed by the package's requested-permissions array, or an empty list when
     * none are declared or the package is not found.
     */
    public static List<String> getPackagePermissions(final String pkgName) {
        final PackageManager pm = AppContext.getContext().getPackageManager();
        List<String> permissions = null;
        try {
            final PackageInfo packageInfo = pm.getPackageInfo(pkgName, PackageManager.GET_PERMISSIONS);
            final String[] pis = packageInfo.requestedPermissions;
            permissions = pis == null ? Collections.<String>emptyList() : Arrays.asList(pis);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            permissions = Collections.emptyList();
        }
        return permissions;
    }

    /**
     * Hosts the system permission dialog and finishes itself after a touch, after a rationale is
     * shown, when the request list is empty, or once the result arrives.
     */
    public static class PermissionActivity extends Activity {
        @Override
        protected void onCreate(final Bundle savedInstanceState) {
            // Let touches pass through and watch outside touches so any tap closes this activity
            int flags = WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH
                    | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
            getWindow().addFlags(flags);
            // super.onCreate still has to run before finish, or Android throws for a missing super
            // call.
            if (instance == null) {
                super.onCreate(savedInstanceState);
                finish();
                return;
            }
            // The pre-request hook runs before super.onCreate, so it sees the activity before its
            // creation completes.
            if (instance.preRequestListener != null) {
                instance.preRequestListener.onPreRequest(PermissionActivity.this);
            }
            super.onCreate(savedInstanceState);
            // After a rationale the activity closes without asking the system; if
            // requestedPermissions is null, neither branch runs and the activity stays open.
            if (instance.handleRationale(PermissionActivity.this)) {
                finish();
            } else if (instance.requestedPermissions != null) {
                int size = instance.requestedPermissions.size();
                if (size <= 0) {
                    finish();
                } else {
                    final String[] permissionsNames = instance.requestedPermissions.toArray(new String[size]);
                    // The permissions are passed as an array with request code 1.
                    requestPermissions(permissionsNames, 1);
                }
            }
        }

        @Override
        public boolean dispatchTouchEvent(final MotionEvent event) {
            finish();
            return true;
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            // The codes and results passed in are ignored; each permission is checked again
            // through classifyPermissions.
            instance.resolvePermissions(this);
            finish();
        }
    }

    /**
     * Appends to the existing lists without clearing them. For example, with CAMERA granted and
     * LOCATION denied and no rationale to show, the result is granted [CAMERA], denied [LOCATION]
     * and blocked [LOCATION].
     */
    private void classifyPermissions(final Activity activity) {
        for (String permission : requestedPermissions) {
            if (isPermissionGranted(permission)) {
                grantedPermissions.add(permission);
            } else {
                deniedPermissions.add(permission);
                if (!activity.shouldShowRequestPermissionRationale(permission)) {
                    blockedPermissions.add(permission);
                }
            }
        }
    }

    /**
     * Below API 23 permissions are granted at install time, so every permission counts as granted.
     */
    private static boolean isPermissionGranted(final String permission) {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || ContextCompat.checkSelfPermission(AppContext.getContext(), permission) == PackageManager.PERMISSION_GRANTED;
    }

    private void resolvePermissions(final Activity activity) {
        classifyPermissions(activity);
        notifyResult();
    }

    /**
     * Returns true when a rationale listener is set and at least one requested permission wants a
     * rationale; the lists are then filled and the listener gets a callback with no methods. The
     * listener is dropped once checked, whatever the outcome.
     */
    private boolean handleRationale(final Activity activity) {
        if (rationaleListener != null) {
            boolean hasRationale = false;
            for (String permission : requestedPermissions) {
                if (activity.shouldShowRequestPermissionRationale(permission)) {
                    hasRationale = true;
                    classifyPermissions(activity);
                    rationaleListener.showRationale(new RationaleListener.RationaleCallback() {
                    });
                    break;
                }
            }
            rationaleListener = null;
            return hasRationale;
        }
        return false;
    }

    /**
     * Both listeners follow one rule: allowed when nothing was requested or every distinct
     * permission is granted, refused when some are denied. For example, with [CAMERA, MIC]
     * requested and only CAMERA granted, 1 ≠ 2 and denied is [MIC], so onRefused or onDenied
     * fires. Each listener is nulled so it fires at most once.
     */
    private void notifyResult() {
        if (resultListener != null) {
            if (requestedPermissions.size() == 0 || requestedSet.size() == grantedPermissions.size()) {
                resultListener.onAllowed();
            } else if (!deniedPermissions.isEmpty()) {
                resultListener.onRefused();
            }
            resultListener = null;
        }
        if (permissionCallback != null) {
            if (requestedPermissions.size() == 0 || requestedSet.size() == grantedPermissions.size()) {
                permissionCallback.onGranted(grantedPermissions);
            } else if (!deniedPermissions.isEmpty()) {
                permissionCallback.onDenied(blockedPermissions, deniedPermissions);
            }
            permissionCallback = null;
        }
        // Clearing these ends the request, so a later request needs new listeners.
        rationaleListener = null;
        preRequestListener = null;
    }
}
