/*
 * Drives the app end to end under Robolectric. setUp puts a remote-line template into
 * ServerManager by reflection, points the server list at a local ServerSocket, binds the real
 * SerService so that MainActivity and StartSev reach one instance, and opens MainActivity. Each
 * test taps buttons, hands StartSev the consent result by hand, and passes the service intent
 * StartSev sends to that same controller. The tunnel works on its own thread, so waitFor polls the
 * views while draining the main looper. tearDown stops the VPN through the service's binder before
 * it destroys the activity and closes the socket.
 */
package com.valvavex.lib.core;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityThread;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.IPackageManager;
import android.os.Build;
import android.os.IBinder;
import android.os.IInterface;
import android.view.View;
import android.widget.TextView;

import com.ralvivex.app.ltprovpn.location.ServerInfo;
import com.ralvivex.app.ltprovpn.location.ServerManager;
import com.ralvivex.app.ltprovpn.view.LinkActivity;
import com.ralvivex.app.ltprovpn.view.MainActivity;
import com.ralvivex.mgprovpn.R;
import com.valvavex.lib.StartSev;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowServiceManager;

import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

/**
 * Connects and disconnects through MainActivity. A ServerSocket on 127.0.0.1 plays the VPN server
 * that the tunnel stand-in connects to.
 */
@RunWith(RobolectricTestRunner.class)
public class VpnConnectTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private ServerSocket server;
    private ServiceController<SerService> service;
    private ActivityController<MainActivity> main;

    @Before
    public void setUp() throws Exception {
        // Runs MgApplication's deferred ServerManager set-up before the test replaces its data.
        shadowOf(getMainLooper()).idle();
        // Port 0 lets the system choose a free port, and a backlog of 1 covers the single tunnel
        // connection; the chosen port is read back for the ServerInfo.
        server = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
        // With this timeout, server.accept() in connect() fails after 5 s rather than hanging when
        // the tunnel never dials in.
        server.setSoTimeout(5000);
        // The static field keeps its value between tests in the same JVM, so every test starts
        // again from this two-slot template.
        setConfig("remote %s %s");
        ServerInfo info = new ServerInfo();
        info.host = "127.0.0.1";
        info.port = String.valueOf(server.getLocalPort());
        ArrayList<ServerInfo> servers = new ArrayList<>();
        servers.add(info);
        // The list holds only the local server and replaces what MgApplication's set-up loaded.
        ServerManager.getInstance().setServers(servers);
        ServerManager.getInstance().timeoutSeconds = 900;
        // Android's package service, which VpnService.Builder asks about each excluded app.
        ShadowServiceManager.addBinderService("package", IPackageManager.class, (IInterface) ActivityThread.getPackageManager());
        // As on a device, MainActivity's bind creates SerService and StartSev's start reaches
        // that same instance.
        service = Robolectric.buildService(SerService.class).create();
        // The START_SERVICE action gives the binder that tearDown wraps as VpnServiceApi.
        IBinder binder = service.get().onBind(new Intent("de.blinkt.openvpn.START_SERVICE"));
        // From here on, any bindService call for SerService receives this binder and not a new
        // service.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, SerService.class), binder);
        main = Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(getMainLooper()).idle();
        // Robolectric lists bound services as started ones too.
        shadowOf(app).clearStartedServices();
    }

    @After
    public void tearDown() throws Exception {
        // The tunnel is stopped before the activity and the socket go away, so its thread is not
        // left running into the next test.
        VpnServiceApi.Stub.asInterface(service.get().onBind(new Intent("de.blinkt.openvpn.START_SERVICE"))).stopVpn(false);
        main.pause().stop().destroy();
        // Advancing the clock by 1 s lets delayed work posted during disconnect run before the
        // next test.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        server.close();
    }

    @Test
    public void connectReachesConnectedAndLinkScreenShowsTraffic() throws Exception {
        Socket peer = connect();
        // connect() has already waited for the unlink button, so the next started activity is
        // LinkActivity.
        Intent link = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(LinkActivity.class.getName(), link.getComponent().getClassName());
        // A new Main screen shows the live connection at once.
        ActivityController<MainActivity> second = Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(getMainLooper()).idle();
        assertEquals(View.VISIBLE, second.get().findViewById(R.id.main_unlink_btn).getVisibility());
        second.pause().stop().destroy();
        ActivityController<LinkActivity> linkScreen = Robolectric.buildActivity(LinkActivity.class, link).setup();
        OutputStream out = peer.getOutputStream();
        // 5000 bytes sent from the server side must show as 5KB on the down label.
        out.write(new byte[5000]);
        out.flush();
        TextView down = linkScreen.get().findViewById(R.id.lk_down_txt);
        // The count is updated from the tunnel's thread, so a single check could come too early.
        waitFor(() -> "5KB".equals(down.getText().toString()));
        // Nothing is sent through the stand-in, which shows as the 1KB floor.
        assertEquals("1KB", ((TextView) linkScreen.get().findViewById(R.id.lk_up_txt)).getText().toString());
        linkScreen.pause().stop().destroy();
        peer.close();
    }

    @Test
    public void disconnectReturnsMainToIdle() throws Exception {
        Socket peer = connect();
        click(R.id.main_unlink_btn);
        waitFor(() -> visible(R.id.main_link_btn));
        assertEquals(ConnectionStatus.LEVEL_NOTCONNECTED, StatusLog.getLastLevel());
        // A read of -1 means the tunnel closed its end of the socket on disconnect.
        assertEquals(-1, peer.getInputStream().read());
        // Disconnect also clears the profile stored under the device model name.
        assertNull(VpnManager.getInstance(app).getProfile(Build.MODEL));
        peer.close();
    }

    @Test
    public void emptyShippedConfigEndsNotConnected() throws Exception {
        // With an empty template there is no remote to reach, so the service must fall back to not
        // connected and open no LinkActivity.
        setConfig("");
        startVpnFromMain();
        waitFor(() -> visible(R.id.main_link_btn));
        assertEquals(ConnectionStatus.LEVEL_NOTCONNECTED, StatusLog.getLastLevel());
        assertNull(shadowOf(main.get()).getNextStartedActivity());
    }

    @Test
    public void declinedConsentEndsNotConnected() throws Exception {
        StartSev activity = askConsent();
        // The result answers the consent intent that StartSev launched.
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
        shadowOf(getMainLooper()).idle();
        assertTrue(activity.isFinishing());
        // After a refusal, StartSev must start no service.
        assertNull(shadowOf(activity).getNextStartedService());
        assertTrue(visible(R.id.main_link_btn));
    }

    /** Taps connect and follows the app's own chain: StartSev, the user's consent, SerService. */
    private void startVpnFromMain() {
        StartSev activity = askConsent();
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), Activity.RESULT_OK, null);
        assertTrue(activity.isFinishing());
        // StartSev's service intent goes to the already created SerService, and startCommand(0, 1)
        // means no flags and start id 1.
        service.withIntent(shadowOf(activity).getNextStartedService()).startCommand(0, 1);
    }

    /** Robolectric's VpnService.prepare answers, as for a first use, that consent is needed. */
    private StartSev askConsent() {
        click(R.id.main_link_btn);
        // The linking button shows while consent is pending.
        assertTrue(visible(R.id.main_linking_btn));
        Intent startSev = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(StartSev.class.getName(), startSev.getComponent().getClassName());
        return Robolectric.buildActivity(StartSev.class, startSev).setup().get();
    }

    private Socket connect() throws Exception {
        startVpnFromMain();
        // Blocks until the tunnel dials in, for up to the 5 s socket timeout.
        Socket peer = server.accept();
        waitFor(() -> visible(R.id.main_unlink_btn));
        return peer;
    }

    private void click(int id) {
        main.get().findViewById(id).performClick();
        shadowOf(getMainLooper()).idle();
    }

    private boolean visible(int id) {
        return main.get().findViewById(id).getVisibility() == View.VISIBLE;
    }

    /** The tunnel runs on its own thread: polls, letting its posted work run, for up to 5 s. */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // 100 tries of 50 ms give the 5 s limit, and the assert after the loop turns a timeout
        // into a test failure.
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    private static void setConfig(String template) throws Exception {
        // decryptedConfig is a private static field, so it is made accessible and set with a null
        // target.
        Field config = ServerManager.class.getDeclaredField("decryptedConfig");
        config.setAccessible(true);
        config.set(null, template);
    }
}
