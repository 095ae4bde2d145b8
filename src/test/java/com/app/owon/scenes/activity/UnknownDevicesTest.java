package com.app.owon.scenes.activity;

import static com.app.owon.home.HomeTestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.app.owon.home.HomeTestSupport;
import com.app.owon.widget.AppManager;
import com.app.smartowon.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import app.aircon.db.DeviceManager;
import app.gateway.AppConfig;
import owon.sdk.entity.DeviceAllInfoBean;
import standin.gateway.GatewayStandIn;

/** Unknown devices: the stored ones are listed and one is deleted from the gateway. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppManager.class)
public class UnknownDevicesTest {

    private static final String IEEE = "00158D00000009F1";
    private GatewayStandIn gateway;

    @Before
    public void setUp() throws Exception {
        gateway = HomeTestSupport.connect();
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
        gateway.devices.remove(gateway.device(IEEE, 1));
        HomeTestSupport.disconnect();
    }

    /** Rows of the list showing the unknown device. */
    private static int rows(ListAdapter adapter) {
        int n = 0;
        for (int i = 0; i < adapter.getCount(); i++) {
            if (IEEE.equals(((DeviceAllInfoBean) adapter.getItem(i)).getIeee())) n++;
        }
        return n;
    }

    @Test
    public void anUnknownDeviceIsListedAndDeleted() throws Exception {
        DeviceAllInfoBean bean = HomeTestSupport.device(gateway, IEEE);
        DeviceManager db = DeviceManager.getInstance(RuntimeEnvironment.getApplication());
        db.saveDevice(bean, AppConfig.instance.getGatewayId());
        UnknownDevicesActivity screen = Robolectric.buildActivity(UnknownDevicesActivity.class).setup().get();
        ListView list = ((PullToRefreshListView) screen.findViewById(R.id.unknown_scrollView)).getRefreshableView();
        ListAdapter adapter = list.getAdapter();
        if (adapter instanceof HeaderViewListAdapter) adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
        assertEquals(1, rows(adapter));

        screen.delete(bean);
        idleUntil(() -> screen.getString(R.string.remove_success).equals(ShadowToast.getTextOfLatestToast()), 30000);
        assertNull(gateway.device(IEEE, 1));
        int left = 0;
        for (DeviceAllInfoBean d : db.queryUnknownDevices(AppConfig.instance.getGatewayId())) {
            if (IEEE.equals(d.getIeee())) left++;
        }
        assertEquals(0, left);
        assertEquals(0, rows(adapter));
    }
}
