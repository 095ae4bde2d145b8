/*
 * Drives MainActivity's BLE page, BleDeviceFragment, while SecurityHandlers, registered on the
 * gateway from StandIns, answers the app's requests and holds the BLE slots in
 * SecurityHandlers.state. Each test first waits for two listed devices. It then works through the
 * page's rows and type dialog, and follows the Intent the page starts into the device's own
 * activity, built with Robolectric. Readings go in through SecurityHandlers.report with a slot
 * number, and idleUntil waits for the screen's TextViews to show them. tearDown disconnects
 * SecurityTestSupport after each test.
 */
package app.ble;

import static com.app.owon.PartitionArming.SecurityTestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSONObject;
import com.app.owon.MainActivity;
import com.app.owon.PartitionArming.SecurityTestSupport;
import com.app.owon.ble.BleBGMMainActivity;
import com.app.owon.ble.BleBPMMainActivity;
import com.app.owon.ble.BleSPMMainActivity;
import com.app.smartowon.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import standin.gateway.GatewayStandIn;
import standin.gateway.parts.SecurityHandlers;

/** The BLE health devices behind the gateway, from MainActivity's BLE page, against the gateway stand-in. */
@RunWith(RobolectricTestRunner.class)
public class BleDeviceTest {

    private GatewayStandIn gateway;
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        gateway = standin.StandIns.gateway();
        SecurityHandlers.register(gateway);
        activity = SecurityTestSupport.mainActivity(10).get();
    }

    @After
    public void tearDown() {
        SecurityTestSupport.disconnect();
    }

    /**
     * Returns the BleDeviceFragment that has a view, or null while none is attached yet, which is
     * why the tests reach it inside idleUntil first.
     */
    private BleDeviceFragment page() {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof BleDeviceFragment && f.getView() != null) return (BleDeviceFragment) f;
        }
        return null;
    }

    /**
     * Counts the devices the page lists. The PullToRefreshListView's adapter is a
     * HeaderViewListAdapter, so the wrapped adapter's count is read, and 0 is returned before any
     * adapter is set.
     */
    private int listed() {
        ListView list = ((PullToRefreshListView) page().getView().findViewById(R.id.ble_scrollView)).getRefreshableView();
        if (list.getAdapter() == null) return 0;
        return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount();
    }

    @Test
    public void listsAddsAndRemovesDevicesAndShowsAGlucoseReading() throws Exception {
        // The slot numbers used below (1 and 2 listed, 3 free) rest on this starting state of two
        // devices.
        idleUntil(() -> page() != null && listed() == 2, 30000);

        // add: the plus row offers the free slot 3, the glucose meter type starts a scan there
        ListView list = ((PullToRefreshListView) page().getView().findViewById(R.id.ble_scrollView)).getRefreshableView();
        // Clicks the row at the outer adapter's last position, the plus row that opens the type
        // dialog.
        list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ble_type_bgm).performClick();
        idleUntil(() -> listed() == 3, 30000);
        // The scan request 1389 carries the free slot in enable and the chosen type's code in
        // type.
        JSONObject scan = SecurityTestSupport.lastRequest(gateway, 1389).getJSONObject("argument");
        assertEquals(3, scan.getIntValue("enable"));
        assertEquals(0xBE04, scan.getIntValue("type"));

        // remove the blood-pressure meter of slot 2
        page().sendCommand(SecurityHandlers.state.ble.get(2).getString("ieee"), 2);
        // Waits for the list to drop back to two, then checks that the handlers' state no longer
        // holds slot 2.
        idleUntil(() -> listed() == 2, 30000);
        assertFalse(SecurityHandlers.state.ble.containsKey(2));

        // the glucose meter of slot 1 opens its screen, which shows what the gateway reports
        page().openDeviceScreen(0);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(BleBGMMainActivity.class.getName(), next.getComponent().getClassName());
        // The started Intent is replayed into a real BleBGMMainActivity, so the screen gets the
        // extras the page set.
        BleBGMMainActivity bgm = SecurityTestSupport.started(Robolectric.buildActivity(BleBGMMainActivity.class, next).setup()).get();
        JSONObject reading = new JSONObject();
        // the meter sends glucose as a 16-bit float: exponent 0xC (-4), mantissa 56
        reading.put("Glucose", 0xC038);
        // The reading is pushed for slot 1, the device this screen was opened for. The wait ends
        // when the screen's value reads 5.6.
        SecurityHandlers.report(gateway, 1, reading);
        TextView value = bgm.findViewById(R.id.bgm_value_tv);
        idleUntil(() -> "5.6".equals(value.getText().toString()), 30000);
    }

    @Test
    public void bloodPressureAndSleepMonitorScreensShowTheReadingsTheGatewayReports() throws Exception {
        idleUntil(() -> page() != null && listed() == 2, 30000);

        // the blood-pressure meter of slot 2: 150/85 is graded mild, pulse shown as sent
        page().openDeviceScreen(1);
        // openDeviceScreen takes a list position. In this test nothing was removed, so position 1
        // is the slot 2 blood-pressure meter.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(BleBPMMainActivity.class.getName(), next.getComponent().getClassName());
        BleBPMMainActivity bpm = SecurityTestSupport.started(Robolectric.buildActivity(BleBPMMainActivity.class, next).setup()).get();
        JSONObject pressure = new JSONObject();
        pressure.put("SBP", 150);
        pressure.put("DBP", 85);
        pressure.put("Sphygmus", 72);
        // All three values arrive in one report to slot 2, so the test waits only for the high
        // value and then asserts the rest directly.
        SecurityHandlers.report(gateway, 2, pressure);
        idleUntil(() -> "150".equals(text(bpm, R.id.bmp_high_value)), 30000);
        assertEquals("85", text(bpm, R.id.bmp_low_value));
        assertEquals("72", text(bpm, R.id.bmp_pulse_value));
        assertEquals(bpm.getString(R.string.ble_bmp_mild_text), text(bpm, R.id.bmp_high_value_flag));

        // a sleep monitor scanned into slot 3: heart rate 110 with respiration 15 warns of the high heart rate only
        ListView list = ((PullToRefreshListView) page().getView().findViewById(R.id.ble_scrollView)).getRefreshableView();
        // The same plus row as in the first test, now with the sleep type, fills slot 3. Its
        // device is list position 2.
        list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ble_type_sleep).performClick();
        idleUntil(() -> listed() == 3, 30000);
        page().openDeviceScreen(2);
        next = shadowOf(activity).getNextStartedActivity();
        assertEquals(BleSPMMainActivity.class.getName(), next.getComponent().getClassName());
        BleSPMMainActivity spm = SecurityTestSupport.started(Robolectric.buildActivity(BleSPMMainActivity.class, next).setup()).get();
        JSONObject sleep = new JSONObject();
        sleep.put("heartRate", 110);
        sleep.put("respiratoryRate", 15);
        SecurityHandlers.report(gateway, 3, sleep);
        idleUntil(() -> "110".equals(text(spm, R.id.ble_spm_heart_rate_value)), 30000);
        assertEquals("15", text(spm, R.id.ble_spm_respiration_rate_value));
        assertEquals(spm.getString(R.string.ble_spm_high_heartRate), text(spm, R.id.ble_spm_state_title));
    }

    /**
     * Reads an activity's TextView by id. The cast fails if the id belongs to another kind of
     * view.
     */
    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }
}
