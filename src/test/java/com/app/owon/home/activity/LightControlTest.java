/*
 * Opens the bedroom light's detail screen and checks that it first reads the stored brightness and
 * colour temperature into its two bars, then writes the switch, the level and the colour
 * temperature back to the gateway. Each test starts a logged-in session with the light off, at
 * level 200 and colour temperature 250, and logs out afterwards.
 */
package com.app.owon.home.activity;

import static com.app.owon.home.HomeTestSupport.idleUntil;
import static com.app.owon.home.HomeTestSupport.lastRequest;
import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.app.owon.home.HomeTestSupport;
import com.app.owon.widget.AppManager;
import com.app.owon.widget.LightControlSeekBar;
import com.app.smartowon.R;

import java.lang.reflect.Method;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import standin.gateway.GatewayStandIn;

/** Light detail: the screen reads the light's state, then switches it and sets brightness and colour temperature. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppManager.class)
public class LightControlTest {

    private GatewayStandIn gateway;

    @Before
    public void setUp() throws Exception {
        gateway = HomeTestSupport.connect();
        // The gateway keeps device records across the run, so these values are set again before
        // every test to give the read-back a known start.
        JSONObject light = gateway.device(HomeTestSupport.BEDROOM_LIGHT, 1);
        light.put("level", 200);
        light.put("colorTemp", 250);
        light.put("switchgear", 0);
    }

    @After
    public void tearDown() {
        HomeTestSupport.disconnect();
    }

    /** Releases the bar at the given value, as a finger lifted there does. */
    private static void release(LightControlSeekBar bar, int value) throws Exception {
        bar.setValue(value);
        // notifyValueChanged is private, so it is reached by reflection after setValue. This makes
        // the bar report the new value the way a lifted finger does, and not only show it.
        Method m = LightControlSeekBar.class.getDeclaredMethod("notifyValueChanged");
        m.setAccessible(true);
        m.invoke(bar);
    }

    @Test
    public void brightnessAndColourTemperatureAreReadThenSet() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LightControlActivity.class)
                .putExtra("divice_info", HomeTestSupport.device(gateway, HomeTestSupport.BEDROOM_LIGHT));
        LightControlActivity screen = Robolectric.buildActivity(LightControlActivity.class, intent).setup().get();
        LightControlSeekBar brightness = screen.findViewById(R.id.light_sb_brightness);
        LightControlSeekBar colourTemp = screen.findViewById(R.id.light_sb_colortemp);
        // brightness (1255 read, answered 1256), capability (1262: colour temperature only), colour temperature (1258)
        idleUntil(() -> brightness.getValue() == 200 && colourTemp.getValue() == 250, 30000);

        // Each write is waited for in the gateway's device record rather than on screen, so each
        // check shows the request reached the gateway.
        screen.findViewById(R.id.light_switch_on).performClick();
        idleUntil(() -> gateway.device(HomeTestSupport.BEDROOM_LIGHT, 1).getIntValue("switchgear") == 1, 30000);

        release(brightness, 120);
        idleUntil(() -> gateway.device(HomeTestSupport.BEDROOM_LIGHT, 1).getIntValue("level") == 120, 30000);
        release(colourTemp, 300);
        idleUntil(() -> gateway.device(HomeTestSupport.BEDROOM_LIGHT, 1).getIntValue("colorTemp") == 300, 30000);
        // The last 1255 request is now the write, setLevel, not the earlier read. Colour
        // temperature goes out with sequence 1257, carrying the value under colorX.
        assertEquals("setLevel", lastRequest(gateway, 1255).getString("command"));
        assertEquals(300, lastRequest(gateway, 1257).getJSONObject("argument").getIntValue("colorX"));
    }
}
