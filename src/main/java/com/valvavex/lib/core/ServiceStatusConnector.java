/*
 * Binds to the status service and mirrors its state into StatusLog. When the binder comes from
 * another process, it copies the last connected VPN and the traffic history, registers the
 * callback, and drains the returned pipe. After that, the callback stub forwards byte counts,
 * state changes and connected-VPN changes to StatusLog as they arrive. Nothing is received until
 * bindStatusService has been called.
 */
package com.valvavex.lib.core;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.ParcelFileDescriptor;

import java.io.DataInputStream;

public class ServiceStatusConnector {
	private ServiceConnection serviceConnection = new ServiceConnection() {
		public void onServiceConnected(ComponentName className, IBinder service) {
			ServiceStatus serviceStatus = ServiceStatus.Stub.asInterface(service);
			try {
				// queryLocalInterface returns null only for a proxy binder. In that case the
				// service lives in another process. Within the same process, nothing is copied
				// here.
				if (service.queryLocalInterface("com.valvavex.lib.core.ServiceStatus") == null) {
					// Service is in other process!
					StatusLog.setConnectedVpn(serviceStatus.getLastConnectedVpn());
					StatusLog.setTrafficHistory(serviceStatus.getTrafficHistory());
					ParcelFileDescriptor fd = serviceStatus.registerStatusCallback(statusCallback);
					// The try-with-resources block closes the stream, which also closes the
					// descriptor.
					try (DataInputStream dataInputStream = new DataInputStream(
							new ParcelFileDescriptor.AutoCloseInputStream(fd))) {
						// Each record is a big-endian short length followed by that many bytes,
						// and the bytes are discarded. A length of 0x7fff (32767) ends the stream.
						// The buffer is larger than any positive short, so every record fits.
						short len = dataInputStream.readShort();
						byte[] data = new byte[65336];
						while (len != 0x7fff) {
							dataInputStream.readFully(data, 0, len);
							len = dataInputStream.readShort();
						}
					}
				}
			} catch (Throwable e) {
				// Failures, including remote call errors, are printed rather than rethrown.
				e.printStackTrace();
			}
		}

		public void onServiceDisconnected(ComponentName className) {
		}
	};

	/**
	 * The service calls this stub, and each method hands its values directly to StatusLog.
	 */
	private StatusCallback statusCallback = new StatusCallback.Stub() {
		@Override
		public void updateByteCount(long in, long out) {
			StatusLog.updateByteCount(in, out);
		}

		@Override
		public void updateState(String state, String message, int resId, ConnectionStatus level, Intent intent) {
			StatusLog.updateState(state, message, resId, level, intent);
		}

		@Override
		public void connectedVpn(String uuid) {
			StatusLog.setConnectedVpn(uuid);
		}
	};

	void bindStatusService(Context c) {
		Intent icsopenvpnService = new Intent(c, SerStatusService.class);
		icsopenvpnService.setAction("de.blinkt.openvpn.START_SERVICE");
		c.getCacheDir();
		// BIND_AUTO_CREATE creates the service if it is not already running.
		c.bindService(icsopenvpnService, serviceConnection, Context.BIND_AUTO_CREATE);
	}
}
