/*
 * Checks the PCT503 period editor and the away screens of PCT501 and PCT503. A week of schedule
 * rows is built in memory and passed to the editor through its intent. Values that break the dead
 * band or the 30° limit are entered first, and the test checks that nothing is sent. A valid value
 * is then saved, and the test checks both the gateway state and the week handed back as the
 * activity result. The away cases read the thermostat's set points into the fields, then save new
 * ones. One case reopens the screen to see the saved halves again, and another saves only once
 * every value is in range.
 */
package com.app.owon.hvac.activity;

import static com.app.owon.hvac.HvacTestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import com.app.owon.widget.AppManager;
import android.content.Intent;
import android.widget.EditText;
import android.widget.RadioGroup;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.app.owon.hvac.HvacTestBase;
import com.app.owon.hvac.HvacTestSupport;
import com.app.smartowon.R;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import owon.sdk.entity.DeviceAllInfoBean;
import owon.sdk.entity.PCT503ScheduleBean;
import owon.sdk.entity.PCT503ScheduleRowBean;

/** PCT501/502/503: the weekly schedule edit and the away set points, with their range and dead-band rules. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppManager.class)
public class ThermostatScheduleAndAwayTest extends HvacTestBase {

    /**
     * Builds a full week for the PCT503 editor: seven rows, weeks 1 to 7, each with the same four
     * periods. Start times are minutes after midnight (360 = 06:00, 480 = 08:00, 1080 = 18:00,
     * 1320 = 22:00), and heat and cool are in hundredths of a degree. The list order is the order
     * the screen indexes.
     */
    private static ArrayList<PCT503ScheduleRowBean> rows() {
        ArrayList<PCT503ScheduleRowBean> rows = new ArrayList<>();
        for (int week = 1; week <= 7; week++) {
            PCT503ScheduleRowBean row = new PCT503ScheduleRowBean();
            row.setWeek(week);
            ArrayList<PCT503ScheduleBean> beans = new ArrayList<>();
            int[][] periods = {{360, 2100, 2600}, {480, 1800, 2900}, {1080, 2100, 2600}, {1320, 1700, 2800}};
            for (int p = 0; p < 4; p++) {
                PCT503ScheduleBean b = new PCT503ScheduleBean();
                b.setColumnname(p);
                b.setStartTime(periods[p][0]);
                b.setHeatValue(periods[p][1]);
                b.setCoolValue(periods[p][2]);
                beans.add(b);
            }
            row.setScheduleBeans(beans);
            rows.add(row);
        }
        return rows;
    }

    /**
     * Sets the field's text directly, with no key events, so the save handler reads exactly this
     * string.
     */
    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    @Test
    public void editingOnePeriodOfThePct503WeekSendsTheChangedDayOnly() throws Exception {
        // a rule of the screen, opened on its own in the app's gateway session
        standin.StandIns.loginGateway();
        // This bean goes to the editor as its divice_info extra.
        DeviceAllInfoBean pct503 = HvacTestSupport.device(gateway, HvacTestSupport.PCT503);
        // the "return" cell of Wednesday (row 3, column 3)
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PCT503ScheduleSettingActivity.class)
                .putExtra("divice_info", pct503).putExtra("deadband", 2.0).putExtra("STATE", 1)
                .putExtra(ScheduleActivity.ROWNUM, 3).putExtra(ScheduleActivity.COLUMNNUM, 3)
                .putExtra(ScheduleActivity.SCHEDULE_DATA, rows()).putExtra("columnname", "00010203FF");
        // ROWNUM and COLUMNNUM count from 1: row 3 and column 3 pick rows().get(2) and its third
        // period, whose heat of 2100 shows as 21.0.
        Activity screen = Robolectric.buildActivity(PCT503ScheduleSettingActivity.class, intent).setup().get();
        assertEquals("21.0", ((EditText) screen.findViewById(R.id.hvac_schedule_temp)).getText().toString());

        // cool only 1.0 above heat: refused by the dead band, nothing sent
        type(screen, R.id.hvac_schedule_temp, "24");
        // 25 − 24 = 1.0, which is below the 2.0 dead band given in the intent, so this save stops
        // at a toast.
        type(screen, R.id.hvac_schedule_cool, "25");
        screen.findViewById(R.id.hvac_schedule_save).performClick();
        assertEquals(screen.getString(R.string.hvac_deadband_too_small, "2.0"), ShadowToast.getTextOfLatestToast());
        // heat above the 30° limit: refused
        type(screen, R.id.hvac_schedule_temp, "31");
        type(screen, R.id.hvac_schedule_cool, "33");
        screen.findViewById(R.id.hvac_schedule_save).performClick();
        // A null result shows that neither refused save, the dead-band one or the one with heat
        // above 30, sent a 1121 request.
        assertNull(HvacTestSupport.lastRequest(gateway, 1121));

        // 22.5 and 26 are 3.5 apart and under the limit, so this save goes through.
        type(screen, R.id.hvac_schedule_temp, "22.5");
        type(screen, R.id.hvac_schedule_cool, "26");
        screen.findViewById(R.id.hvac_schedule_save).performClick();
        idleUntil(screen::isFinishing, 30000);
        JSONObject sent = HvacTestSupport.lastRequest(gateway, 1121).getJSONObject("argument");
        assertEquals(3, sent.getIntValue("week"));
        JSONArray wednesday = HvacTestSupport.state(gateway, HvacTestSupport.PCT503).getJSONObject("schedule").getJSONArray("3");
        // Period index 2 of day 3 holds the edited value in the gateway state as 2250.
        assertEquals(2250, wednesday.getJSONObject(2).getIntValue("heatTemp"));
        // The result hands back the whole week. Row 3 (index 2) now has 2250 and row 4 keeps its
        // 2100, so only the edited cell changed.
        assertEquals(ScheduleActivity.RESULTCODE, shadowOf(screen).getResultCode());
        ArrayList<PCT503ScheduleRowBean> back = (ArrayList<PCT503ScheduleRowBean>)
                shadowOf(screen).getResultIntent().getSerializableExtra(ScheduleActivity.SCHEDULE_DATA);
        assertEquals(2250, back.get(2).getScheduleBeans().get(2).getHeatValue());
        assertEquals(2100, back.get(3).getScheduleBeans().get(2).getHeatValue());
    }

    @Test
    public void thePct501AwaySetPointsAreReadAndSaved() throws Exception {
        Activity control = HvacTestSupport.reach(ThermostatActivity.class, "PCT501 thermostat").get();
        control.findViewById(R.id.thermostat_awaysetting_btn).performClick();
        Intent intent = shadowOf(control).getNextStartedActivity();
        // The away screen is built from the intent the control screen recorded.
        Activity screen = Robolectric.buildActivity(AwaySettingActivity.class, intent).setup().get();
        // the thermostat's away set points (1109, degrees)
        idleUntil(() -> ((EditText) screen.findViewById(R.id.hvac_away_heat)).getText().length() > 0, 30000);
        assertEquals("16.0", ((EditText) screen.findViewById(R.id.hvac_away_heat)).getText().toString());
        assertEquals("29.0", ((EditText) screen.findViewById(R.id.hvac_away_cool)).getText().toString());

        // Half degrees are typed in so the reread below can check that they survive a save and a
        // load.
        type(screen, R.id.hvac_away_heat, "12.5");
        type(screen, R.id.hvac_away_cool, "30.5");
        screen.findViewById(R.id.hvac_away_save).performClick();
        idleUntil(screen::isFinishing, 30000);
        // reopened: the thermostat's set points as saved, halves kept
        Activity again = Robolectric.buildActivity(AwaySettingActivity.class, intent).setup().get();
        idleUntil(() -> ((EditText) again.findViewById(R.id.hvac_away_heat)).getText().length() > 0, 30000);
        assertEquals("12.5", ((EditText) again.findViewById(R.id.hvac_away_heat)).getText().toString());
        assertEquals("30.5", ((EditText) again.findViewById(R.id.hvac_away_cool)).getText().toString());
    }

    @Test
    public void awaySetPointsAreReadBackAndOnlyInRangeValuesAreSaved() throws Exception {
        Activity control = HvacTestSupport.reach(Thermostat503Activity.class, "PCT503 thermostat").get();
        control.findViewById(R.id.thermostat_awaysetting_btn).performClick();
        // For the PCT503, the away screen is reached through the shared next helper.
        Activity screen = HvacTestSupport.next(control, AwaySettingActivity.class).get();
        idleUntil(() -> ((EditText) screen.findViewById(R.id.hvac_away_heat)).getText().length() > 0, 30000);
        assertEquals("16.0", ((EditText) screen.findViewById(R.id.hvac_away_heat)).getText().toString());
        assertEquals("29.0", ((EditText) screen.findViewById(R.id.hvac_away_cool)).getText().toString());

        // A heat of 5 is out of range: no 1115 request is recorded and the screen stays open.
        type(screen, R.id.hvac_away_heat, "5");
        screen.findViewById(R.id.hvac_away_save).performClick();
        assertNull(HvacTestSupport.lastRequest(gateway, 1115));
        assertFalse(screen.isFinishing());

        // 15.5 and 28 are in range and are saved in hundredths, as 1550 and 2800.
        type(screen, R.id.hvac_away_heat, "15.5");
        type(screen, R.id.hvac_away_cool, "28");
        screen.findViewById(R.id.hvac_away_save).performClick();
        idleUntil(screen::isFinishing, 30000);
        assertEquals(1550, HvacTestSupport.state(gateway, HvacTestSupport.PCT503).getIntValue("awayHeat"));
        assertEquals(2800, HvacTestSupport.state(gateway, HvacTestSupport.PCT503).getIntValue("awayCool"));
    }
}
