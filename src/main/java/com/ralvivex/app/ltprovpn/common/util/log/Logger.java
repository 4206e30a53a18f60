/*
 * Static front end that forwards debug messages to a LogSink, by default LogcatSink, at VERBOSE
 * priority.
 */
package com.ralvivex.app.ltprovpn.common.util.log;

import android.util.Log;

public final class Logger {

    private static int level = 10;
    private static String tag = "[Logger]";
    private static boolean enabled;
    private static LogSink sink = new LogcatSink();
    private static boolean isLoggable(int priority) {
        // All three must hold: a sink exists, logging is enabled, and the priority is at least
        // level.
        return sink != null && enabled && priority >= level;
    }

    public static void debug(String message) {
        if (isLoggable(Log.VERBOSE)) {
            sink.println(Log.VERBOSE, tag, message, null);
        }
    }

}
