package app.ble;

import static com.app.owon.home.HomeTestSupport.idleUntil;
import static com.app.owon.home.HomeTestSupport.lastRequest;
import static org.junit.Assert.assertEquals;

import androidx.fragment.app.FragmentActivity;

import com.app.owon.home.HomeTestSupport;
import com.app.owon.widget.AppManager;
import com.app.smartowon.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.aircon.db.DeviceManager;
import app.gateway.AppConfig;
import owon.sdk.util.SharePreferenceUtil;
import standin.gateway.GatewayStandIn;

/** Settings page: "add network" opens the ZigBee network for 60 s and a device that joins is stored. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppManager.class)
public class SettingFragmentTest {

    private GatewayStandIn gateway;

    @Before
    public void setUp() throws Exception {
        gateway = HomeTestSupport.connect();
    }

    @After
    public void tearDown() {
        JSONObjectRemover.remove(gateway, "00158D0000000401");
        HomeTestSupport.disconnect();
    }

    @Test
    public void addNetworkOpensTheNetworkAndTheJoinedDeviceIsStored() throws Exception {
        new SharePreferenceUtil(RuntimeEnvironment.getApplication(), "owon_info").setDeviceType(1);
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        SettingFragment page = new SettingFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        page.getView().findViewById(R.id.add_network).performClick();
        idleUntil(() -> lastRequest(gateway, 1010) != null, 5000);
        assertEquals(60, lastRequest(gateway, 1010).getJSONObject("argument").getIntValue("duration"));
        DeviceManager db = DeviceManager.getInstance(host);
        idleUntil(() -> db.queryDevices(AppConfig.session.getAccount()).stream()
                .anyMatch(d -> "00158D0000000401".equals(d.getIeee())), 5000);
    }

    /** Takes the joined device out of the shared device table again. */
    static final class JSONObjectRemover {
        static void remove(GatewayStandIn g, String ieee) {
            g.devices.remove(g.device(ieee, 1));

        }
    }
}
