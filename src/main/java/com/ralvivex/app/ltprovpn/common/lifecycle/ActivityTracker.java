/*
 * Receives every activity lifecycle callback once registered by AppContext.init and logs each one
 * through Logger with the activity's class name. Created activities are pushed onto a stack and
 * destroyed ones are removed, so the stack holds activities created but not yet destroyed, oldest
 * first. The remaining callbacks only log and change no state.
 */
package com.ralvivex.app.ltprovpn.common.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.ralvivex.app.ltprovpn.common.util.Strings;
import com.ralvivex.app.ltprovpn.common.util.log.Logger;

import java.util.Stack;

public class ActivityTracker implements Application.ActivityLifecycleCallbacks {

    /**
     * Not synchronized beyond what Stack provides; lifecycle callbacks arrive on the main thread.
     */
    private final Stack<Activity> activityStack = new Stack<>();

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        Logger.debug("[onActivityCreated]:" + Strings.describe(activity));
        // Adds without checking for null or duplicates, so a null activity would be stored.
        push(activity);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        Logger.debug("[onActivityDestroyed]:" + Strings.describe(activity));
        pop(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        Logger.debug("[onActivityPaused]:" + Strings.describe(activity));
    }

    @Override
    public void onActivityResumed(Activity activity) {
        Logger.debug("[onActivityResumed]:" + Strings.describe(activity));
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        Logger.debug("[onActivitySaveInstanceState]:" + Strings.describe(activity));
    }

    @Override
    public void onActivityStarted(Activity activity) {
        Logger.debug("[onActivityStarted]:" + Strings.describe(activity));
    }

    @Override
    public void onActivityStopped(Activity activity) {
        Logger.debug("[onActivityStopped]:" + Strings.describe(activity));
    }

    private void push(Activity activity) {
        activityStack.add(activity);
    }

    /**
     * Stack.remove drops only the first equal entry and returns quietly when the activity is
     * absent, so a destroy without a matching create changes nothing.
     */
    private void pop(Activity activity) {
        if (activity != null) {
            activityStack.remove(activity);
        }
    }
}
