/*
 * Holds the process-wide Application so code without a Context can reach one, and registers an
 * ActivityTracker for activity lifecycle events. init must run before getContext, which throws
 * otherwise.
 */
package com.ralvivex.app.ltprovpn.common;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.ralvivex.app.ltprovpn.common.lifecycle.ActivityTracker;

public final class AppContext {

    private static Application application;
    private static ActivityTracker tracker;

    // The tracker is kept for init to register; the Handler is created but not kept
    static {
        tracker = new ActivityTracker();
        new Handler(Looper.getMainLooper());
    }

    /**
     * Narrows whatever Context is passed to its application context, so passing an Activity does
     * not keep that Activity alive. Calling init twice registers the same tracker twice.
     */
    public static void init(Context applicationContext) {
        application = (Application) applicationContext.getApplicationContext();
        application.registerActivityLifecycleCallbacks(tracker);
    }

    /**
     * Throws ExceptionInInitializerError, an Error rather than an Exception, when init has not run
     * yet.
     */
    public static Context getContext() {
        checkInitialized();
        return application;
    }

    private static void checkInitialized() {
        if (application == null) {
            throw new ExceptionInInitializerError("");
        }
    }
}
