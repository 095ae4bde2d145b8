/*
 * Checks the PCT504 control screen's system mode and its schedule screen. The schedule screen is
 * started from the control screen and built by hand from the recorded intent. A schedule entry is
 * switched off, or its time is moved with the minute arrows, and the day is saved. Each case then
 * reads the day's start actions back from the gateway state. The gateway state carries over
 * between cases, so values from one case can show in the next. A Fahrenheit case shows how one
 * degree of ℉ is turned into the set point sent.
 */
package com.app.owon.hvac.activity;

import static com.app.owon.hvac.HvacTestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.app.owon.hvac.HvacTestBase;
import com.app.owon.hvac.HvacTestSupport;
import com.app.owon.hvac.IrTestScreens;
import com.app.owon.widget.AppManager;
import com.app.smartowon.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import owon.sdk.entity.DeviceAllInfoBean;

/** PCT504: the system mode is set from the control screen, and its start-action schedule is read, changed and saved. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppManager.class)
public class Thermostat504ScheduleTest extends HvacTestBase {

    @Test
    public void modeIsSetAndADisabledStartActionIsSaved() throws Exception {
        HvacTestSupport.ask(gateway, 1126, HvacTestSupport.PCT504, "");
        JSONObject state = HvacTestSupport.state(gateway, HvacTestSupport.PCT504);
        ActivityController<Thermostat504Activity> controller = HvacTestSupport.reach(Thermostat504Activity.class, "PCT504 fan coil");
        Thermostat504Activity control = controller.get();
        // The mode button is pressed only after the control screen has sent its 1126 request.
        idleUntil(() -> HvacTestSupport.lastRequest(gateway, 1126) != null, 30000);

        // heat (4) to cool (3)
        control.findViewById(R.id.pct504_system_cool).performClick();
        idleUntil(() -> state.getIntValue("mode") == 3, 30000);

        control.findViewById(R.id.pct504_schedule_btn).performClick();
        // The schedule screen does not start by itself here. Its intent is taken from the control
        // screen's shadow, and the control screen is paused and stopped as it would be on leaving.
        Intent started = shadowOf(control).getNextStartedActivity();
        controller.pause().stop();
        Thermostat504ScheduleActivity schedule = Robolectric.buildActivity(Thermostat504ScheduleActivity.class, started).setup().get();
        ListView rows = ((PullToRefreshListView) schedule.findViewById(R.id.pull_to_refresh_listview)).getRefreshableView();
        // the fan coil's 07:00 open and 22:00 close
        idleUntil(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 2 + rows.getHeaderViewsCount(), 30000);
        // Asking for the position equal to the header count skips the list's header rows, so this
        // is the first schedule entry.
        View first = rows.getAdapter().getView(rows.getHeaderViewsCount(), null, rows);
        assertEquals("07 : 00", ((TextView) first.findViewById(R.id.pct504_schedule_setting_time_bt)).getText().toString());

        // the 07:00 entry switched off (0xFFFF) and the day saved, off entries last
        first.findViewById(R.id.pct504_schedule_enable_switch).performClick();
        // After the save, Monday holds the 22:00 close first, stored as 1320 minutes (22 × 60)
        // with action 0. The switched-off entry comes second, with startTime 0xFFFF.
        schedule.findViewById(R.id.actionbar_right_save).performClick();
        idleUntil(schedule::isFinishing, 30000);
        // 127 is binary 1111111, seven low bits set.
        assertEquals(127, HvacTestSupport.lastRequest(gateway, 1142).getJSONObject("argument").getIntValue("week"));
        JSONArray monday = state.getJSONObject("startActions").getJSONArray("2");
        assertEquals(1320, monday.getJSONObject(0).getIntValue("startTime"));
        assertEquals(0, monday.getJSONObject(0).getIntValue("action"));
        assertEquals(0xFFFF, monday.getJSONObject(1).getIntValue("startTime"));
        // destroy ends the lifecycle that the earlier pause and stop began, so the control screen
        // stops its work before the next case.
        controller.destroy();
    }

    @Test
    public void minuteArrowStepsTheStartTimeByFiveMinutes() throws Exception {
        JSONObject state = HvacTestSupport.state(gateway, HvacTestSupport.PCT504);
        ActivityController<Thermostat504Activity> controller = HvacTestSupport.reach(Thermostat504Activity.class, "PCT504 fan coil");
        Thermostat504Activity control = controller.get();
        idleUntil(() -> HvacTestSupport.lastRequest(gateway, 1126) != null, 30000);
        control.findViewById(R.id.pct504_schedule_btn).performClick();
        Intent started = shadowOf(control).getNextStartedActivity();
        controller.pause().stop();
        Thermostat504ScheduleActivity schedule = Robolectric.buildActivity(Thermostat504ScheduleActivity.class, started).setup().get();
        ListView rows = ((PullToRefreshListView) schedule.findViewById(R.id.pull_to_refresh_listview)).getRefreshableView();
        idleUntil(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 2 + rows.getHeaderViewsCount(), 30000);

        // the first entry's time (07:00, or 22:00 once the other case has switched 07:00 off), the minute arrow pressed twice
        View first = rows.getAdapter().getView(rows.getHeaderViewsCount(), null, rows);
        // The hour is read from the text rather than assumed. The gateway state carries over, so
        // the order of the cases decides whether the first entry is 07 or 22.
        int hour = Integer.parseInt(((TextView) first.findViewById(R.id.pct504_schedule_setting_time_bt)).getText().toString().substring(0, 2));
        first.findViewById(R.id.pct504_schedule_setting_time_ll).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        // Each minute_up press adds five minutes, so two presses add 10 to the entry's whole hour.
        picker.findViewById(R.id.minute_up).performClick();
        picker.findViewById(R.id.minute_up).performClick();
        picker.findViewById(R.id.btn_define).performClick();
        schedule.findViewById(R.id.actionbar_right_save).performClick();
        idleUntil(schedule::isFinishing, 30000);
        // The value is minutes after midnight: 07:00 gives 7 × 60 + 10 = 430, and 22:00 gives
        // 1330.
        assertEquals(hour * 60 + 10, state.getJSONObject("startActions").getJSONArray("2").getJSONObject(0).getIntValue("startTime"));
        controller.destroy();
    }

    @Test
    public void fahrenheitHeatStepKeepsTheCoolSetPoint() throws Exception {
        JSONObject state = HvacTestSupport.state(gateway, HvacTestSupport.PCT504);
        // the fan coil shows Fahrenheit: heat 20.0 ℃ (68 ℉), cool 26.0 ℃ (79 ℉)
        state.put("displayMode", 1);
        // The finally puts the display back to Celsius, so later cases on the same state see the
        // default.
        try {
            ActivityController<Thermostat504Activity> controller = HvacTestSupport.reach(Thermostat504Activity.class, "PCT504 fan coil");
            Thermostat504Activity control = controller.get();
            TextView setPoint = control.findViewById(R.id.pct504_temperature_value_set);
            // 68 ℉ is 20.0 ℃ × 9/5 + 32.
            idleUntil(() -> "68".equals(setPoint.getText().toString().trim()), 30000);

            // 69 ℉ is 20.5 ℃; the cool set point is far enough and stays
            control.findViewById(R.id.pct504_animation_up).performClick();
            // One press moves 68 to 69 ℉, which the request sends as heatTemp 2050 (20.5 ℃ in
            // hundredths). coolTemp stays 2600 because the gap to heat is still wide enough.
            idleUntil(() -> HvacTestSupport.lastRequest(gateway, 1132) != null, 30000);
            assertEquals(2050, HvacTestSupport.lastRequest(gateway, 1132).getJSONObject("argument").getIntValue("heatTemp"));
            assertEquals(2600, HvacTestSupport.lastRequest(gateway, 1132).getJSONObject("argument").getIntValue("coolTemp"));
            // the reply closes the screen's loading dialog before the screen goes
            idleUntil(() -> !IrTestScreens.waiting(), 30000);
            // The loading dialog has closed before this, so the teardown does not leave it behind.
            controller.pause().stop().destroy();
        } finally {
            state.put("displayMode", 0);
        }
    }

}
