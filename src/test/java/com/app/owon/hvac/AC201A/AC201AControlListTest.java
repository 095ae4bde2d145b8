package com.app.owon.hvac.AC201A;

import static com.app.owon.hvac.HvacTestSupport.idleUntil;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import com.app.owon.widget.AppManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.app.owon.hvac.AC201A.activity.AC201ASelectControlListActivity;
import com.app.owon.hvac.HvacTestBase;
import com.app.owon.hvac.HvacTestSupport;
import com.app.smartowon.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;


/** AC201A: the list of the air conditioners it controls (names from the controller), and removing one. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppManager.class)
public class AC201AControlListTest extends HvacTestBase {

    @Test
    public void listsThePairedUnitsByNameAndRemovesOne() throws Exception {
        Activity screen = HvacTestSupport.open(AC201ASelectControlListActivity.class,
                HvacTestSupport.device(gateway, HvacTestSupport.AC201A)).get();
        ListView list = ((PullToRefreshListView) screen.findViewById(R.id.pull_to_refresh_listview)).getRefreshableView();
        // slot 1 is paired (code 100) and named by the controller; the other four are free (65535)
        idleUntil(() -> HvacTestSupport.lastRequest(gateway, 1208) != null && list.getAdapter() != null
                && list.getAdapter().getCount() == 2 + list.getHeaderViewsCount(), 5000);
        View row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
        assertEquals("Bedroom AC", ((TextView) row.findViewById(R.id.ac201a_item_name)).getText().toString());

        // edit mode: the row's delete writes the free code 65535 to the slot and clears its name
        screen.findViewById(R.id.right_tv).performClick();
        row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
        row.findViewById(R.id.ac201a_item_delete).performClick();
        idleUntil(() -> HvacTestSupport.lastRequest(gateway, 1204) != null, 5000);
        idleUntil(() -> list.getAdapter().getCount() == 1 + list.getHeaderViewsCount(), 5000);
        assertEquals(65535, HvacTestSupport.state(gateway, HvacTestSupport.AC201A).getJSONArray("slots").getJSONObject(0)
                .getIntValue("pairingCode"));
    }
}
