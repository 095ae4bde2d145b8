/*
 * Walks a PCT512 boiler's settings, starting from its home screen. The boiler's row is found by
 * its polled inside temperature, the settings menu is opened, and each sub-screen is built from
 * the intent the previous click started. Heating and hot-water slots are changed, split and
 * copied, and the away settings are raised and switched. A lost receiver brings up an overlay,
 * which must close when the gateway reports the receiver back. Saves are checked through the last
 * request of a given number (1093 heating, 1098 hot water, 1090 away) and the gateway's state
 * object. Day masks and schedule keys are day bits (Sunday 1, Monday 2, Tuesday 4).
 */
package com.app.owon.hvac.PCT512;

import static com.app.owon.hvac.HvacTestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.app.owon.hvac.HvacTestBase;
import com.app.owon.hvac.HvacTestSupport;
import com.app.owon.widget.AppManager;
import com.app.smartowon.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;


/** PCT512 settings menu: a heating block and a hot-water block edited from the schedules, the away settings, the receiver overlay. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppManager.class)
public class PCT512SettingsTest extends HvacTestBase {

    /**
     * The gateway's PCT512 state. Tests read it after a save to see what the gateway stored, and
     * write into it to change what the boiler reports next.
     */
    private JSONObject state;

    @Before
    public void setUp() throws Exception {
        // the boiler as it starts (earlier tests changed it): heating with hot water and a wireless receiver, connected; away heating 16°
        gateway.device(HvacTestSupport.PCT512, 1).remove("hvac");
        // Fetched after the removal above, so the field is the object state() returns for the
        // reset device.
        state = HvacTestSupport.state(gateway, HvacTestSupport.PCT512);
    }

    /** The boiler's screen, from its row once the row shows the boiler's polled inside temperature. */
    private static Activity boiler(String inside) throws Exception {
        // reach is given the row's name and the text the row must show, built from the inside
        // temperature in one decimal, as "INSIDE 19.5℃".
        return HvacTestSupport.reach(PCT512MainActivity.class, "PCT512 boiler", "INSIDE " + inside + "℃").get();
    }

    private static Activity next(Activity from) {
        // getNextStartedActivity takes the oldest unread started intent off the shadow's queue, so
        // each call must follow exactly one click that started a screen. With none started,
        // started is null and the next line throws.
        Intent started = shadowOf(from).getNextStartedActivity();
        try {
            // The class comes from the intent's component, so one helper builds whichever screen
            // was started, with that intent and its extras.
            return Robolectric.buildActivity(Class.forName(started.getComponent().getClassName()).asSubclass(Activity.class), started)
                    .setup().get();
        } catch (ClassNotFoundException e) {
            // Rethrown as an assertion failure, so callers need no checked exception.
            throw new AssertionError(e);
        }
    }

    /** The settings menu, opened from the home page's settings button. */
    private Activity settings() throws Exception {
        Activity main = boiler("20.5");
        main.findViewById(R.id.setting_btn).performClick();
        Activity menu = next(main);
        // The visible hot-water schedule entry shows the boiler is set up with hot water, which
        // two tests rely on.
        assertEquals(View.VISIBLE, menu.findViewById(R.id.setting_hot_water_schedule).getVisibility());
        return menu;
    }

    /** The slot view of one day's row of a schedule list (the seven days read one by one). */
    private static View slot(Activity schedule, int day, int slot) throws Exception {
        ListView days = schedule.findViewById(R.id.list_view);
        // The seven days load one by one, so the adapter is waited on until it has all seven rows.
        idleUntil(() -> days.getAdapter().getCount() == 7, 30000);
        // A new row is built with no view to reuse, and the tests click its slot children
        // directly.
        View row = days.getAdapter().getView(day, null, days);
        return ((ViewGroup) row.findViewById(R.id.schedule_day_slots)).getChildAt(slot);
    }

    @Test
    public void aHeatingBlockIsEditedFromTheSettingsMenu() throws Exception {
        Activity menu = settings();
        menu.findViewById(R.id.setting_heating_schedule).performClick();
        Activity schedule = next(menu);
        // Tuesday's 07:00 block (20°) raised to 21°
        slot(schedule, 2, 1).performClick();
        Activity edit = next(schedule);
        TextView temp = edit.findViewById(R.id.setting_temp_value);
        // The editor opens on the slot's value as read, 20.0°.
        assertEquals("20.0°", temp.getText().toString());
        edit.findViewById(R.id.setting_temp_up).performClick();
        // Two presses take 20.0° to 21.0°, so each press is 0.5°.
        edit.findViewById(R.id.setting_temp_up).performClick();
        edit.findViewById(R.id.actionbar_right_save).performClick();
        idleUntil(edit::isFinishing, 30000);
        // Only Tuesday's bit 4 is in the mask. Wednesday ("8") still holding 2000 shows the other
        // days were not rewritten.
        assertEquals(4, HvacTestSupport.lastRequest(gateway, 1093).getJSONObject("argument").getIntValue("week"));
        assertEquals(2100, state.getJSONObject("heatSchedule").getJSONArray("4").getJSONObject(1).getIntValue("heatTemp"));
        assertEquals(2000, state.getJSONObject("heatSchedule").getJSONArray("8").getJSONObject(1).getIntValue("heatTemp"));
    }

    @Test
    public void aHotWaterBlockIsSwitchedOffFromTheSettingsMenu() throws Exception {
        Activity menu = settings();
        menu.findViewById(R.id.setting_hot_water_schedule).performClick();
        Activity schedule = next(menu);
        // Sunday's 06:00 block (on) switched off
        slot(schedule, 0, 1).performClick();
        Activity edit = next(schedule);
        edit.findViewById(R.id.setting_hot_water_switch).performClick();
        edit.findViewById(R.id.actionbar_right_save).performClick();
        idleUntil(edit::isFinishing, 30000);
        // Sunday alone gives mask 1. The slot keeps its 06:00 start (360), and only its onoff
        // changes.
        assertEquals(1, HvacTestSupport.lastRequest(gateway, 1098).getJSONObject("argument").getIntValue("week"));
        assertEquals(0, state.getJSONObject("waterSchedule").getJSONArray("1").getJSONObject(1).getIntValue("onoff"));
        assertEquals(360, state.getJSONObject("waterSchedule").getJSONArray("1").getJSONObject(1).getIntValue("startTime"));
    }

    @Test
    public void aHotWaterDayIsSplitAndCopiedToAnotherDay() throws Exception {
        Activity menu = settings();
        menu.findViewById(R.id.setting_hot_water_schedule).performClick();
        Activity schedule = next(menu);
        ListView days = schedule.findViewById(R.id.list_view);
        // Called only for its wait until all seven rows are in; the returned view is unused.
        slot(schedule, 1, 1);

        // Monday's 06:00-09:00 "on" slot split at 07:30
        days.getAdapter().getView(1, null, days).findViewById(R.id.schedule_day_add).performClick();
        Activity split = next(schedule);
        ((HorizontalListView) split.findViewById(R.id.time_layout)).getChildAt(1).performClick();
        // Monday's 06:00-09:00 slot runs from 360 to 540, so its middle is 360 + 180 / 2 = 450,
        // which is 07:30. The new slot at index 2 keeps the on state, making four slots.
        idleUntil(split::isFinishing, 30000);
        assertEquals(4, state.getJSONObject("waterSchedule").getJSONArray("2").size());
        assertEquals(450, state.getJSONObject("waterSchedule").getJSONArray("2").getJSONObject(2).getIntValue("startTime"));
        assertEquals(1, state.getJSONObject("waterSchedule").getJSONArray("2").getJSONObject(2).getIntValue("onoff"));
        // (the split screen edited the week list this screen shows: extras are not copied under Robolectric)

        // Monday, now four slots, copied to the first other day offered
        days.getAdapter().getView(1, null, days).findViewById(R.id.schedule_day_copy).performClick();
        Activity copy = next(schedule);
        copy.findViewById(R.id.checkbox_1).performClick();
        copy.findViewById(R.id.actionbar_right_save).performClick();
        idleUntil(copy::isFinishing, 30000);
        // The day behind the first box is not fixed here, so the mask is read from the request. It
        // must have exactly one bit, and that day's entry must now hold Monday's four slots.
        int mask = HvacTestSupport.lastRequest(gateway, 1098).getJSONObject("argument").getIntValue("week");
        assertEquals(1, Integer.bitCount(mask));
        assertEquals(4, state.getJSONObject("waterSchedule").getJSONArray(String.valueOf(mask)).size());
    }

    @Test
    public void awaySettingsSendTheHeatingSetPointAndTheHotWaterSwitch() throws Exception {
        Activity menu = settings();
        menu.findViewById(R.id.setting_away_setting).performClick();
        Activity away = next(menu);
        // Away heating starts at the 16.0° the gateway holds.
        assertEquals("16.0°", ((TextView) away.findViewById(R.id.away_setting_heating_value)).getText().toString());
        // One press gives 16.0° + 0.5° = 16.5°, stored as 1650.
        away.findViewById(R.id.away_setting_heating_up).performClick();
        away.findViewById(R.id.away_setting_hot_water_switch).performClick();
        away.findViewById(R.id.actionbar_right_save).performClick();
        idleUntil(away::isFinishing, 30000);
        // Besides the screen finishing, the test waits until a 1090 request is recorded before
        // reading the stored values.
        idleUntil(() -> HvacTestSupport.lastRequest(gateway, 1090) != null, 30000);
        assertEquals(1650, state.getIntValue("unoccupiedHeatingSetpoint"));
        assertEquals(1, state.getIntValue("hotWaterAwayOnOff"));
    }

    @Test
    public void theReceiverOverlayClosesWhenTheReceiverIsBack() throws Exception {
        // the boiler reads 19.5° inside and has lost its receiver
        state.put("localTemp", 1950);
        state.put("receiverConnectionStatus", 0);
        Activity main = boiler("19.5");
        // With the receiver status at 0, the main screen starts the overlay by itself, so next()
        // picks it up without any click.
        Activity overlay = next(main);
        assertEquals(PCT512ReceiverDisconnectActivity.class, overlay.getClass());
        HvacTestSupport.idleUntil(() -> true, 0);

        // the boiler reports its receiver connected again: the overlay goes
        state.put("receiverConnectionStatus", 1);
        // Request 1088 is sent for the boiler with an extra occupancy field. After it, the overlay
        // must finish, following the receiver status of 1 put in just before.
        HvacTestSupport.ask(gateway, 1088, HvacTestSupport.PCT512, ",\"occupancy\":1");
        idleUntil(overlay::isFinishing, 30000);
    }
}
