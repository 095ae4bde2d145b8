/*
 * Drives the AC211 schedule flow against the test gateway: one Monday entry is seeded, the
 * schedule list is opened from the HVAC page's edit mode, and the add screen it launches is filled
 * and saved. openAddScreen waits for the list's day-by-day reads and rows, then clicks the footer
 * and builds the add screen from the captured intent. choose fills one day, the time, the mode and
 * the temperature. The test first checks that a clash with the seeded entry is refused, then that
 * a Tuesday entry is stored under its own day bit while Monday keeps its single entry.
 */
package com.app.owon.hvac.activity;

import static com.app.owon.hvac.HvacTestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TimePicker;

import com.alibaba.fastjson.JSONArray;
import com.app.owon.hvac.HvacTestBase;
import com.app.owon.hvac.HvacTestSupport;
import com.app.owon.widget.AppManager;
import com.app.smartowon.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;


/** AC211 schedules: the list reads the week day by day, the add screen it opens writes the touched days back. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppManager.class)
public class AC211ScheduleTest extends HvacTestBase {

    /**
     * Needs an AC211 row on the HVAC page, and returns a fresh add screen each time it is called.
     */
    private Activity openAddScreen() throws Exception {
        // the row's schedules open in the page's edit mode
        HvacTestSupport.page().getView().findViewById(R.id.temperature_delete).performClick();
        Activity list = HvacTestSupport.tapIn("AC211 AC controller", R.id.aircondition_schedule, AC211ScheduleListActivity.class).get();
        // The list sits inside a pull-to-refresh wrapper, so the inner ListView is fetched; its
        // header views are counted in the adapter, which is why the wait adds getHeaderViewsCount.
        ListView rows = ((PullToRefreshListView) list.findViewById(R.id.pull_to_refresh_listview)).getRefreshableView();
        // the list asks for each day bit, Sunday (1) to "once" (128)
        idleUntil(() -> HvacTestSupport.lastRequest(gateway, 1181) != null
                && HvacTestSupport.lastRequest(gateway, 1181).getJSONObject("argument").getIntValue("value") == 128
                && rows.getAdapter() != null && rows.getAdapter().getCount() == rows.getHeaderViewsCount() + 2, 30000);
        // the footer (+) opens the add screen
        rows.getAdapter().getView(rows.getAdapter().getCount() - 1, null, rows).performClick();
        // Robolectric only records the started intent and does not launch it.
        // getNextStartedActivity also takes the intent off the queue.
        Intent add = shadowOf(list).getNextStartedActivity();
        assertEquals(AC211ScheduleSettingActivity.class.getName(), add.getComponent().getClassName());
        // setup runs create, start and resume, so the screen is ready for clicks on return.
        return Robolectric.buildActivity(AC211ScheduleSettingActivity.class, add).setup().get();
    }

    /**
     * Only checks the given day and never unchecks the others, so a caller switching days must
     * clear the old box itself. modeIndex is the child position in the radio group; as the
     * assertions show, index 1 is stored as sysMode 3.
     */
    private static void choose(Activity screen, int dayId, int hour, int minute, int modeIndex, String temp) {
        ((CheckBox) screen.findViewById(dayId)).setChecked(true);
        TimePicker time = screen.findViewById(R.id.hvac_schedule_time);
        // Start times are kept in minutes: 8:00 gives 8 × 60 = 480, and the seeded 420 is 07:00.
        time.setHour(hour);
        time.setMinute(minute);
        RadioGroup modes = screen.findViewById(R.id.hvac_schedule_mode);
        ((RadioButton) modes.getChildAt(modeIndex)).setChecked(true);
        ((EditText) screen.findViewById(R.id.hvac_schedule_temp)).setText(temp);
    }

    @Test
    public void addingAnEntryRewritesOnlyTheDaysItIsOn() throws Exception {
        // Monday (bit 2) holds 07:00 heat 22°
        HvacTestSupport.ask(gateway, 1182, HvacTestSupport.AC211,
                ",\"week\":2,\"schedule\":[{\"startTime\":420,\"enable\":1,\"sysMode\":4,\"setpoint\":2200,\"fanMode\":0}]");

        Activity add = openAddScreen();
        // another enabled entry at Monday 07:00 is refused
        choose(add, R.id.hvac_day_mon, 7, 0, 1, "24");
        // This save uses Monday 07:00, the same as the seeded entry, so the screen must refuse it
        // and stay open.
        add.findViewById(R.id.hvac_schedule_save).performClick();
        assertEquals(add.getString(R.string.schedule_existed), ShadowToast.getTextOfLatestToast());
        assertFalse(add.isFinishing());

        // Tuesday 08:00 cool 24°: only Tuesday (bit 4) is written
        ((CheckBox) add.findViewById(R.id.hvac_day_mon)).setChecked(false);
        // Monday is unchecked just above, so this save touches only Tuesday.
        choose(add, R.id.hvac_day_tue, 8, 0, 1, "24");
        add.findViewById(R.id.hvac_schedule_save).performClick();
        idleUntil(add::isFinishing, 30000);
        // RESULT_OK is what the list receives when the add screen closes after a save.
        assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());
        // The gateway state keys schedules by the day bit as a string, so Tuesday is "4" and
        // Monday is "2".
        JSONArray tuesday = HvacTestSupport.state(gateway, HvacTestSupport.AC211).getJSONObject("ac211Schedule").getJSONArray("4");
        assertEquals(1, tuesday.size());
        assertEquals(480, tuesday.getJSONObject(0).getIntValue("startTime"));
        assertEquals(3, tuesday.getJSONObject(0).getIntValue("sysMode"));
        // The typed "24" is stored as 2400, which is the degrees times 100.
        assertEquals(2400, tuesday.getJSONObject(0).getIntValue("setpoint"));
        // Monday still has exactly its seeded entry, so adding the Tuesday entry did not rewrite
        // Monday.
        assertEquals(1, HvacTestSupport.state(gateway, HvacTestSupport.AC211).getJSONObject("ac211Schedule").getJSONArray("2").size());
    }
}
