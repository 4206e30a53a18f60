package com.valvavex.lib.core;

import android.content.Intent;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The VPN's state, traffic and log lines, and the listeners that follow them. Updates can come
 * from any thread; listeners are called on the updating thread.
 */
public class StatusLog {
    /** Kept small so the cached lines fit in one pipe buffer (see SerStatusService). */
    private static final int MAX_LOG_LINES = 100;

    private static final CopyOnWriteArrayList<StateListener> stateListeners = new CopyOnWriteArrayList<StateListener>();
    private static final CopyOnWriteArrayList<LogListener> logListeners = new CopyOnWriteArrayList<LogListener>();
    private static final CopyOnWriteArrayList<TrafficListener> trafficListeners = new CopyOnWriteArrayList<TrafficListener>();
    private static final LinkedList<String> logLines = new LinkedList<String>();

    // Null until the first state is reported.
    private static String lastState = null;
    private static String lastMessage = "";
    private static int lastResId = 0;
    private static ConnectionStatus lastLevel = ConnectionStatus.LEVEL_NOTCONNECTED;
    private static Intent lastIntent = null;
    private static String connectedVpn = null;
    // Totals received and sent since the process started, over all connections.
    private static long[] trafficHistory = new long[2];
    // The running counts of the current connection, as last reported.
    private static long lastIn = 0;
    private static long lastOut = 0;

    public interface StateListener {
        void onStateChanged(String state, String logmessage, int localizedResId, ConnectionStatus level, Intent intent);
    }

    public interface LogListener {
        void onLogMessage(String line);
    }

    public interface TrafficListener {
        /** tx: bytes sent, rx: bytes received by the current connection; today*: the totals. */
        void onTrafficUpdate(long tx, long rx, long todayTx, long todayRx);
    }

    /** A listener added while a state is known receives it at once. */
    public static synchronized void addStateCallback(StateListener listener) {
        if (stateListeners.addIfAbsent(listener) && lastState != null) {
            listener.onStateChanged(lastState, lastMessage, lastResId, lastLevel, lastIntent);
        }
    }

    public static void removeStateCallback(StateListener listener) {
        stateListeners.remove(listener);
    }

    public static void addLogCallback(LogListener listener) {
        logListeners.addIfAbsent(listener);
    }

    public static void removeLogCallback(LogListener listener) {
        logListeners.remove(listener);
    }

    public static void addTrafficListener(TrafficListener listener) {
        trafficListeners.addIfAbsent(listener);
    }

    public static void removeTrafficListener(TrafficListener listener) {
        trafficListeners.remove(listener);
    }

    public static synchronized void updateState(String state, String message, int resId, ConnectionStatus level, Intent intent) {
        lastState = state;
        lastMessage = message;
        lastResId = resId;
        lastLevel = level;
        lastIntent = intent;
        if (level == ConnectionStatus.LEVEL_CONNECTED) {
            // Each connection counts its bytes from zero.
            lastIn = 0;
            lastOut = 0;
        }
        for (StateListener listener : stateListeners) {
            listener.onStateChanged(state, message, resId, level, intent);
        }
    }

    public static synchronized ConnectionStatus getLastLevel() {
        return lastLevel;
    }

    /** in and out are the running totals of the current connection. */
    public static synchronized void updateByteCount(long in, long out) {
        trafficHistory[0] += in - lastIn;
        trafficHistory[1] += out - lastOut;
        lastIn = in;
        lastOut = out;
        for (TrafficListener listener : trafficListeners) {
            listener.onTrafficUpdate(out, in, trafficHistory[1], trafficHistory[0]);
        }
    }

    public static synchronized void logInfo(String line) {
        logLines.add(line);
        if (logLines.size() > MAX_LOG_LINES) {
            logLines.removeFirst();
        }
        for (LogListener listener : logListeners) {
            listener.onLogMessage(line);
        }
    }

    public static synchronized ArrayList<String> getLogLines() {
        return new ArrayList<String>(logLines);
    }

    public static synchronized void setConnectedVpn(String uuid) {
        connectedVpn = uuid;
    }

    public static synchronized String getLastConnectedVpn() {
        return connectedVpn;
    }

    public static synchronized void setTrafficHistory(long[] history) {
        trafficHistory = history;
    }

    public static synchronized long[] getTrafficHistory() {
        return trafficHistory.clone();
    }
}
