package com.app.owon.hvac.TRV527;

import static com.app.owon.hvac.HvacTestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import com.app.owon.numberpicker.NumberPicker;
import android.widget.PopupWindow;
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
import org.robolectric.shadows.ShadowDialog;


/** TRV527: the settings screens and the heating schedule, each opened from the valve's screen and saved to the valve. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppManager.class)
public class TRV527SettingsTest extends HvacTestBase {

    private JSONObject state;
    private Activity main;

    @Before
    public void setUp() throws Exception {
        HvacTestSupport.ask(gateway, 1074, HvacTestSupport.TRV527, "");
        state = HvacTestSupport.state(gateway, HvacTestSupport.TRV527);
        main = HvacTestSupport.reach(TRV527MainActivity.class, "TRV527 radiator valve").get();
        // the limits (1077) end the main screen's query chain; the settings carry them on, so wait for the reply
        idleUntil(() -> HvacTestSupport.lastRequest(gateway, 1077) != null, 30000);
        java.lang.reflect.Field limits = TRV527MainActivity.class.getDeclaredField("trv527QueryTempLimitBean");
        limits.setAccessible(true);
        idleUntil(() -> {
            try {
                return limits.get(main) != null;
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
        }, 30000);
    }

    /** The screen the last click started, built and shown. */
    private static Activity next(Activity from) {
        Intent started = shadowOf(from).getNextStartedActivity();
        try {
            return Robolectric.buildActivity(Class.forName(started.getComponent().getClassName()).asSubclass(Activity.class), started)
                    .setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Picks the index on the picker of the popup the click opened, then closes the popup (which applies it). */
    private static void pick(int pickerId, int index) {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((NumberPicker) popup.getContentView().findViewById(pickerId)).setValue(index);
        popup.dismiss();
    }

    @Test
    public void eachSettingsScreenSavesItsValuesToTheValve() throws Exception {
        main.findViewById(R.id.setting_btn).performClick();
        Activity list = next(main);

        // child lock: read off, switched on, saved
        list.findViewById(R.id.schedule_setting_lock_ll).performClick();
        Activity lock = next(list);
        // the switch is drawn once the valve's lock state is in
        idleUntil(() -> lock.findViewById(R.id.enabled_btn).getBackground() != null, 30000);
        lock.findViewById(R.id.enabled_btn).performClick();
        lock.findViewById(R.id.save_btn).performClick();
        idleUntil(lock::isFinishing, 30000);
        assertEquals(1, state.getIntValue("lock"));

        // mode preference: comfort 21° and eco 17° read, comfort raised to 23° (17° + 6)
        list.findViewById(R.id.schedule_setting_mode_preference_ll).performClick();
        Activity mode = next(list);
        TextView comfort = mode.findViewById(R.id.schedule_setting_mode_preference_set_comfort_temp_value);
        idleUntil(() -> "21°".equals(comfort.getText().toString()), 30000);
        mode.findViewById(R.id.schedule_setting_mode_preference_set_comfort_temp_ll).performClick();
        pick(R.id.temp_picker, 6);
        assertEquals("23°", comfort.getText().toString());
        mode.findViewById(R.id.save_btn).performClick();
        idleUntil(mode::isFinishing, 30000);
        assertEquals(2300, state.getIntValue("comfortSet"));
        assertEquals(1700, state.getIntValue("ecoSet"));

        // temperature offset: -9° .. 9° in halves; the valve's 0.5° (index 19) is read, 1.5° (index 21) saved as 15 tenths
        state.put("calibration", 5);
        list.findViewById(R.id.schedule_setting_temp_offset_ll).performClick();
        Activity offset = next(list);
        NumberPicker offsetPicker = offset.findViewById(R.id.trv527_setting_temp_offset_number_picker);
        idleUntil(() -> offsetPicker.getValue() == 19, 30000);
        offsetPicker.setValue(21);
        offset.findViewById(R.id.save_btn).performClick();
        idleUntil(offset::isFinishing, 30000);
        assertEquals(15, state.getIntValue("calibration"));

        // vacation: switched on with 12° for 5 days (vacation is work mode 0)
        list.findViewById(R.id.schedule_setting_vacation_ll).performClick();
        Activity vacation = next(list);
        TextView days = vacation.findViewById(R.id.schedule_setting_vacation_set_vacation_value);
        // the valve's settings, then its work mode (the loading dialog goes with the latter)
        idleUntil(() -> "0".equals(days.getText().toString()) && !ShadowDialog.getLatestDialog().isShowing(), 30000);
        vacation.findViewById(R.id.enabled_btn).performClick();
        vacation.findViewById(R.id.schedule_setting_vacation_set_vacation_ll).performClick();
        pick(R.id.vacation_day, 5);
        vacation.findViewById(R.id.save_btn).performClick();
        idleUntil(vacation::isFinishing, 30000);
        assertEquals(0, state.getIntValue("workMode"));
        assertEquals(5, state.getIntValue("vacationDay"));
        assertEquals(1200, state.getIntValue("vacationSet"));

        // window detection: read on (12°, 30 min), switched off and saved
        list.findViewById(R.id.schedule_setting_window_ll).performClick();
        Activity window = next(list);
        TextView minutes = window.findViewById(R.id.schedule_setting_window_shutoff_duration_value);
        idleUntil(() -> "30".equals(minutes.getText().toString()), 30000);
        window.findViewById(R.id.enabled_btn).performClick();
        window.findViewById(R.id.save_btn).performClick();
        idleUntil(window::isFinishing, 30000);
        assertEquals(0, state.getIntValue("windowSwitch"));
        assertEquals(1200, state.getIntValue("windowTemp"));

        // temperature range: 6° (index 5 of 1°..15°) to 28° (index 12 of 16°..70°), saved in hundredths
        list.findViewById(R.id.schedule_setting_temp_range_ll).performClick();
        Activity range = next(list);
        ((NumberPicker) range.findViewById(R.id.trv527_setting_temp_range_mix_number_picker)).setValue(5);
        ((NumberPicker) range.findViewById(R.id.trv527_setting_temp_range_max_number_picker)).setValue(12);
        range.findViewById(R.id.save_btn).performClick();
        idleUntil(range::isFinishing, 30000);
        assertEquals(600, state.getIntValue("minHeat"));
        assertEquals(2800, state.getIntValue("maxHeat"));
    }

    @Test
    public void editingAScheduleSlotSendsTheGroupAndTheDaysModeIsSet() throws Exception {
        main.findViewById(R.id.schedule_select_bt).performClick();
        Activity schedule = next(main);
        TextView second = schedule.findViewById(R.id.schedule_two_time);
        idleUntil(() -> "09 : 00".equals(second.getText().toString()), 30000);

        // the second slot (09:00 17°) moved to 09:30 at 19°
        schedule.findViewById(R.id.schedule_two_ll).performClick();
        Activity edit = next(schedule);
        assertEquals("09 : 00", ((TextView) edit.findViewById(R.id.schedule_set_time_value)).getText().toString());
        edit.findViewById(R.id.schedule_edit_time_ll).performClick();
        pick(R.id.time_min, 30);
        edit.findViewById(R.id.schedule_edit_temp_ll).performClick();
        // the picker's whole degrees start at the valve's minimum
        pick(R.id.temp_picker, 19 - state.getIntValue("minHeat") / 100);
        edit.findViewById(R.id.save_btn).performClick();
        idleUntil(edit::isFinishing, 30000);
        JSONObject slot = state.getJSONObject("schedule").getJSONArray("0").getJSONObject(1);
        assertEquals(570, slot.getIntValue("startTime"));
        assertEquals(1900, slot.getIntValue("setPoint"));
        // the other group is untouched
        assertEquals(540, state.getJSONObject("schedule").getJSONArray("1").getJSONObject(1).getIntValue("startTime"));

        // days mode: "every day" is the valve's mode 2
        assertNull(HvacTestSupport.lastRequest(gateway, 1086));
        schedule.findViewById(R.id.schedule_days_ll).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(R.id.schedule_days_seven_ll).performClick();
        idleUntil(() -> state.getIntValue("scheduleMode") == 2, 30000);
        TextView week = schedule.findViewById(R.id.schedule_days_week);
        idleUntil(() -> "Mon - Sun".equals(week.getText().toString()), 30000);
    }
}
