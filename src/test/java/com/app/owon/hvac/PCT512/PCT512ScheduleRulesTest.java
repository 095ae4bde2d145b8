/*
 * Drives three PCT512 heating-schedule screens under Robolectric and checks what reached the
 * gateway. Each screen is started directly with an intent that carries the boiler, a made-up
 * seven-day week and a day position. Each test clicks through the screen, waits for it to finish,
 * then reads the gateway's stored heatSchedule. That schedule is keyed by day bits as strings:
 * Sunday "1", Monday "2", Tuesday "4", Wednesday "8", Saturday "64". The heating schedule is sent
 * on request 1093, so its absence, or the "week" mask it carries, shows which days were sent.
 */
package com.app.owon.hvac.PCT512;

import static com.app.owon.hvac.HvacTestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import com.app.owon.widget.AppManager;
import android.content.Intent;

import com.alibaba.fastjson.JSONArray;
import com.app.owon.hvac.HvacTestBase;
import com.app.owon.hvac.HvacTestSupport;
import com.app.owon.hvac.IrTestScreens;
import com.app.owon.numberpicker.NumberPicker;
import com.app.smartowon.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import owon.sdk.entity.DeviceAllInfoBean;
import owon.sdk.entity.pct512.PCT512SetHeatScheduleBean;

/** PCT512 heating schedule rules: splitting a slot in two and copying a day to other days. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppManager.class)
public class PCT512ScheduleRulesTest extends HvacTestBase {

    /**
     * The gateway's PCT512 entry, passed to every screen under the "divice_info" key.
     */
    private DeviceAllInfoBean boiler;

    @Before
    public void setUp() throws Exception {
        // a rule of the screen, opened on its own in the app's gateway session
        standin.StandIns.loginGateway();
        // Looked up after the gateway login above, afresh for each test.
        boiler = HvacTestSupport.device(gateway, HvacTestSupport.PCT512);
    }

    /** Seven days (Sunday first) of 00:00 18°, 07:00 20°, 22:00 18°, 22:20 17°. */
    private static ArrayList<ArrayList<PCT512SetHeatScheduleBean>> week() {
        // Times are minutes after midnight and temperatures are hundredths of a degree, so {420,
        // 2000} is 07:00 at 20.0°. Every day gets its own new beans, so a screen changing one day
        // leaves the other six alone.
        ArrayList<ArrayList<PCT512SetHeatScheduleBean>> week = new ArrayList<>();
        for (int d = 0; d < 7; d++) {
            ArrayList<PCT512SetHeatScheduleBean> day = new ArrayList<>();
            int[][] slots = {{0, 1800}, {420, 2000}, {1320, 1800}, {1340, 1700}};
            for (int[] s : slots) {
                PCT512SetHeatScheduleBean b = new PCT512SetHeatScheduleBean();
                b.setStartTime(s[0]);
                b.setHeatTemp(s[1]);
                day.add(b);
            }
            week.add(day);
        }
        return week;
    }

    /**
     * Every screen gets a fresh week() unless the caller puts "scheduleData" again afterwards, as
     * the block test does. "position" is the day index, with Sunday as 0.
     */
    private Intent intent(Class<?> screen, int day) {
        return new Intent(RuntimeEnvironment.getApplication(), screen)
                .putExtra("divice_info", boiler).putExtra("scheduleData", week()).putExtra("position", day);
    }

    @Test
    public void tappingASlotSplitsItInTheMiddleAndSendsThatDay() throws Exception {
        Activity screen = Robolectric.buildActivity(PCT512HeatingEditTimeScheduleActivity.class,
                intent(PCT512HeatingEditTimeScheduleActivity.class, 2)).setup().get();
        HorizontalListView slots = screen.findViewById(R.id.time_layout);
        // One child per slot of Tuesday's four.
        assertEquals(4, slots.getChildCount());

        // 22:00-22:20 is shorter than 30 minutes: nothing is split or sent
        slots.getChildAt(2).performClick();
        // Called with a condition that already holds and no wait, before checking that no 1093
        // request was recorded.
        HvacTestSupport.idleUntil(() -> true, 0);
        assertNull(HvacTestSupport.lastRequest(gateway, 1093));

        // 07:00-22:00 splits at 14:30 (420 + 900 / 2), Tuesday (bit 4) is sent and stored
        slots.getChildAt(1).performClick();
        // Tuesday is day index 2, so its bit is 1 << 2 = 4. The test waits for the screen to
        // finish before reading the stored day.
        idleUntil(screen::isFinishing, 30000);
        JSONArray tuesday = HvacTestSupport.state(gateway, HvacTestSupport.PCT512).getJSONObject("heatSchedule").getJSONArray("4");
        // A fifth slot is added after 07:00 at index 2. Its start is 420 + 900 / 2 = 870, and it
        // copies the split slot's 20.0°.
        assertEquals(5, tuesday.size());
        assertEquals(870, tuesday.getJSONObject(2).getIntValue("startTime"));
        assertEquals(2000, tuesday.getJSONObject(2).getIntValue("heatTemp"));
        // The result code and the returned week carry the edit back to the calling screen. Day 2
        // has the new slot, while day 3 still has its four.
        assertEquals(4000, shadowOf(screen).getResultCode());
        List<List<PCT512SetHeatScheduleBean>> back = (List<List<PCT512SetHeatScheduleBean>>)
                shadowOf(screen).getResultIntent().getSerializableExtra("scheduleData");
        assertEquals(5, back.get(2).size());
        assertEquals(4, back.get(3).size());
    }

    @Test
    public void aBlockMovedOverItsNeighboursTakesTheirPlaces() throws Exception {
        // Tuesday: 00:00 18°, 07:00 20°, 10:00 21°, 15:00 19°, 20:00 18°
        ArrayList<ArrayList<PCT512SetHeatScheduleBean>> week = week();
        // Tuesday alone gets five blocks, so the 10:00 block (itemPosition 2) has a neighbour on
        // each side and one more beyond.
        week.get(2).clear();
        for (int[] s : new int[][]{{0, 1800}, {420, 2000}, {600, 2100}, {900, 1900}, {1200, 1800}}) {
            PCT512SetHeatScheduleBean b = new PCT512SetHeatScheduleBean();
            b.setStartTime(s[0]);
            b.setHeatTemp(s[1]);
            week.get(2).add(b);
        }
        // This second "scheduleData" put replaces the default week that intent() added.
        Activity screen = Robolectric.buildActivity(PCT512HeatingEditTempScheduleActivity.class,
                intent(PCT512HeatingEditTempScheduleActivity.class, 2).putExtra("scheduleData", week).putExtra("itemPosition", 2)).setup().get();

        // the 10:00 block now runs 07:05-19:55: the 07:00 and 15:00 blocks go, 20:00 starts at 19:55
        screen.findViewById(R.id.end_time).performClick();
        ((NumberPicker) IrTestScreens.shownDialog().findViewById(R.id.linkage_schedule_start_h)).setValue(19);
        ((NumberPicker) IrTestScreens.shownDialog().findViewById(R.id.linkage_schedule_start_m)).setValue(11);
        // The minute pickers take indexes in 5-minute steps: 11 gives 55 and 1 gives 05, which
        // produce the 1195 and 425 checked below.
        IrTestScreens.clickDialogButton(R.id.btn_define);
        screen.findViewById(R.id.start_time).performClick();
        ((NumberPicker) IrTestScreens.shownDialog().findViewById(R.id.linkage_schedule_start_h)).setValue(7);
        ((NumberPicker) IrTestScreens.shownDialog().findViewById(R.id.linkage_schedule_start_m)).setValue(1);
        IrTestScreens.clickDialogButton(R.id.btn_define);
        screen.findViewById(R.id.actionbar_right_save).performClick();
        idleUntil(screen::isFinishing, 30000);
        JSONArray tuesday = HvacTestSupport.state(gateway, HvacTestSupport.PCT512).getJSONObject("heatSchedule").getJSONArray("4");
        // Three blocks remain. The moved block starts at 7 × 60 + 5 = 425 and keeps 21.0°. The old
        // 20:00 block is pulled back to 19 × 60 + 55 = 1195 with its 18.0°. The 07:00 and 15:00
        // blocks lay under the new range and are gone.
        assertEquals(3, tuesday.size());
        assertEquals(425, tuesday.getJSONObject(1).getIntValue("startTime"));
        assertEquals(2100, tuesday.getJSONObject(1).getIntValue("heatTemp"));
        assertEquals(1195, tuesday.getJSONObject(2).getIntValue("startTime"));
        assertEquals(1800, tuesday.getJSONObject(2).getIntValue("heatTemp"));
    }

    @Test
    public void copyingADaySendsOneMaskOfTheChosenDays() throws Exception {
        // Position 0 makes Sunday the source day.
        Activity screen = Robolectric.buildActivity(PCT512HeatingEditCopyScheduleActivity.class,
                intent(PCT512HeatingEditCopyScheduleActivity.class, 0)).setup().get();
        // Sunday's schedule to Monday (first box) and Saturday (sixth box)
        screen.findViewById(R.id.checkbox_1).performClick();
        screen.findViewById(R.id.checkbox_6).performClick();
        // Wednesday's box is clicked twice, so it ends unticked and must stay out of the mask.
        screen.findViewById(R.id.checkbox_3).performClick();
        screen.findViewById(R.id.checkbox_3).performClick();
        screen.findViewById(R.id.actionbar_right_save).performClick();
        idleUntil(screen::isFinishing, 30000);
        // Monday is 0x02 and Saturday is 0x40, so a single request carries 66 rather than one
        // request per day.
        assertEquals(0x02 | 0x40, HvacTestSupport.lastRequest(gateway, 1093).getJSONObject("argument").getIntValue("week"));
        // Monday and Saturday now hold Sunday's four slots, while Wednesday ("8") keeps its three.
        assertTrue(HvacTestSupport.state(gateway, HvacTestSupport.PCT512).getJSONObject("heatSchedule").getJSONArray("2").size() == 4);
        assertEquals(4, HvacTestSupport.state(gateway, HvacTestSupport.PCT512).getJSONObject("heatSchedule").getJSONArray("64").size());
        assertEquals(3, HvacTestSupport.state(gateway, HvacTestSupport.PCT512).getJSONObject("heatSchedule").getJSONArray("8").size());
    }
}
