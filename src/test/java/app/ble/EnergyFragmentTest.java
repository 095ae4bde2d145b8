package app.ble;

import static com.app.owon.energy.EnergyTestSupport.idleUntil;

import com.app.owon.widget.AppManager;

import androidx.fragment.app.Fragment;

import com.app.owon.MainActivity;
import com.app.owon.energy.EnergyTestSupport;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import owon.sdk.entity.DeviceAllInfoBean;
import standin.gateway.GatewayStandIn;

/** Job 1: the energy device list in MainActivity (pull to refresh, switch a plug, rename it) against the gateway stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppManager.class)
public class EnergyFragmentTest {

    private GatewayStandIn gateway;
    private ActivityController<MainActivity> controller;

    @Before
    public void setUp() throws Exception {
        gateway = standin.StandIns.gateway();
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
    public void energyListSwitchesAndRenamesAPlug() throws Exception {
        EnergyFragment energy = open(1, 1, EnergyFragment.class);
        // pull to refresh: the list is read from the gateway again
        energy.refreshDevices();
        idleUntil(() -> plug(energy, "00158D0000000102") != null, 30000);
        DeviceAllInfoBean kitchen = plug(energy, "00158D0000000102");

        energy.setPowerSwitch(kitchen, true);
        idleUntil(() -> gateway.device("00158D0000000102", 1).getIntValue("switchgear") == 1, 30000);

        energy.controlDevice(kitchen, "Kettle plug");
        idleUntil(() -> "Kettle plug".equals(gateway.device("00158D0000000102", 1).getString("name")), 30000);
        idleUntil(() -> "Kettle plug".equals(plug(energy, "00158D0000000102").getName()), 30000);
    }

    private static DeviceAllInfoBean plug(EnergyFragment energy, String ieee) {
        List<?> list = energy.deviceList;
        if (list == null) return null;
        for (Object o : list) {
            DeviceAllInfoBean d = (DeviceAllInfoBean) o;
            if (ieee.equalsIgnoreCase(d.getIeee())) return d;
        }
        return null;
    }
}
