package com.valvavex.lib.core;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.ParcelFileDescriptor;
import android.os.RemoteCallbackList;
import android.os.RemoteException;

import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Serves the VPN's status to other processes: StatusLog's state and traffic go to the registered
 * callbacks, and each registration gets the cached log lines through a pipe.
 */
public class SerStatusService extends Service implements StatusLog.StateListener, StatusLog.TrafficListener {
    // Frames are a short length then that many bytes; this length ends the stream.
    private static final int END_OF_FRAMES = 0x7fff;

    final RemoteCallbackList<StatusCallback> callbacks = new RemoteCallbackList<StatusCallback>();

    private final ServiceStatus.Stub binder = new ServiceStatus.Stub() {
        @Override
        public ParcelFileDescriptor registerStatusCallback(StatusCallback cb) throws RemoteException {
            callbacks.register(cb);
            try {
                ParcelFileDescriptor[] pipe = ParcelFileDescriptor.createPipe();
                // Written before returning: StatusLog keeps few lines, so they fit in the pipe's
                // buffer and the write does not wait for the reader.
                DataOutputStream out = new DataOutputStream(new ParcelFileDescriptor.AutoCloseOutputStream(pipe[1]));
                for (String line : StatusLog.getLogLines()) {
                    byte[] bytes = line.getBytes("UTF-8");
                    out.writeShort(bytes.length);
                    out.write(bytes);
                }
                out.writeShort(END_OF_FRAMES);
                out.close();
                return pipe[0];
            } catch (IOException e) {
                throw new RemoteException(e.toString());
            }
        }

        @Override
        public String getLastConnectedVpn() {
            return StatusLog.getLastConnectedVpn();
        }

        @Override
        public long[] getTrafficHistory() {
            return StatusLog.getTrafficHistory();
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        StatusLog.addStateCallback(this);
        StatusLog.addTrafficListener(this);
    }

    @Override
    public void onDestroy() {
        StatusLog.removeStateCallback(this);
        StatusLog.removeTrafficListener(this);
        callbacks.kill();
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onStateChanged(String state, String logmessage, int localizedResId, ConnectionStatus level, Intent intent) {
        int n = callbacks.beginBroadcast();
        for (int i = 0; i < n; i++) {
            try {
                callbacks.getBroadcastItem(i).updateState(state, logmessage, localizedResId, level, intent);
            } catch (RemoteException e) {
                // A dead callback is dropped by the list itself.
            }
        }
        callbacks.finishBroadcast();
    }

    @Override
    public void onTrafficUpdate(long tx, long rx, long todayTx, long todayRx) {
        int n = callbacks.beginBroadcast();
        for (int i = 0; i < n; i++) {
            try {
                callbacks.getBroadcastItem(i).updateByteCount(rx, tx);
            } catch (RemoteException e) {
                // A dead callback is dropped by the list itself.
            }
        }
        callbacks.finishBroadcast();
    }
}
