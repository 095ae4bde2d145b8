/*
 * Checks the unknown-devices screen. setUp adds to the gateway a device with deviceType 65535 and
 * the IEEE below, and tearDown takes it away again. The test opens Settings from the main
 * activity, waits for the device's row, deletes it through edit mode and the confirm dialog, and
 * then checks the gateway, the local database and the list. rows counts matching adapter items, so
 * the same helper measures both the listing and the removal.
 */
package com.app.owon.scenes.activity;

import static com.app.owon.home.HomeTestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.app.owon.MainActivity;
import com.app.owon.home.HomeTestSupport;
import com.app.owon.setting.activity.AboutTest;
import com.app.owon.widget.AppManager;
import com.app.smartowon.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.aircon.db.DeviceManager;
import app.gateway.AppConfig;
import owon.sdk.entity.DeviceAllInfoBean;
import standin.StandIns;
import standin.gateway.GatewayStandIn;

/** Unknown devices: the stored ones are listed and one is deleted from the gateway. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppManager.class)
public class UnknownDevicesTest {

    /**
     * Every lookup in this test matches on this IEEE: rows, the row search, tearDown and the
     * database check.
     */
    private static final String IEEE = "00158D00000009F1";
    private GatewayStandIn gateway;
    private ActivityController<MainActivity> main;

    @Before
    public void setUp() throws Exception {
        gateway = StandIns.gateway();
        JSONObject unknown = new JSONObject(true);
        unknown.put("ieee", IEEE);
        unknown.put("ep", 1);
        unknown.put("deviceType", 65535);
        unknown.put("name", "Unknown device");
        unknown.put("linkStatus", true);
        unknown.put("IASZoneType", 65535);
        gateway.devices.add(unknown);
    }

    @After
    public void tearDown() {
        // Runs even when the test fails midway, so the added device does not stay on the gateway
        // for later tests.
        gateway.devices.remove(gateway.device(IEEE, 1));
        // main is still null if the test failed before starting the main activity.
        if (main != null) main.pause().stop().destroy();
        HomeTestSupport.disconnect();
    }

    /** Rows of the list showing the unknown device. */
    private static int rows(ListAdapter adapter) {
        // Counts matches instead of stopping at the first one, so a duplicated row fails the check
        // for exactly one.
        int n = 0;
        for (int i = 0; i < adapter.getCount(); i++) {
            if (IEEE.equals(((DeviceAllInfoBean) adapter.getItem(i)).getIeee())) n++;
        }
        return n;
    }

    @Test
    public void anUnknownDeviceIsListedAndDeleted() throws Exception {
        // from the login: the gateway's side menu, Settings, Unknown devices (the gateway's list, 1009, names it)
        main = StandIns.mainActivity();
        AboutTest.settingsPage(main.get()).findViewById(R.id.unknown_btn).performClick();
        UnknownDevicesActivity screen = StandIns.follow(main.get(), UnknownDevicesActivity.class).get();
        DeviceManager db = DeviceManager.getInstance(RuntimeEnvironment.getApplication());
        ListView list = ((PullToRefreshListView) screen.findViewById(R.id.unknown_scrollView)).getRefreshableView();
        ListAdapter shown = list.getAdapter();
        // Unwraps the HeaderViewListAdapter, so positions and items refer to the data without the
        // header offset.
        ListAdapter adapter = shown instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) shown).getWrappedAdapter() : shown;
        idleUntil(() -> rows(adapter) == 1, 30000);

        // Edit, the row's delete, the confirmation
        screen.findViewById(R.id.unknown_edit).performClick();
        int at = 0;
        while (!IEEE.equals(((DeviceAllInfoBean) adapter.getItem(at)).getIeee())) at++;
        adapter.getView(at, null, list).findViewById(R.id.ha_delete).performClick();
        // Confirms the deletion in the dialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_define).performClick();
        idleUntil(() -> screen.getString(R.string.remove_success).equals(ShadowToast.getTextOfLatestToast()), 30000);
        assertNull(gateway.device(IEEE, 1));
        int left = 0;
        // The local database must hold no copy of the device after the delete.
        for (DeviceAllInfoBean d : db.queryUnknownDevices(AppConfig.instance.getGatewayId())) {
            if (IEEE.equals(d.getIeee())) left++;
        }
        assertEquals(0, left);
        // The adapter no longer shows the device either.
        assertEquals(0, rows(adapter));
    }
}
