package app.ble;

import static com.app.owon.home.HomeTestSupport.idleUntil;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListAdapter;
import android.widget.HeaderViewListAdapter;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import com.app.owon.MainActivity;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import app.aircon.db.DeviceManager;
import app.gateway.AppConfig;
import owon.sdk.util.SharePreferenceUtil;
import standin.gateway.GatewayStandIn;

/** P6 job 1: the home control list in MainActivity switches a light on the gateway stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppManager.class)
public class HomeFragmentTest {

    private GatewayStandIn gateway;
    private ActivityController<MainActivity> controller;

    @Before
    public void setUp() throws Exception {
        gateway = HomeTestSupport.connect();
    }

    @After
    public void tearDown() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        HomeTestSupport.disconnect();
    }

    @Test
    public void aLightIsSwitchedFromTheControlList() throws Exception {
        gateway.device(HomeTestSupport.HALL_LIGHT, 1).put("switchgear", 0);
        DeviceManager.getInstance(RuntimeEnvironment.getApplication())
                .saveDevice(HomeTestSupport.device(gateway, HomeTestSupport.HALL_LIGHT), AppConfig.accountInfo.getAccountId());
        SharePreferenceUtil prefs = new SharePreferenceUtil(RuntimeEnvironment.getApplication(), "owon_info");
        prefs.setDeviceType(1);
        prefs.setMenuMode(3);
        prefs.setSyncMode(1);
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        final HomeFragment[] found = new HomeFragment[1];
        idleUntil(() -> {
            for (Fragment f : controller.get().getSupportFragmentManager().getFragments()) {
                if (f instanceof HomeFragment) found[0] = (HomeFragment) f;
                for (Fragment child : f.getChildFragmentManager().getFragments()) {
                    if (child instanceof HomeFragment) found[0] = (HomeFragment) child;
                }
            }
            return found[0] != null && found[0].getView() != null && found[0].cachedDevices != null
                    && !found[0].cachedDevices.isEmpty();
        }, 5000);

        View row = rowOf(found[0]);
        row.findViewById(R.id.home_lightswitch_on).performClick();
        idleUntil(() -> gateway.device(HomeTestSupport.HALL_LIGHT, 1).getIntValue("switchgear") == 1, 5000);
        assertEquals(1, gateway.device(HomeTestSupport.HALL_LIGHT, 1).getIntValue("switchgear"));
    }

    private static View rowOf(HomeFragment home) throws Exception {
        java.lang.reflect.Field f = HomeFragment.class.getDeclaredField("adapter");
        f.setAccessible(true);
        ListAdapter a = (ListAdapter) f.get(home);
        if (a instanceof HeaderViewListAdapter) a = ((HeaderViewListAdapter) a).getWrappedAdapter();
        return a.getView(0, null, new FrameLayout(home.getContext()));
    }
}
