/*
 * Drives the tab screen under Robolectric against the CloudStandIn cloud. Each test logs in with
 * cloudLogin, builds TabMainActivity from the returned intent, switches tabs by clicking their
 * buttons, and waits with idleUntil for the replies to reach the fragment or the account's maps.
 * setUp resets the shared account to one bound health device and one gateway, so no test depends
 * on another having run first. The helpers row and shown read the list through its adapter and
 * through the fragment's private device list, and the tests compare what the screen shows with
 * what the account records.
 */
package com.app.owon.cluster;

import static com.app.owon.login.AutoLoginTest.cloudLogin;
import static com.app.owon.login.AutoLoginTest.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.app.owon.DGVideo.configActivity.VideoConfigStep1TipActivity;
import com.app.owon.DGVideo.VideoListFragment;
import com.app.owon.MainActivity;
import com.alibaba.fastjson.JSONObject;
import com.app.smartowon.R;

import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import owon.sdk.entity.GatewayInfoBean;
import standin.StandIns;
import standin.cloud.CloudStandIn;
import standin.cloud.parts.AccountDevicesCloud;

/** The health tab lists the account's health devices (1355), adds (1356), renames (1358) and removes (1357) them. */
@RunWith(RobolectricTestRunner.class)
public class HealthListTest {

    /**
     * MACs used as keys into account.healthDevices; the sleep monitor is bound in setUp, while the
     * fall sensor is bound only when a test adds it.
     */
    private static final String SLEEP_MONITOR = "00124B0009A10003";
    private static final String FALL_SENSOR = "00124B0009A10004";
    /**
     * Key of the single gateway put into account.gateways; the gateway tab must list it before it
     * can be tapped.
     */
    private static final String GATEWAY = "00124B00000001A0";

    /**
     * The cloud keeps this account across tests, so setUp reuses it and clears its maps instead of
     * making a new one.
     */
    private CloudStandIn.Account account;

    @Before
    public void setUp() throws Exception {
        TimeZone.setDefault(TimeZone.getTimeZone("Europe/London"));
        CloudStandIn cloud = StandIns.cloud();
        // An earlier test in the same run may already have created the account, so addAccount is
        // called only when the lookup returns null.
        account = cloud.accounts.get("health@example.com");
        if (account == null) {
            account = cloud.addAccount("health@example.com", "health1234");
        }
        // Clearing before binding leaves exactly one health device, which the later wait for an
        // adapter count of 2 relies on: the loading frame plus one row.
        account.healthDevices.clear();
        AccountDevicesCloud.bindHealth(account, SLEEP_MONITOR, "Bedroom");
        account.gateways.clear();
        // new JSONObject(true) is fastjson's ordered form, so the gateway's fields keep their
        // insertion order.
        JSONObject g = new JSONObject(true);
        g.put("gwModel", "X3");
        g.put("mac", GATEWAY);
        g.put("version", "X3_3.2.0");
        g.put("name", "Home");
        account.gateways.put(GATEWAY, g);
    }

    @After
    public void tearDown() {
        app.gateway.AppConfig.session.refresh();
    }

    @Test
    public void healthListAddsRenamesAndRemoves() throws Exception {
        Intent tabs = cloudLogin("health@example.com", "health1234");
        TabMainActivity home = Robolectric.buildActivity(TabMainActivity.class, tabs).setup().get();
        home.findViewById(R.id.tab_btn_health).performClick();
        // The tab click adds the fragment asynchronously, so the test waits until the fragment
        // manager holds it before looking it up.
        idleUntil(() -> home.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof HealthListFragment), 30000);
        HealthListFragment list = (HealthListFragment) GatewayListTest.fragment(home, HealthListFragment.class);
        // The pull-to-refresh widget wraps the real ListView; the waits below poll its adapter's
        // count.
        ListView rows = (ListView) ((com.handmark.pulltorefresh.library.PullToRefreshListView)
                list.getView().findViewById(R.id.temperature_scrollView)).getRefreshableView();
        // the list's first row is its loading frame
        idleUntil(() -> rows.getAdapter().getCount() == 2, 30000);
        // shown reads the fragment's own device list, so index 0 is the first device, with none of
        // the loading-frame offset the adapter has.
        assertEquals("Sleep Monitor", shown(list).get(0).getDevmodel());

        // "+" -> FDS315-Cat1 -> its MAC from the QR scan -> bound
        Dialog qr = GatewayListTest.addByQr(home, list.getView(), 1);
        // scan hands FALL_SENSOR to the dialog as a scanned code; the bind is sent only when the
        // confirm button is pressed.
        GatewayListTest.scan(home, qr, FALL_SENSOR);
        qr.findViewById(R.id.btn_define).performClick();
        // Three rows means the loading frame plus two devices: the monitor from setUp and the new
        // sensor.
        idleUntil(() -> rows.getAdapter().getCount() == 3, 30000);
        assertEquals("FDS315-Cat1", account.healthDevices.get(FALL_SENSOR).getString("gwModel"));

        // edit mode: rename the first row, then remove it
        list.getView().findViewById(R.id.temperature_delete).performClick();
        // The device is kept before the rename and the removal change the list; its MAC is the key
        // later checked against the account.
        GatewayInfoBean first = shown(list).get(0);
        // row rebinds adapter position 1, the first device, so the rename button carries the
        // listener that edit mode installs.
        row(rows).findViewById(R.id.home_schedule_rename).performClick();
        Dialog rename = ShadowDialog.getLatestDialog();
        ((EditText) rename.findViewById(R.id.wifi_input_password)).setText("Guest room");
        rename.findViewById(R.id.btn_define).performClick();
        // The account's stored name and the fragment's reloaded list change at separate times, so
        // each is awaited on its own.
        idleUntil(() -> "Guest room".equals(account.healthDevices.get(first.getMac()).getString("name")), 30000);
        idleUntil(() -> shown(list).stream().anyMatch(d -> "Guest room".equals(d.getName())), 30000);

        row(rows).findViewById(R.id.ha_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_define).performClick();
        // Back to two rows, and the MAC is gone from the account, so the removal reached both the
        // screen and the cloud.
        idleUntil(() -> rows.getAdapter().getCount() == 2 && !account.healthDevices.containsKey(first.getMac()), 30000);

        // the camera tab's "+" reaches the camera set-up
        home.findViewById(R.id.tab_btn_video).performClick();
        // The camera fragment can be present before its view exists, so the wait also needs a
        // non-null view before menu_btn is looked up.
        idleUntil(() -> home.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof VideoListFragment && f.getView() != null), 30000);
        GatewayListTest.fragment(home, VideoListFragment.class).getView().findViewById(R.id.menu_btn).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        assertEquals(VideoConfigStep1TipActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    /** "+" -> Sleep Monitor (the popup's first row) opens its dialog and binds the scanned monitor. */
    @Test
    public void plusSleepMonitorBindsAScannedMonitor() throws Exception {
        // Starts with no health devices, so the one device found afterwards must be the one bound
        // here.
        account.healthDevices.clear();
        Intent tabs = cloudLogin("health@example.com", "health1234");
        // Unlike the other tests, this one keeps the controller so it can drive the screen's
        // teardown at the end.
        org.robolectric.android.controller.ActivityController<TabMainActivity> screen = Robolectric.buildActivity(TabMainActivity.class, tabs).setup();
        TabMainActivity home = screen.get();
        home.findViewById(R.id.tab_btn_health).performClick();
        idleUntil(() -> home.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof HealthListFragment), 30000);
        HealthListFragment list = (HealthListFragment) GatewayListTest.fragment(home, HealthListFragment.class);
        Dialog qr = GatewayListTest.addByQr(home, list.getView(), 0);
        GatewayListTest.scan(home, qr, SLEEP_MONITOR);
        qr.findViewById(R.id.btn_define).performClick();
        // Waits on both sides at once: the cloud holds the monitor and the fragment has reloaded
        // to show exactly that one device.
        idleUntil(() -> account.healthDevices.containsKey(SLEEP_MONITOR) && shown(list).size() == 1, 30000);
        assertEquals("Sleep Monitor", shown(list).get(0).getDevmodel());
        // its pages stop listening, so the next test's replies reach only its own screen
        screen.pause().stop().destroy();
    }

    /** After a visit to the health tab, a gateway tapped on the gateway tab opens. */
    @Test
    public void aGatewayOpensAfterTheHealthTab() throws Exception {
        Intent tabs = cloudLogin("health@example.com", "health1234");
        TabMainActivity home = Robolectric.buildActivity(TabMainActivity.class, tabs).setup().get();
        // Taken before the tab switch; the same instance is reused, so its view is checked for
        // null once the gateway tab shows again.
        GatewayListFragment gateways = (GatewayListFragment) GatewayListTest.fragment(home, GatewayListFragment.class);
        home.findViewById(R.id.tab_btn_health).performClick();
        idleUntil(() -> home.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof HealthListFragment), 30000);
        HealthListFragment list = (HealthListFragment) GatewayListTest.fragment(home, HealthListFragment.class);
        // One listed device shows the health tab finished loading before the test leaves it.
        idleUntil(() -> shown(list).size() == 1, 30000);

        home.findViewById(R.id.tab_btn_gatewaylist).performClick();
        idleUntil(() -> gateways.getView() != null && GatewayListTest.macs(gateways).contains(GATEWAY), 30000);
        // performItemClick with a null view calls the list's item-click listener for position 1,
        // as a tap would.
        GatewayListTest.listView(gateways).performItemClick(null, 1, 1);
        // peek leaves the intent in place, so the assertion below can still take it with
        // getNextStartedActivity.
        idleUntil(() -> shadowOf(home).peekNextStartedActivity() != null, 30000);
        assertEquals(MainActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    /** The first device's row as the list binds it (a recycled row gets its buttons' listeners). */
    static View row(ListView rows) {
        ListAdapter adapter = rows.getAdapter();
        // The inner getView creates a row, and passing it back as convertView makes the adapter
        // bind a recycled row, the path on which the buttons' listeners are set; position 1 skips
        // the loading frame at 0.
        return adapter.getView(1, adapter.getView(1, null, rows), rows);
    }

    /** The devices behind the list's rows. */
    @SuppressWarnings("unchecked")
    static List<GatewayInfoBean> shown(HealthListFragment list) {
        try {
            // The fragment has no getter, so its private mAllControlDevice field is read by
            // reflection; if the field is renamed, the test fails with an AssertionError.
            java.lang.reflect.Field f = HealthListFragment.class.getDeclaredField("mAllControlDevice");
            f.setAccessible(true);
            Object v = f.get(list);
            // Returns a copy, so a caller polling inside idleUntil is not disturbed when the
            // fragment changes its list; a null field counts as an empty list.
            return v == null ? new ArrayList<>() : new ArrayList<>((List<GatewayInfoBean>) v);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
