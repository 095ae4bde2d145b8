/*
 * Checks the PCT504 economy screen from end to end. The fan coil's away set points are written
 * into the gateway state, the control screen's economy button opens the economy screen, and both
 * pickers must show those values. The test then steps heat up once and cool down once and saves.
 * The asserts read the gateway state afterward, so they check what the save wrote, in hundredths
 * of a degree.
 */
package com.app.owon.hvac.activity;

import static com.app.owon.hvac.HvacTestSupport.idleUntil;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;

import com.app.owon.hvac.HvacTestBase;
import com.app.owon.hvac.HvacTestSupport;
import com.app.owon.numberpicker.NumberPicker;
import com.app.owon.widget.AppManager;
import com.app.smartowon.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;


/** PCT504: the economy (away) set points are read from the fan coil, stepped on the pickers and saved. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppManager.class)
public class Thermostat504EconomyTest extends HvacTestBase {

    @Test
    public void economySetPointsAreReadSteppedAndSaved() throws Exception {
        HvacTestSupport.ask(gateway, 1129, HvacTestSupport.PCT504, "");
        // State values are hundredths of a degree: 1600 is 16.0 and 2900 is 29.0, the figures the
        // pickers must reach.
        HvacTestSupport.state(gateway, HvacTestSupport.PCT504).put("awayHeat", 1600);
        HvacTestSupport.state(gateway, HvacTestSupport.PCT504).put("awayCool", 2900);
        Activity control = HvacTestSupport.reach(Thermostat504Activity.class, "PCT504 fan coil").get();
        control.findViewById(R.id.pct504_economy_btn).performClick();
        Activity screen = HvacTestSupport.next(control, Thermostat504EconomyActivity.class).get();
        NumberPicker heat = screen.findViewById(R.id.heat_setting_numselect_h_c);
        NumberPicker cool = screen.findViewById(R.id.cool_setting_numselect_h_c);
        // the pickers show the fan coil's 16.0 / 29.0 (heat list from 5.0, cool list from 25.0, 0.5 steps)
        idleUntil(() -> heat.getValue() == 22 && cool.getValue() == 8, 30000);

        // One press on each picker moves heat to index 23 (16.5) and cool to index 7 (28.5), which
        // the asserts expect as 1650 and 2850.
        screen.findViewById(R.id.heat_setting_numselect_add_h_c).performClick();
        screen.findViewById(R.id.cool_setting_numselect_sub_h_c).performClick();
        screen.findViewById(R.id.actionbar_right_save).performClick();
        // The state is read only once the screen is finishing, so the save has already run.
        idleUntil(screen::isFinishing, 30000);
        assertEquals(1650, HvacTestSupport.state(gateway, HvacTestSupport.PCT504).getIntValue("awayHeat"));
        assertEquals(2850, HvacTestSupport.state(gateway, HvacTestSupport.PCT504).getIntValue("awayCool"));
    }
}
