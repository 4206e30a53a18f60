package com.valvavex.lib.core;

import com.valvavex.lib.core.StatusCallback;

interface ServiceStatus {
    /** Registers the callback and returns a pipe carrying the cached log lines as frames. */
    ParcelFileDescriptor registerStatusCallback(in StatusCallback cb);

    String getLastConnectedVpn();

    /** The received and sent byte totals, in that order. */
    long[] getTrafficHistory();
}
