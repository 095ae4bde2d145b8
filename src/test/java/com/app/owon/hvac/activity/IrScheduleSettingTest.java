/*
 * Exercises the WA201 schedule add screen reached from its list's footer. A first save with an
 * out-of-range temperature must be refused on the screen, with no request sent. A corrected save
 * must close the screen and append one row to the gateway's schedule array. A second add with the
 * same days and time must be rejected by the gateway. The list activity is opened once and kept in
 * a field, so both add screens in a test come from the same list.
 */
package com.app.owon.hvac.activity;

import static com.app.owon.hvac.HvacTestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import com.app.owon.widget.AppManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TimePicker;

import com.alibaba.fastjson.JSONArray;
import com.app.owon.hvac.HvacTestBase;
import com.app.owon.hvac.HvacTestSupport;
import com.app.smartowon.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** WA201 schedules: the add screen the list opens (flag 0), its week mask, set point range and duplicate rule. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppManager.class)
public class IrScheduleSettingTest extends HvacTestBase {

    /**
     * Stays null until the first addScreen call; later calls reuse the list and skip the edit-mode
     * click and the row tap.
     */
    private Activity list;

    /** The add screen of the schedule list the WA201 row opens in the page's edit mode, from the list's + footer. */
    private Activity addScreen() throws Exception {
        if (list == null) {
            HvacTestSupport.page().getView().findViewById(R.id.temperature_delete).performClick();
            list = HvacTestSupport.tapIn("WA201 IR controller", R.id.aircondition_schedule, WA201ScheduleListActivity.class).get();
        }
        ListView rows = ((PullToRefreshListView) list.findViewById(R.id.pull_to_refresh_listview)).getRefreshableView();
        // Waits only until the adapter is attached; the last item is then taken to be the +
        // footer.
        idleUntil(() -> rows.getAdapter() != null, 30000);
        rows.getAdapter().getView(rows.getAdapter().getCount() - 1, null, rows).performClick();
        return HvacTestSupport.next(list, WA201ScheduleSettingActivity.class).get();
    }

    /**
     * Always checks Monday, Wednesday and Friday, and only the time and temperature vary. This
     * keeps the week mask at 42 for every call.
     */
    private static void fill(Activity screen, int hour, int minute, String temp) {
        TimePicker time = screen.findViewById(R.id.hvac_schedule_time);
        time.setHour(hour);
        time.setMinute(minute);
        ((CheckBox) screen.findViewById(R.id.hvac_day_mon)).setChecked(true);
        ((CheckBox) screen.findViewById(R.id.hvac_day_wed)).setChecked(true);
        ((CheckBox) screen.findViewById(R.id.hvac_day_fri)).setChecked(true);
        ((EditText) screen.findViewById(R.id.hvac_schedule_temp)).setText(temp);
    }

    @Test
    public void addingAScheduleSendsTheWeekMaskTimeAndSetPoint() throws Exception {
        Activity screen = addScreen();
        fill(screen, 7, 30, "35");
        screen.findViewById(R.id.hvac_schedule_save).performClick();
        // 35° is outside the 16-30° the controller accepts
        assertEquals(screen.getString(R.string.hvac_temp_out_of_range, "16", "30"), ShadowToast.getTextOfLatestToast());
        // No 1163 request reached the gateway, so the range check happens in the screen before
        // anything is sent.
        assertNull(HvacTestSupport.lastRequest(gateway, 1163));

        ((EditText) screen.findViewById(R.id.hvac_schedule_temp)).setText("22");
        screen.findViewById(R.id.hvac_schedule_save).performClick();
        idleUntil(screen::isFinishing, 30000);
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        JSONArray rows = HvacTestSupport.state(gateway, HvacTestSupport.WA201).getJSONArray("schedules");
        // The new schedule is appended, so it is the last row of the gateway's array.
        JSONArray row = rows.getJSONArray(rows.size() - 1);
        // Mon 2 + Wed 8 + Fri 32 = 42, 07:30 = 450 minutes, heat (0), enabled, 22.00°
        assertEquals("[42,450,0,1,2200]", row.toJSONString());

        // the same days and time again: the gateway refuses it and the screen stays
        Activity again = addScreen();
        // Uses the same mask 42 and 450 minutes as the stored row, and this time the temperature
        // is in range.
        fill(again, 7, 30, "22");
        again.findViewById(R.id.hvac_schedule_save).performClick();
        idleUntil(() -> again.getString(R.string.schedule_existed).equals(ShadowToast.getTextOfLatestToast()), 30000);
        // After the refusal the screen stays open so the entry can be changed.
        assertFalse(again.isFinishing());
    }
}
