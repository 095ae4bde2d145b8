/*
 * Checks that the home page shows the gateway's stored state on every device row, not only on the
 * first. The gateway's device records are changed before the main activity is built, so the app's
 * first fetch after login already sees them. The test then waits for the main list to fill, opens
 * the home page from the side menu, and polls until both named rows show those values.
 */
package com.app.owon.home;

import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.app.owon.MainActivity;
import com.app.owon.energy.EnergyTestSupport;
import com.app.owon.widget.AppManager;
import com.app.smartowon.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.ble.HomeFragment;
import standin.StandIns;
import standin.gateway.GatewayStandIn;

/** Home page: after the login every device's row shows the state the gateway holds, not only the first one's. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppManager.class)
public class HomeDeviceStatesTest {

    @Test
    public void rowsPastTheFirstShowTheGatewaysStates() throws Exception {
        GatewayStandIn gateway = StandIns.gateway();
        gateway.device(HomeTestSupport.BEDROOM_LIGHT, 1).put("switchgear", 1);
        gateway.device("00158D000000010A", 1).put("illumination", 20001);

        MainActivity main = StandIns.mainActivity().get();
        ListView first = ((PullToRefreshListView) main.findViewById(R.id.temperature_scrollView)).getRefreshableView();
        // More than one row in the main list shows that the login and the device fetch are done,
        // so the side menu is used only after that.
        HomeTestSupport.idleUntil(() -> first.getAdapter() != null && first.getAdapter().getCount() > 1, 30000);
        HomeFragment home = StandIns.sideMenuPage(main, R.id.control_btn, HomeFragment.class);
        // Rows are looked up again by their shown name on each poll. Switchgear 1 must give the
        // open-light drawable, and the raw illumination 20001 must read "100.00 Lux". The wait
        // fails after 30 seconds otherwise.
        HomeTestSupport.idleUntil(() -> {
            View bedroom = EnergyTestSupport.row(home, "Bedroom light");
            View sensor = EnergyTestSupport.row(home, "Illuminance sensor");
            return bedroom != null && sensor != null
                    && shadowOf(bedroom.findViewById(R.id.ha_light_icon).getBackground()).getCreatedFromResId()
                            == R.drawable.z_ha_list_light_open
                    && "100.00 Lux".equals(((TextView) sensor.findViewById(R.id.temperature_current_value)).getText().toString());
        }, 30000);
    }
}
