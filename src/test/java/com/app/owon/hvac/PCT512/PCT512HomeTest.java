package com.app.owon.hvac.PCT512;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import androidx.viewpager.widget.ViewPager;

import com.app.owon.hvac.HvacTestSupport;
import com.app.owon.widget.AppManager;
import com.app.smartowon.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.aircon.db.DeviceManager;
import owon.sdk.entity.DeviceAllInfoBean;
import standin.gateway.GatewayStandIn;

/** PCT512 main screen: the home page, the hot-water page when the boiler has hot water, the receiver overlay. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppManager.class)
public class PCT512HomeTest {

    private GatewayStandIn gateway;

    @Before
    public void setUp() throws Exception {
        gateway = HvacTestSupport.connect();
    }

    @After
    public void tearDown() {
        HvacTestSupport.disconnect();
    }

    private Activity open(int heatSystemType, int receiverConnected) {
        DeviceAllInfoBean boiler = HvacTestSupport.device(gateway, HvacTestSupport.PCT512);
        boiler.setHeatSystemType(heatSystemType);
        boiler.setReceiverConnectionStatus(receiverConnected);
        DeviceManager.getInstance(RuntimeEnvironment.getApplication()).saveDevice(boiler, gateway.mac);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PCT512MainActivity.class).putExtra("divice_info", boiler);
        return Robolectric.buildActivity(PCT512MainActivity.class, intent).setup().get();
    }

    @Test
    public void hotWaterAddsASecondPageAndALostReceiverOpensTheOverlay() {
        // heating only (bit 0x4 clear), receiver connected: one page, no overlay
        Activity heatingOnly = open(0x1, 1);
        assertEquals(1, ((ViewPager) heatingOnly.findViewById(R.id.image_viewpager2)).getAdapter().getCount());
        assertEquals(null, shadowOf(heatingOnly).getNextStartedActivity());

        // heating and hot water (0x4), wireless receiver (0x1) not connected: two pages and the overlay
        Activity withWater = open(0x5, 0);
        assertEquals(2, ((ViewPager) withWater.findViewById(R.id.image_viewpager2)).getAdapter().getCount());
        Intent overlay = shadowOf(withWater).getNextStartedActivity();
        assertEquals(PCT512ReceiverDisconnectActivity.class.getName(), overlay.getComponent().getClassName());
    }
}
