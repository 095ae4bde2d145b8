package app.ble;

import static com.app.owon.energy.EnergyTestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.app.owon.widget.AppManager;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.app.owon.MainActivity;
import com.app.owon.energy.EnergyTestSupport;
import com.app.smartowon.R;


import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import standin.gateway.GatewayStandIn;

/** Job 4: the in-home display page (the home page of a gateway of device type 0) shows the unread utility messages. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppManager.class)
public class CadFragmentTest {

    private GatewayStandIn gateway;
    private ActivityController<MainActivity> controller;

    @Before
    public void setUp() throws Exception {
        gateway = EnergyTestSupport.connect();
    }

    @After
    public void tearDown() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        EnergyTestSupport.disconnect();
    }

    private <T extends Fragment> T open(int deviceType, int menuMode, Class<T> page) throws Exception {
        controller = EnergyTestSupport.mainActivity(deviceType, menuMode);
        return EnergyTestSupport.page(controller, page);
    }

    @Test
    public void inHomeDisplayShowsTheUnreadMessageCount() throws Exception {
        CadFragment cad = open(0, 0, CadFragment.class);
        TextView count = cad.getView().findViewById(R.id.newMessage);
        int unread = EnergyTestSupport.ask(gateway, 1055, "cmd1055", "{}").getIntValue("number");
        assertTrue(unread > 0);
        idleUntil(() -> String.valueOf(unread).equals(count.getText().toString()), 5000);
        assertEquals(android.view.View.VISIBLE, count.getVisibility());
    }

}
