/*
 * Checks the smaller screens. About and Link return to Main and set MainActivity.adPending. Node
 * picks a location whose country code Main then shows. Pos shows the IpInfo held by ServerManager,
 * and Acc inflates its content. State passes between screens only through statics of MainActivity
 * and the ServerManager singleton, which the tests set directly.
 */
package com.ralvivex.app.ltprovpn.view;

import static com.ralvivex.app.ltprovpn.view.LuncherActivityTest.click;
import static com.ralvivex.app.ltprovpn.view.LuncherActivityTest.close;
import static com.ralvivex.app.ltprovpn.view.LuncherActivityTest.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.ViewGroup;
import android.widget.TextView;

import com.ralvivex.app.ltprovpn.location.IpInfo;
import com.ralvivex.app.ltprovpn.location.ServerManager;
import com.ralvivex.mgprovpn.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    /** About closes to Main on back, Link on its close button; each asks for Main's banner again. */
    @Test
    public void aboutAndLinkCloseToMain() {
        // Clearing started intents after setup leaves only what back starts for nextStarted.
        ActivityController<AboutActivity> about = Robolectric.buildActivity(AboutActivity.class).setup();
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        // adPending is reset before each close, so the later assert shows that this screen set it.
        MainActivity.adPending = false;
        about.get().onBackPressed();
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(about.get().isFinishing());
        assertTrue(MainActivity.adPending);
        // close also clears leftover started intents before Link is built.
        close(about);

        ActivityController<LinkActivity> link = Robolectric.buildActivity(LinkActivity.class).setup();
        MainActivity.adPending = false;
        click(link.get(), R.id.lk_close_btn);
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(link.get().isFinishing());
        assertTrue(MainActivity.adPending);
        close(link);
    }

    /** Node lists the eight locations; a tap sets the country code, which Main shows on resume. */
    @Test
    public void nodeTapChangesMainsCode() {
        ActivityController<NodeActivity> node = Robolectric.buildActivity(NodeActivity.class).setup();
        ViewGroup list = node.get().findViewById(R.id.node_list);
        // There are eight rows; the fourth, index 3, sets the code "DE" and returns to Main.
        assertEquals(8, list.getChildCount());
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        list.getChildAt(3).performClick();
        assertEquals("DE", ServerManager.getInstance().getCountryCode());
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(node.get().isFinishing());
        close(node);

        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // A Main built after the tap reads the code from the singleton and shows "DE".
        assertEquals("DE", ((TextView) main.get().findViewById(R.id.main_ncry_txt)).getText().toString());
        close(main);
    }

    @Test
    public void positionShowsTheLookedUpIpInfoAndBackCloses() {
        IpInfo info = new IpInfo();
        info.query = "127.0.0.1";
        info.country = "Canada";
        info.region = "QC";
        info.city = "Montreal";
        info.lat = "45.5";
        info.lon = "-73.6";
        // The IpInfo is set on the singleton before setup, so Pos fills its fields from it when it
        // is created.
        ServerManager.getInstance().ipInfo = info;
        ActivityController<PosActivity> pos = Robolectric.buildActivity(PosActivity.class).setup();
        PosActivity activity = pos.get();
        assertEquals("127.0.0.1", text(activity, R.id.pos_ip_txt));
        assertEquals("Canada", text(activity, R.id.pos_country_txt));
        assertEquals("QC", text(activity, R.id.pos_region_txt));
        assertEquals("Montreal", text(activity, R.id.pos_city_txt));
        assertEquals("45.5", text(activity, R.id.pos_lat_txt));
        assertEquals("-73.6", text(activity, R.id.pos_lon_txt));
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        close(pos);
    }

    @Test
    public void accOpens() {
        ActivityController<AccActivity> acc = Robolectric.buildActivity(AccActivity.class).setup();
        ViewGroup content = acc.get().findViewById(android.R.id.content);
        // Acc's content view holds exactly one child.
        assertEquals(1, content.getChildCount());
        close(acc);
    }

    /**
     * Reads a TextView's text as a plain String for comparison.
     */
    private static String text(PosActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
