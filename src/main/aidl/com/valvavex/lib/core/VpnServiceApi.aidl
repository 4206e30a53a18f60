package com.valvavex.lib.core;

interface VpnServiceApi {
    void stopVpn(boolean replaceConnection);
}
