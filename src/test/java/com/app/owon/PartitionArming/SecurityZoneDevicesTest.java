/*
 * Checks that choosing a zone's sensors on the add-device screen reaches the gateway. The screen
 * starts with zone 1 holding the door sensor and one siren. The test ticks the motion sensor,
 * unticks the door sensor and saves, then reads the zone's sensors back from
 * SecurityHandlers.state. Before each test, setUp connects a gateway and registers the security
 * handlers on it. tearDown disconnects it, so the next test starts without a connection.
 */
package com.app.owon.PartitionArming;

import static com.app.owon.PartitionArming.SecurityTestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.app.owon.PartitionArming.Bean.SecurityZoneDeviceBean;
import com.app.smartowon.R;

import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.gateway.GatewayStandIn;
import standin.gateway.parts.SecurityHandlers;

/** Choosing the sensors of a zone (SecurityZoneAddDeviceToZoneActivity), against the gateway stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SecurityZoneDevicesTest {

    private GatewayStandIn gateway;

    @Before
    public void setUp() throws Exception {
        gateway = SecurityTestSupport.connect();
        // Registration comes after connect because it needs the gateway object that connect
        // returns.
        SecurityHandlers.register(gateway);
    }

    @After
    public void tearDown() {
        SecurityTestSupport.disconnect();
    }

    /**
     * Builds a zone member the way the screen's intent extras carry it: only the IEEE address and
     * endpoint 1 are set.
     */
    private static SecurityZoneDeviceBean member(String ieee) {
        SecurityZoneDeviceBean b = new SecurityZoneDeviceBean();
        b.setIeee(ieee);
        b.setEp(1);
        return b;
    }

    @Test
    public void addsTheMotionSensorToZoneOneAndRemovesTheDoorSensor() throws Exception {
        ArrayList<SecurityZoneDeviceBean> sensors = new ArrayList<>();
        sensors.add(member(SecurityHandlers.DOOR));
        ArrayList<SecurityZoneDeviceBean> sirens = new ArrayList<>();
        sirens.add(member(SecurityHandlers.SIREN));
        // The extras give the screen its zone number and name and its current members, so the door
        // sensor starts out as a member and the motion sensor does not.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SecurityZoneAddDeviceToZoneActivity.class)
                .putExtra("zoneId", 1).putExtra("zoneName", "Ground floor")
                .putExtra("sensorDeviceList", sensors).putExtra("sirenDeviceList", sirens);
        SecurityZoneAddDeviceToZoneActivity screen = SecurityTestSupport.started(
                Robolectric.buildActivity(SecurityZoneAddDeviceToZoneActivity.class, intent).setup()).get();

        // as the sensor rows' check boxes do: tick the motion sensor, untick the door sensor, then save
        screen.setupSensorDeviceList(SecurityTestSupport.device(gateway, SecurityHandlers.MOTION), true);
        screen.setupSensorDeviceList(SecurityTestSupport.device(gateway, SecurityHandlers.DOOR), false);
        // The title bar's right text saves. The wait below ends when the screen finishes, so the
        // assertions read the state only after saving is over.
        screen.findViewById(R.id.right_tv).performClick();
        idleUntil(screen::isFinishing, 30000);
        // Exactly one sensor, and that one the motion sensor, means the door sensor was removed
        // rather than left beside it. The screen ends with result code 1.
        assertEquals(1, SecurityHandlers.state.zones.get(1).sensors.size());
        assertEquals(SecurityHandlers.MOTION, SecurityHandlers.state.zones.get(1).sensors.get(0).getString("ieee"));
        assertEquals(1, shadowOf(screen).getResultCode());
    }
}
