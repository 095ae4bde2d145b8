/*
 * Tests the AC201A controller's unit list and a unit's control screen against the controller state
 * that HvacTestSupport exposes. Screens are reached by the device's shown name, then polled until
 * the 1208 request and the expected rows appear. The tests read and change the controller's slots
 * and groups objects directly. The second test, which frees the slot and adds a group, restores
 * both in a finally block, so that the other tests find one paired unit and no groups.
 */
package com.app.owon.hvac.AC201A;

import static com.app.owon.hvac.HvacTestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import com.app.owon.widget.AppManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.app.owon.hvac.AC201A.activity.AC201AAirconditionControlActivity;
import com.app.owon.hvac.AC201A.activity.AC201ASelectControlListActivity;
import com.app.owon.hvac.HvacTestBase;
import com.app.owon.hvac.HvacTestSupport;
import com.app.smartowon.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;


/** AC201A: the list of the air conditioners it controls (names from the controller), removing one, and a unit's control screen. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppManager.class)
public class AC201AControlListTest extends HvacTestBase {

    @Test
    public void listsThePairedUnitsByNameAndRemovesOne() throws Exception {
        Activity screen = HvacTestSupport.reach(AC201ASelectControlListActivity.class, "AC201A AC controller").get();
        ListView list = ((PullToRefreshListView) screen.findViewById(R.id.pull_to_refresh_listview)).getRefreshableView();
        // slot 1 is paired (code 100) and named by the controller; the other four are free (65535)
        idleUntil(() -> HvacTestSupport.lastRequest(gateway, 1208) != null && list.getAdapter() != null
                && list.getAdapter().getCount() == 2 + list.getHeaderViewsCount(), 30000);
        // An adapter count of 2 plus the headers is one unit row and the footer; the four free
        // slots give no rows. The unit row sits at the first position after the headers.
        View row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
        assertEquals("Bedroom AC", ((TextView) row.findViewById(R.id.ac201a_item_name)).getText().toString());

        // edit mode: the row's delete writes the free code 65535 to the slot and clears its name
        screen.findViewById(R.id.right_tv).performClick();
        // The row view is fetched again after right_tv switches the list to edit mode, so the view
        // used is one built with the delete control.
        row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
        row.findViewById(R.id.ac201a_item_delete).performClick();
        // After the 1204 request, the list shrinks to the footer alone, and slot index 0 (unit 1)
        // must hold the free code.
        idleUntil(() -> HvacTestSupport.lastRequest(gateway, 1204) != null, 30000);
        idleUntil(() -> list.getAdapter().getCount() == 1 + list.getHeaderViewsCount(), 30000);
        assertEquals(65535, HvacTestSupport.state(gateway, HvacTestSupport.AC201A).getJSONArray("slots").getJSONObject(0)
                .getIntValue("pairingCode"));
    }

    @Test
    public void aControllerWithNoUnitPairedListsItsRemoteGroups() throws Exception {
        JSONObject state = HvacTestSupport.state(gateway, HvacTestSupport.AC201A);
        JSONObject unit = state.getJSONArray("slots").getJSONObject(0);
        // The old code is kept so that the finally block can pair the slot again for later tests.
        int code = unit.getIntValue("pairingCode");
        // every slot free; the controller keeps one learned remote group "TV"
        unit.put("pairingCode", 65535);
        // JSONObject(true) keeps keys in insertion order.
        JSONObject group = new JSONObject(true);
        group.put("name", "TV");
        group.put("items", new JSONObject(true));
        group.getJSONObject("items").put("1", "Power");
        // Group key "1" holds the name and its learned items, where item "1" is named Power.
        state.getJSONObject("groups").put("1", group);
        try {
            Activity screen = HvacTestSupport.reach(AC201ASelectControlListActivity.class, "AC201A AC controller").get();
            ListView list = ((PullToRefreshListView) screen.findViewById(R.id.pull_to_refresh_listview)).getRefreshableView();
            // With no unit paired, the first row after the headers is expected to be the remote
            // group "TV".
            idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > list.getHeaderViewsCount()
                    && HvacTestSupport.shows(list.getAdapter().getView(list.getHeaderViewsCount(), null, list), "TV"), 30000);
        } finally {
            unit.put("pairingCode", code);
            state.getJSONObject("groups").remove("1");
        }
    }

    @Test
    public void aUnitsModeAndHeatSetPointAreSetFromItsControlScreen() throws Exception {
        Activity list = HvacTestSupport.reach(AC201ASelectControlListActivity.class, "AC201A AC controller").get();
        ListView rows = ((PullToRefreshListView) list.findViewById(R.id.pull_to_refresh_listview)).getRefreshableView();
        idleUntil(() -> HvacTestSupport.lastRequest(gateway, 1208) != null && rows.getAdapter() != null
                && rows.getAdapter().getCount() == 2 + rows.getHeaderViewsCount(), 30000);
        // "Bedroom AC" (unit 1) opens its control screen, cooling at 24°
        rows.performItemClick(null, rows.getHeaderViewsCount(), 0);
        // The item click at the first row after the headers starts that unit's control screen,
        // which is built by hand from the recorded intent.
        Intent started = shadowOf(list).getNextStartedActivity();
        Activity screen = Robolectric.buildActivity(AC201AAirconditionControlActivity.class, started).setup().get();
        // unit is the slot object in the controller's state, so the later reads of it see what the
        // screen's requests wrote.
        JSONObject unit = HvacTestSupport.state(gateway, HvacTestSupport.AC201A).getJSONArray("slots").getJSONObject(0);
        // The cooled indicator becoming visible shows that the unit's current mode was read before
        // any button is pressed.
        idleUntil(() -> screen.findViewById(R.id.aircondition_system_cooled).getVisibility() == View.VISIBLE, 30000);

        // heat: command type 1 (mode) with the mode's code 4
        screen.findViewById(R.id.aircondition_system_heat).performClick();
        idleUntil(() -> screen.findViewById(R.id.aircondition_system_heated).getVisibility() == View.VISIBLE, 30000);
        assertEquals(4, unit.getIntValue("sysMode"));

        // one degree up: command type 2 (heat set point) with 2500
        screen.findViewById(R.id.aircondition_animation_up).performClick();
        // Set points are in hundredths of a degree: one step up from 24° gives 2500 for heating,
        // while the cool set point stays at 2400.
        idleUntil(() -> unit.getIntValue("heatTemp") == 2500, 30000);
        assertEquals(2400, unit.getIntValue("coolTemp"));
    }
}
