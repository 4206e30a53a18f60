package com.valvavex.lib.core;

import android.app.Application;

/** The app's base class: binds the VPN status service at start. */
public class ICSOpenVPNApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        new ServiceStatusConnector().bindStatusService(this);
    }
}
