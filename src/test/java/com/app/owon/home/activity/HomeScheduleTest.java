/*
 * Drives the hall light's schedules through the list and setting screens, checking both what the
 * screens show and the schedule array the gateway stores for that light. Each test starts from a
 * logged-in session with that light's schedules removed, and logs out afterwards. Activities are
 * built by hand from the intents the list starts, and results are handed back with receiveResult
 * so that the list fetches again. A stored entry's second value is the time in minutes after
 * midnight, and its third is 1 for on or 0 for off.
 */
package com.app.owon.home.activity;

import static com.app.owon.home.HomeTestSupport.idleUntil;
import static com.app.owon.home.HomeTestSupport.lastRequest;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import com.app.owon.widget.AppManager;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.app.owon.home.HomeTestSupport;
import com.app.owon.numberpicker.NumberPicker;
import com.app.smartowon.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import owon.sdk.entity.DeviceAllInfoBean;
import standin.gateway.GatewayStandIn;

/** Device schedules (light): list, add, edit and delete through the list and setting screens. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppManager.class)
public class HomeScheduleTest {

    private GatewayStandIn gateway;

    @Before
    public void setUp() throws Exception {
        gateway = HomeTestSupport.connect();
        // The gateway keeps its device records for the whole run, so schedules saved by an earlier
        // test would otherwise be counted here.
        gateway.device(HomeTestSupport.HALL_LIGHT, 1).remove("schedules");
    }

    @After
    public void tearDown() {
        HomeTestSupport.disconnect();
    }

    private JSONArray schedules() {
        JSONArray s = gateway.device(HomeTestSupport.HALL_LIGHT, 1).getJSONArray("schedules");
        // A missing key reads as an empty array, so callers can compare its JSON text or call
        // isEmpty without a null check.
        return s == null ? new JSONArray() : s;
    }

    private HomeScheduleListActivity openList() throws Exception {
        DeviceAllInfoBean light = HomeTestSupport.device(gateway, HomeTestSupport.HALL_LIGHT);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HomeScheduleListActivity.class)
                .putExtra("ControlLightList", light);
        HomeScheduleListActivity list = Robolectric.buildActivity(HomeScheduleListActivity.class, intent).setup().get();
        // The list sends a request with sequence 1249 when it opens; returning before that would
        // let the test tap a list that has not asked the gateway yet.
        idleUntil(() -> lastRequest(gateway, 1249) != null, 30000);
        return list;
    }

    private static int rows(HomeScheduleListActivity list) {
        ListAdapter a = list.editListView.getAdapter();
        // Before the rows are set, or with no wrapped adapter, the count is 0, so waits on it
        // simply keep polling instead of failing on a cast.
        if (!(a instanceof HeaderViewListAdapter) || ((HeaderViewListAdapter) a).getWrappedAdapter() == null) {
            return 0;
        }
        // Only the wrapped rows are counted, so the "+" footer never adds to the result.
        return ((HeaderViewListAdapter) a).getWrappedAdapter().getCount();
    }

    private static HomeScheduleSettingActivity setting(Intent started) {
        return Robolectric.buildActivity(HomeScheduleSettingActivity.class, started).setup().get();
    }

    @Test
    public void aLightScheduleIsAddedEditedAndDeleted() throws Exception {
        HomeScheduleListActivity list = openList();
        // the "+" footer opens the setting screen in add mode
        HeaderViewListAdapter adapter = (HeaderViewListAdapter) list.editListView.getAdapter();
        // The last adapter position is the footer. Its click starts the setting screen, which
        // Robolectric records rather than launches, and the intent is then taken from the shadow.
        adapter.getView(adapter.getCount() - 1, null, list.editListView).performClick();
        Intent add = shadowOf(list).getNextStartedActivity();
        // Flag 0 marks add mode; the edit below expects flag 1.
        assertEquals(0, add.getIntExtra("flag", -1));
        HomeScheduleSettingActivity screen = setting(add);
        ((NumberPicker) screen.findViewById(R.id.schedule_setting_numselect_start_hour)).setValue(7);
        ((NumberPicker) screen.findViewById(R.id.schedule_setting_numselect_start_min)).setValue(30);
        ((CheckBox) screen.findViewById(R.id.schedule_setting_checkbox_sun)).setChecked(false);
        ((CheckBox) screen.findViewById(R.id.schedule_setting_checkbox_sat)).setChecked(false);
        screen.findViewById(R.id.right_tv).performClick();
        HomeScheduleSettingActivity added = screen;
        idleUntil(added::isFinishing, 30000);
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        // Worked entry: 07:30 is 7×60+30 = 450 minutes. With Sunday and Saturday cleared, the week
        // value is 62 rather than the 127 that all seven days give in the second test. The third
        // value, 1, means switch on.
        assertEquals("[[62,450,1,1]]", schedules().toJSONString());

        // back on the list: fetched again, one row at 07:30 on weekdays
        shadowOf(list).receiveResult(add, Activity.RESULT_OK, null);
        // After the result is handed back, the list fetches again. The new row is read at adapter
        // position 1, because the header takes position 0.
        idleUntil(() -> rows(list) == 1, 30000);
        View row = list.editListView.getAdapter().getView(1, null, list.editListView);
        assertEquals("07:30", ((TextView) row.findViewById(R.id.time)).getText().toString());

        // tapping the row edits it: switch off at 22:00
        list.editListView.performItemClick(row, 1, 1);
        // The row click starts the setting screen in edit mode with that schedule, so its hour
        // picker already shows 7.
        Intent edit = shadowOf(list).getNextStartedActivity();
        assertEquals(1, edit.getIntExtra("flag", -1));
        screen = setting(edit);
        assertEquals(7, ((NumberPicker) screen.findViewById(R.id.schedule_setting_numselect_start_hour)).getValue());
        ((NumberPicker) screen.findViewById(R.id.schedule_setting_numselect_start_hour)).setValue(22);
        ((NumberPicker) screen.findViewById(R.id.schedule_setting_numselect_start_min)).setValue(0);
        // The off button makes the stored third value 0, and 22:00 is 22×60 = 1320 minutes.
        screen.findViewById(R.id.home_schedule_setting_off).performClick();
        screen.findViewById(R.id.right_tv).performClick();
        HomeScheduleSettingActivity edited = screen;
        idleUntil(edited::isFinishing, 30000);
        assertEquals("[[62,1320,0,1]]", schedules().toJSONString());

        // the row's delete (the list's delete mode calls onDelete)
        shadowOf(list).receiveResult(edit, Activity.RESULT_OK, null);
        // The wait also checks the time text, because the row count is already 1 before the edited
        // schedule is fetched again.
        idleUntil(() -> rows(list) == 1 && "22:00".equals(((TextView) list.editListView.getAdapter()
                .getView(1, null, list.editListView).findViewById(R.id.time)).getText().toString()), 30000);
        // onDelete takes the index among the wrapped rows, 0 here, not the adapter position 1 used
        // for views.
        list.onDelete(0);
        idleUntil(() -> schedules().isEmpty() && lastRequest(gateway, 1249) != null, 30000);
        // The request with sequence 1252 is checked to carry 62 and 1320, the two values the
        // stored entry held before the delete.
        assertEquals(62, lastRequest(gateway, 1252).getJSONObject("argument").getIntValue("scheduleId"));
        assertEquals(1320, lastRequest(gateway, 1252).getJSONObject("argument").getIntValue("week"));
    }

    @Test
    public void aScheduleWithNoDayOrAtATakenTimeIsRefused() throws Exception {
        JSONArray taken = new JSONArray();
        // This entry runs every day (127) at 480 minutes, 8×60 = 08:00, which is the setting
        // screen's default time.
        taken.add(JSONArray.parseArray("[127,480,1,1]"));
        gateway.device(HomeTestSupport.HALL_LIGHT, 1).put("schedules", taken);
        DeviceAllInfoBean light = HomeTestSupport.device(gateway, HomeTestSupport.HALL_LIGHT);
        // The setting screen is built directly in add mode, with the light under the list screen's
        // DEVICEID key, so the list screen is not needed.
        Intent add = new Intent(RuntimeEnvironment.getApplication(), HomeScheduleSettingActivity.class)
                .putExtra("flag", 0).putExtra("mode", 0).putExtra(HomeScheduleListActivity.DEVICEID, light);
        HomeScheduleSettingActivity screen = setting(add);
        // The request count taken here shows below that the no-day refusal sends nothing to the
        // gateway.
        int before = gateway.received.size();

        int[] days = {R.id.schedule_setting_checkbox_sun, R.id.schedule_setting_checkbox_mon,
                R.id.schedule_setting_checkbox_tue, R.id.schedule_setting_checkbox_wed, R.id.schedule_setting_checkbox_thu,
                R.id.schedule_setting_checkbox_fri, R.id.schedule_setting_checkbox_sat};
        for (int id : days) {
            ((CheckBox) screen.findViewById(id)).setChecked(false);
        }
        screen.findViewById(R.id.right_tv).performClick();
        assertEquals(screen.getString(R.string.schedule_choose_day), ShadowToast.getTextOfLatestToast());
        assertEquals(before, gateway.received.size());

        // every day at 08:00 (the default time) is the schedule the light already has
        for (int id : days) {
            ((CheckBox) screen.findViewById(id)).setChecked(true);
        }
        screen.findViewById(R.id.right_tv).performClick();
        // Unlike the no-day case, an add request (1251) does go out here, so the toast is waited
        // for. The screen must then stay open, and the gateway must still hold just one entry.
        idleUntil(() -> screen.getString(R.string.schedule_existed).equals(ShadowToast.getTextOfLatestToast()), 30000);
        assertFalse(screen.isFinishing());
        assertEquals(1, schedules().size());
        JSONObject sent = lastRequest(gateway, 1251).getJSONObject("argument");
        assertEquals(127, sent.getIntValue("week"));
        assertEquals(480, sent.getIntValue("workTime"));
    }
}
