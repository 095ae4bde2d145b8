package app.ble;

import static com.app.owon.hvac.HvacTestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.app.owon.MainActivity;
import com.app.owon.hvac.HvacTestBase;
import com.app.owon.hvac.HvacTestSupport;
import com.app.owon.hvac.activity.ThermostatActivity;
import com.app.owon.widget.AppManager;
import com.app.smartowon.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;


import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.aircon.db.DeviceManager;
import owon.sdk.entity.DeviceAllInfoBean;
import owon.sdk.util.SharePreferenceUtil;

/** Job 1: the HVAC page of MainActivity lists the gateway's HVAC devices, opens a device's screen, renames and removes. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppManager.class)
public class HvacDeviceListTest extends HvacTestBase {

    private static final String[] HVAC = {HvacTestSupport.PCT501, HvacTestSupport.PCT502, HvacTestSupport.PCT503,
            HvacTestSupport.PCT504, HvacTestSupport.PCT512, HvacTestSupport.TRV527, HvacTestSupport.WA201,
            HvacTestSupport.AC211, HvacTestSupport.AC211E, HvacTestSupport.AC201P, HvacTestSupport.AC201A};

    private JSONObject removed;

    @Before
    public void setUp() throws Exception {
        SharePreferenceUtil prefs = new SharePreferenceUtil(RuntimeEnvironment.getApplication(), "owon_info");
        prefs.setDeviceType(1);
        prefs.setMenuMode(2);
    }

    private void storeDevices() {
        DeviceManager db = DeviceManager.getInstance(RuntimeEnvironment.getApplication());
        for (String ieee : HVAC) {
            DeviceAllInfoBean device = HvacTestSupport.device(gateway, ieee);
            device.setMode("heat");
            db.saveDevice(device, gateway.mac);
        }
    }

    @After
    public void tearDown() {
        if (removed != null) {
            removed.put("name", "AC201P AC controller");
            gateway.devices.add(removed);
        }
    }

    /** The list position whose row shows this text. */
    private static int rowShowing(ListView rows, String text) {
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            if (shows(rows.getAdapter().getView(i, null, rows), text)) {
                return i;
            }
        }
        throw new AssertionError("no row shows " + text);
    }

    private static boolean shows(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void aPullDownListsTheGatewaysHvacDevicesOnThePageTheSideMenuOpens() throws Exception {
        // nothing stored yet; the app starts on the home control page, the side menu opens the HVAC page
        new SharePreferenceUtil(RuntimeEnvironment.getApplication(), "owon_info").setMenuMode(3);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        LeftMenuFragment menu = (LeftMenuFragment) main.getSupportFragmentManager().findFragmentById(R.id.fl_left);
        idleUntil(() -> menu.controlFragment != null && menu.controlFragment.getView() != null, 30000);
        menu.controlFragment.getView().findViewById(R.id.menu_btn).performClick();
        menu.getView().findViewById(R.id.temperture_btn).performClick();
        HvacDeviceFragment page = menu.temperatureFragment;
        idleUntil(() -> page.getView() != null && page.isVisible(), 30000);
        ListView rows = ((PullToRefreshListView) page.getView().findViewById(R.id.temperature_scrollView)).getRefreshableView();

        // the pull-down asks the gateway for its devices (1009): its HVAC devices fill the page
        page.startRefreshTimeout();
        idleUntil(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == HVAC.length + rows.getHeaderViewsCount(), 30000);
        rowShowing(rows, "PCT512 boiler");
        rowShowing(rows, "AC201A AC controller");
        // the thermostat's set value reads clearly against the backdrop it stands on
        TextView set = rows.getAdapter().getView(rowShowing(rows, "PCT501 thermostat"), null, rows).findViewById(R.id.temperature_set_value);
        assertTrue(set.getBackground() instanceof ColorDrawable && Math.abs(Color.luminance(set.getCurrentTextColor())
                - Color.luminance(((ColorDrawable) set.getBackground()).getColor())) > 0.5f);
    }

    @Test
    public void listsTheHvacDevicesOpensOneRenamesAndRemoves() throws Exception {
        storeDevices();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView rows = ((PullToRefreshListView) main.findViewById(R.id.temperature_scrollView)).getRefreshableView();
        idleUntil(() -> rows.getAdapter() != null && rows.getAdapter().getCount() >= HVAC.length, 30000);

        // a tap on the PCT501 row opens its thermostat screen (the fragment reads row position - 1: the
        // pull-to-refresh library puts its own header first)
        int pct501 = rowShowing(rows, "PCT501 thermostat") - rows.getHeaderViewsCount();
        rows.performItemClick(null, pct501 + 1, pct501);
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(ThermostatActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(HvacTestSupport.PCT501, ((DeviceAllInfoBean) opened.getSerializableExtra("divice_info")).getIeee());
        // and each other thermostat, the boiler and the valve open their own screens
        String[][] screens = {{"PCT502 thermostat", "Thermostat502Activity"}, {"PCT503 thermostat", "Thermostat503Activity"},
                {"PCT504 fan coil", "Thermostat504Activity"}, {"PCT512 boiler", "PCT512.PCT512MainActivity"},
                {"TRV527 radiator valve", "TRV527.TRV527MainActivity"}};
        for (String[] screen : screens) {
            int row = rowShowing(rows, screen[0]) - rows.getHeaderViewsCount();
            rows.performItemClick(null, row + 1, row);
            assertEquals(screen[1], shadowOf(main).getNextStartedActivity().getComponent().getClassName()
                    .replaceFirst("com\\.app\\.owon\\.hvac\\.(activity\\.)?", ""));
        }

        // rename the AC201P, then remove it: the gateway changes, and so does the list
        HvacDeviceFragment page = ((LeftMenuFragment) main.getSupportFragmentManager().findFragmentById(R.id.fl_left)).temperatureFragment;
        DeviceAllInfoBean ac201p = HvacTestSupport.device(gateway, HvacTestSupport.AC201P);
        page.renameDeviceTo(ac201p, "Study AC");
        idleUntil(() -> "Study AC".equals(gateway.device(HvacTestSupport.AC201P, 1).getString("name")), 30000);
        idleUntil(() -> hasRow(rows, "Study AC"), 30000);

        removed = gateway.device(HvacTestSupport.AC201P, 1);
        page.removeDevice(ac201p);
        idleUntil(() -> gateway.device(HvacTestSupport.AC201P, 1) == null, 30000);
        idleUntil(() -> !hasRow(rows, "Study AC") && rows.getAdapter().getCount() == HVAC.length - 1 + rows.getHeaderViewsCount(), 30000);
    }

    private static boolean hasRow(ListView rows, String text) {
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            if (shows(rows.getAdapter().getView(i, null, rows), text)) {
                return true;
            }
        }
        return false;
    }
}
