package com.valvavex.lib.core;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

@RunWith(RobolectricTestRunner.class)
public class ServiceStatusConnectorTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * In the app's own process the connector leaves StatusLog as it is. Seen from another process
     * (a binder without a local interface) it registers its callback and reads the log frames
     * through the pipe to their end.
     */
    @Test
    public void remoteStatusServiceRegistersCallbackAndDrainsLogFrames() throws Exception {
        // The app's own start-up binding, which Robolectric answers without a binder.
        shadowOf(getMainLooper()).idle();
        StatusLog.logInfo("first line");
        StatusLog.logInfo(new String(new char[3000]).replace('\0', 'x'));
        ServiceController<SerStatusService> service = Robolectric.buildService(SerStatusService.class).create();
        IBinder local = service.get().onBind(new Intent());

        assertEquals("", bind(local));
        assertEquals(0, service.get().callbacks.getRegisteredCallbackCount());

        IBinder remote = new Binder() {
            @Override
            public IInterface queryLocalInterface(String descriptor) {
                return null;
            }

            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
                return local.transact(code, data, reply, flags);
            }
        };
        assertEquals("", bind(remote));
        assertEquals(1, service.get().callbacks.getRegisteredCallbackCount());
        service.destroy();
    }

    /**
     * Binds as the app does at start; returns what the connector printed, where it reports what
     * goes wrong (a framing error shows only there).
     */
    private String bind(IBinder binder) {
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, SerStatusService.class), binder);
        PrintStream err = System.err;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setErr(new PrintStream(printed));
        try {
            new ServiceStatusConnector().bindStatusService(app);
            shadowOf(getMainLooper()).idle();
        } finally {
            System.setErr(err);
        }
        return printed.toString();
    }
}
