/*
 * Static wrapper over Firebase Analytics: init stores the instance, and every event carries one
 * string parameter named itemval, which is empty for logEvent. Until init runs, events are dropped
 * without error.
 */
package app.ads;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

public class EventLogger {
    private static FirebaseAnalytics analytics;
    public static void logEvent(String event) {
        logEventWithValue(event, "");
    }
    public static void logEventWithValue(String event, String value) {
        if(analytics==null) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("itemval",value);
        sendEvent(event, bundle);
    }
    private static void sendEvent(String name, Bundle bundle) {
        analytics.logEvent(name, bundle);
    }

    public static void init(Context ctx) {
        analytics =  FirebaseAnalytics.getInstance(ctx);

    }
}
