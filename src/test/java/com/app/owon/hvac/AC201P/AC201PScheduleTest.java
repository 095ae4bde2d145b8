package com.app.owon.hvac.AC201P;

import static com.app.owon.hvac.HvacTestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;


/** AC201P schedules: the list loads the count and the page, its + opens the add screen, the new entry is listed. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppManager.class)
public class AC201PScheduleTest extends HvacTestBase {

    @Test
    public void addingAnOnScheduleFromTheListStoresItAndReloads() throws Exception {
        // the row's schedules open in the page's edit mode
        HvacTestSupport.page().getView().findViewById(R.id.temperature_delete).performClick();
        // Marks where this test's requests begin, so the loop below skips those sent while the
        // page itself loaded.
        int start = gateway.received.size();
        ActivityController<AC201PScheduleListActivity> listScreen = HvacTestSupport.tapIn("AC201P AC controller",
                R.id.aircondition_schedule, AC201PScheduleListActivity.class);
        Activity list = listScreen.get();
        ListView rows = ((PullToRefreshListView) list.findViewById(R.id.pull_to_refresh_listview)).getRefreshableView();
        // the list asks for the schedule count (1193), and the device stays on the gateway
        idleUntil(() -> HvacTestSupport.lastRequest(gateway, 1193) != null && rows.getAdapter() != null, 30000);
        // Each request sent since opening the list is checked, and any carrying sequence 1011
        // fails the test.
        for (int i = start; i < gateway.received.size(); i++) {
            assertNotEquals(1011, gateway.received.get(i).getIntValue("sequence"));
        }

        // The last row of the adapter is the one that starts the add screen; the shadow records
        // that start instead of running it.
        rows.getAdapter().getView(rows.getAdapter().getCount() - 1, null, rows).performClick();
        Intent addIntent = shadowOf(list).getNextStartedActivity();
        assertEquals(AC201PScheduleSettingActivity.class.getName(), addIntent.getComponent().getClassName());
        // The list is paused while covered, so the resume further down takes it through its return
        // path.
        listScreen.pause();
        Activity add = Robolectric.buildActivity(AC201PScheduleSettingActivity.class, addIntent).setup().get();
        ((CheckBox) add.findViewById(R.id.hvac_day_sat)).setChecked(true);
        ((CheckBox) add.findViewById(R.id.hvac_day_sun)).setChecked(true);
        TimePicker time = add.findViewById(R.id.hvac_schedule_time);
        time.setHour(9);
        time.setMinute(15);
        ((RadioButton) ((RadioGroup) add.findViewById(R.id.hvac_schedule_mode)).getChildAt(0)).setChecked(true);
        add.findViewById(R.id.hvac_schedule_save).performClick();
        idleUntil(add::isFinishing, 30000);
        // Sun 1 + Sat 64 = 65, 09:15 = 555 minutes, on (1), enabled
        JSONArray rowsOnGateway = HvacTestSupport.state(gateway, HvacTestSupport.AC201P).getJSONArray("schedules");
        // Only the last stored row is compared, so schedules left by earlier tests do not matter.
        assertEquals("[65,555,1,1]", rowsOnGateway.getJSONArray(rowsOnGateway.size() - 1).toJSONString());

        // back on the list, RESULT_OK starts the reload with the count
        int before = gateway.received.size();
        shadowOf(list).receiveResult(addIntent, Activity.RESULT_OK, null);
        listScreen.resume();
        // A new 1193 request is searched from index before on, because lastRequest alone would
        // already find the one from the first load.
        idleUntil(() -> {
            for (int i = before; i < gateway.received.size(); i++) {
                if (gateway.received.get(i).getIntValue("sequence") == 1193) {
                    return true;
                }
            }
            return false;
        }, 30000);
    }
}
