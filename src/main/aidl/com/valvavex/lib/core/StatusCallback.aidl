package com.valvavex.lib.core;

import android.content.Intent;
import com.valvavex.lib.core.ConnectionStatus;

interface StatusCallback {
    oneway void updateByteCount(long inBytes, long outBytes);

    oneway void updateState(String state, String message, int resId, in ConnectionStatus level, in Intent intent);

    oneway void connectedVpn(String uuid);
}
