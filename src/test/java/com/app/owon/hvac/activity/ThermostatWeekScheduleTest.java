/*
 * Robolectric tests that drive the PCT501 and PCT503 thermostat screens against the test gateway
 * from HvacTestBase, first setting the thermostat's state through HvacTestSupport.state. Each test
 * opens a control screen, starts the week table from it with next(), and reads table cells by
 * their "row:column" tag through heatOf. The checks cover both what the app sent, found by command
 * number with lastRequest, and the gateway state that request changed. Tests that change shared
 * schedule or display state put it back in a finally block, so later tests see the original
 * values.
 */
package com.app.owon.hvac.activity;

import static com.app.owon.hvac.HvacTestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.TimePicker;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.app.owon.hvac.HvacTestBase;
import com.app.owon.hvac.HvacTestSupport;
import com.app.owon.widget.AppManager;
import com.app.smartowon.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** PCT501 / PCT503: the set point from the thermostat screen, and the week schedule read day by day, shown and edited. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppManager.class)
public class ThermostatWeekScheduleTest extends HvacTestBase {

    /**
     * Robolectric records started activities but does not launch them, so this builds the activity
     * named by the recorded intent and runs setup on it so that its views exist.
     */
    private static Activity next(Activity from) {
        Intent started = shadowOf(from).getNextStartedActivity();
        try {
            // asSubclass throws ClassCastException if the started component is not an Activity.
            return Robolectric.buildActivity(Class.forName(started.getComponent().getClassName()).asSubclass(Activity.class), started)
                    .setup().get();
        } catch (ClassNotFoundException e) {
            // Rethrown as an AssertionError so that a wrong class name fails the test.
            throw new AssertionError(e);
        }
    }

    /** The heat value shown in a cell ("row:column") of the week table. */
    private static String heatOf(Activity schedule, String cell) {
        // A missing cell tag throws NullPointerException here, while a cell without a heat view
        // gives "", which is how an empty period reads.
        TextView heat = schedule.getWindow().getDecorView().findViewWithTag(cell).findViewById(R.id.thermostat_schedule_contain_heat);
        return heat == null ? "" : heat.getText().toString();
    }

    /**
     * PCT501 temperatures are degrees as doubles: 29.5 + 0.5 reaches 30.0, and the second step
     * stays at 30.0.
     */
    @Test
    public void pct501HeatStopsAtItsMaximumAndAPeriodOfTheWeekIsEdited() throws Exception {
        HvacTestSupport.ask(gateway, 1104, HvacTestSupport.PCT501, "");
        JSONObject state = HvacTestSupport.state(gateway, HvacTestSupport.PCT501);
        // the thermostat heats to 29.5 (cool 32.0)
        state.put("heatTemp", 29.5);
        state.put("coolTemp", 32.0);
        ActivityController<ThermostatActivity> controller = HvacTestSupport.reach(ThermostatActivity.class, "PCT501 thermostat");
        ThermostatActivity control = controller.get();
        TextView setPoint = control.findViewById(R.id.thermostat_temperature_value_set);
        idleUntil(() -> "29.5".equals(setPoint.getText().toString()), 30000);

        // 29.5 + 0.5 + 0.5 is held at the 30.0 heat maximum
        control.findViewById(R.id.thermostat_animation_up).performClick();
        control.findViewById(R.id.thermostat_animation_up).performClick();
        // The assertion waits until a 1100 request exists, because the click sends it
        // asynchronously.
        idleUntil(() -> HvacTestSupport.lastRequest(gateway, 1100) != null, 30000);
        assertEquals(30.0, HvacTestSupport.lastRequest(gateway, 1100).getJSONObject("argument").getDoubleValue("heatTemp"), 0.001);
        // The gateway changes its state only after it handles the request, so this waits
        // separately.
        idleUntil(() -> state.getDoubleValue("heatTemp") == 30.0, 30000);

        control.findViewById(R.id.thermostat_schedule_btn).performClick();
        Activity schedule = next(control);
        // The control screen is closed once the table has started, leaving only the schedule
        // screen live.
        controller.pause().stop().destroy();
        // the week is read Monday to Sunday: Wednesday's "leave" period shows 18
        idleUntil(() -> heatOf(schedule, "3:2").startsWith("18"), 30000);

        // The row is the day, Monday = 1 (Wednesday 3, Friday 5, Sunday 7). The column is the
        // 1-based period.
        schedule.getWindow().getDecorView().findViewWithTag("3:2").performClick();
        Activity edit = next(schedule);
        ((EditText) edit.findViewById(R.id.hvac_schedule_temp)).setText("19");
        edit.findViewById(R.id.hvac_schedule_save).performClick();
        idleUntil(edit::isFinishing, 30000);
        // The 1106 request carries the edited day. Column 2 maps to index 1 of day "3", and
        // Thursday's unchanged 18 shows that only one day was written.
        assertEquals(3, HvacTestSupport.lastRequest(gateway, 1106).getJSONObject("argument").getIntValue("week"));
        JSONArray wednesday = state.getJSONObject("schedule").getJSONArray("3");
        assertEquals(19.0, wednesday.getJSONObject(1).getDoubleValue("heatTemp"), 0.001);
        assertEquals(18.0, state.getJSONObject("schedule").getJSONArray("4").getJSONObject(1).getDoubleValue("heatTemp"), 0.001);

        // the edited week comes back to the table
        shadowOf(schedule).receiveResult(shadowOf(schedule).getNextStartedActivityForResult().intent,
                shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
        idleUntil(() -> heatOf(schedule, "3:2").startsWith("19"), 30000);
    }

    @Test
    public void aPeriodSetOnAnEmptyDayOfThePct501StaysThatPeriod() throws Exception {
        HvacTestSupport.ask(gateway, 1104, HvacTestSupport.PCT501, "");
        // The schedule object is changed in place, so Friday's periods are kept and restored in
        // finally.
        JSONObject week = HvacTestSupport.state(gateway, HvacTestSupport.PCT501).getJSONObject("schedule");
        // the thermostat has no periods on Friday
        JSONArray friday = week.getJSONArray("5");
        week.put("5", new JSONArray());
        try {
            ActivityController<ThermostatActivity> controller = HvacTestSupport.reach(ThermostatActivity.class, "PCT501 thermostat");
            ThermostatActivity control = controller.get();
            control.findViewById(R.id.thermostat_schedule_btn).performClick();
            Activity schedule = next(control);
            controller.pause().stop().destroy();
            // Sunday showing 21 proves the table has loaded. Without this wait, the empty Friday
            // cell could only mean the table was not read yet.
            idleUntil(() -> heatOf(schedule, "7:1").startsWith("21"), 30000);
            assertEquals("", heatOf(schedule, "5:1"));

            // Friday's "wake" period set to 06:30, heat 20, cool 25
            schedule.getWindow().getDecorView().findViewWithTag("5:1").performClick();
            Activity edit = next(schedule);
            TimePicker time = edit.findViewById(R.id.hvac_schedule_time);
            // 06:30 is stored as minutes since midnight: 6 × 60 + 30 = 390.
            time.setHour(6);
            time.setMinute(30);
            ((EditText) edit.findViewById(R.id.hvac_schedule_temp)).setText("20");
            ((EditText) edit.findViewById(R.id.hvac_schedule_cool)).setText("25");
            edit.findViewById(R.id.hvac_schedule_save).performClick();
            idleUntil(edit::isFinishing, 30000);
            // Column 1 on a day that was empty lands at index 0, as the first period.
            JSONObject wake = week.getJSONArray("5").getJSONObject(0);
            assertEquals(390, wake.getIntValue("startTime"));
            assertEquals(20.0, wake.getDoubleValue("heatTemp"), 0.001);

            // back on the table it is shown as Friday's wake period
            shadowOf(schedule).receiveResult(shadowOf(schedule).getNextStartedActivityForResult().intent,
                    shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
            idleUntil(() -> heatOf(schedule, "5:1").startsWith("20"), 30000);
        } finally {
            week.put("5", friday);
        }
    }

    @Test
    public void pct503WeekIsReadWithItsPeriodNamesFromTheThermostatScreen() throws Exception {
        HvacTestSupport.ask(gateway, 1110, HvacTestSupport.PCT503, "");
        // PCT503 values are hundredths of a degree: 2250 is shown as 22.5. Index 2 of Friday is
        // column 3.
        JSONObject state = HvacTestSupport.state(gateway, HvacTestSupport.PCT503);
        // Friday's "return" period warmer than the others
        state.getJSONObject("schedule").getJSONArray("5").getJSONObject(2).put("heatTemp", 2250);
        ActivityController<Thermostat503Activity> controller = HvacTestSupport.reach(Thermostat503Activity.class, "PCT503 thermostat");
        Thermostat503Activity control = controller.get();
        // the status chain: status, period names, system type, limits
        idleUntil(() -> HvacTestSupport.lastRequest(gateway, 1112) != null, 30000);

        control.findViewById(R.id.thermostat_schedule_btn).performClick();
        Activity schedule = next(control);
        controller.pause().stop().destroy();
        // Only a latest 1120 request whose argument value is 7 passes. Earlier 1120 requests with
        // other values do not meet the condition.
        idleUntil(() -> HvacTestSupport.lastRequest(gateway, 1120) != null
                && HvacTestSupport.lastRequest(gateway, 1120).getJSONObject("argument").getIntValue("value") == 7, 30000);
        idleUntil(() -> heatOf(schedule, "5:3").startsWith("22.5"), 30000);
        // Thursday's column 3 still reads 21, so the edit reached Friday alone.
        assertEquals(true, heatOf(schedule, "4:3").startsWith("21"));

        // a cell opens the period editor with the week as read
        schedule.getWindow().getDecorView().findViewWithTag("5:3").performClick();
        // Only the intent is checked. The editor is not built. ROWNUM defaults to 0, so a missing
        // extra would fail against Friday's 5.
        Intent editor = shadowOf(schedule).getNextStartedActivity();
        assertEquals(PCT503ScheduleSettingActivity.class.getName(), editor.getComponent().getClassName());
        assertEquals(5, editor.getIntExtra(ScheduleActivity.ROWNUM, 0));
    }

    @Test
    public void pct501WeekIsRedrawnInFahrenheitWhenTheThermostatReportsItsDisplaySwitched() throws Exception {
        HvacTestSupport.ask(gateway, 1104, HvacTestSupport.PCT501, "");
        JSONObject state = HvacTestSupport.state(gateway, HvacTestSupport.PCT501);
        ActivityController<ThermostatActivity> controller = HvacTestSupport.reach(ThermostatActivity.class, "PCT501 thermostat");
        ThermostatActivity control = controller.get();
        control.findViewById(R.id.thermostat_schedule_btn).performClick();
        Activity schedule = next(control);
        controller.pause().stop().destroy();
        // Waiting for Thursday's Celsius 18 makes sure the table is drawn before the unit changes.
        idleUntil(() -> heatOf(schedule, "4:2").startsWith("18"), 30000);

        // the display is switched to Fahrenheit on the thermostat, which reports its state
        try {
            state.put("displayMode", 1);
            // The report is a clone, so the ieee and ep keys that address it to the thermostat are
            // not added to the stored state.
            JSONObject report = (JSONObject) state.clone();
            report.put("ieee", HvacTestSupport.PCT501);
            report.put("ep", 1);
            // 18.0 ℃ × 9/5 + 32 = 64.4, and the cell shows 64 with the ℉ sign and no fraction.
            gateway.push("pct501", report);
            // 18.0 ℃ is shown as 64 ℉
            idleUntil(() -> "64℉".equals(heatOf(schedule, "4:2")), 30000);
        } finally {
            // Display mode 0 is restored so that later tests read Celsius.
            state.put("displayMode", 0);
        }
    }
}
