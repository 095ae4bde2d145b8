package app.ble;

import static com.app.owon.hvac.HvacTestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.app.owon.Launch;
import com.app.owon.MainActivity;
import com.app.owon.hvac.HvacTestBase;
import com.app.owon.hvac.HvacTestSupport;
import com.app.owon.hvac.activity.ThermostatActivity;
import com.app.owon.widget.AppManager;
import com.app.smartowon.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;


import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import owon.sdk.entity.DeviceAllInfoBean;
import standin.StandIns;

/** The HVAC page of MainActivity lists the gateway's HVAC devices, opens a device's screen, renames and removes. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppManager.class)
public class HvacDeviceListTest extends HvacTestBase {

    private static final String[] HVAC = {HvacTestSupport.PCT501, HvacTestSupport.PCT502, HvacTestSupport.PCT503,
            HvacTestSupport.PCT504, HvacTestSupport.PCT512, HvacTestSupport.TRV527, HvacTestSupport.WA201,
            HvacTestSupport.AC211, HvacTestSupport.AC211E, HvacTestSupport.AC201P, HvacTestSupport.AC201A};

    private JSONObject removed;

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
            if (HvacTestSupport.shows(rows.getAdapter().getView(i, null, rows), text)) {
                return i;
            }
        }
        throw new AssertionError("no row shows " + text);
    }

    @Test
    public void aPullDownListsTheGatewaysHvacDevicesOnThePageTheSideMenuOpens() throws Exception {
        // the side menu opens the HVAC page
        HvacDeviceFragment page = HvacTestSupport.hvacPage();
        ListView rows = ((PullToRefreshListView) page.getView().findViewById(R.id.temperature_scrollView)).getRefreshableView();

        // the pull-down asks the gateway for its devices (1009): its HVAC devices fill the page
        page.startRefreshTimeout();
        idleUntil(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == HVAC.length + rows.getHeaderViewsCount(), 30000);
        rowShowing(rows, "PCT512 boiler");
        rowShowing(rows, "AC201A AC controller");
        // the thermostat's set value (its polled 20° heat set point) reads clearly against the backdrop it stands on
        idleUntil(() -> HvacTestSupport.shows(rows.getAdapter().getView(rowShowing(rows, "PCT501 thermostat"), null, rows), "20.0℃"), 30000);
        // the fan coil's row shows its polled heat set point (2000) too
        idleUntil(() -> HvacTestSupport.shows(rows.getAdapter().getView(rowShowing(rows, "PCT504 fan coil"), null, rows), "20.0℃"), 30000);
        TextView set = rows.getAdapter().getView(rowShowing(rows, "PCT501 thermostat"), null, rows).findViewById(R.id.temperature_set_value);
        assertTrue(set.getBackground() instanceof ColorDrawable && Math.abs(Color.luminance(set.getCurrentTextColor())
                - Color.luminance(((ColorDrawable) set.getBackground()).getColor())) > 0.5f);
    }

    /** On a 720x1280 screen the page shows several devices at once, each row's edit buttons only in edit mode. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void severalRowsFitTheScreenAndShowTheirEditButtonsInEditModeOnly() throws Exception {
        HvacDeviceFragment page = HvacTestSupport.hvacPage();
        ListView rows = ((PullToRefreshListView) page.getView().findViewById(R.id.temperature_scrollView)).getRefreshableView();
        page.startRefreshTimeout();
        int first = rows.getHeaderViewsCount();
        // the third device's row stands whole in the list, and the first one's rename waits for edit mode
        idleUntil(() -> rows.getChildCount() > first + 2 && rows.getChildAt(first + 2).getBottom() <= rows.getHeight()
                && HvacTestSupport.shows(rows.getChildAt(first), "PCT501 thermostat"), 30000);
        Launch.screenshot(page.getActivity(), "hvac-rows.png");
        assertTrue(!rows.getChildAt(first).findViewById(R.id.temperature_rename).isShown());
        page.getView().findViewById(R.id.temperature_delete).performClick();
        idleUntil(() -> rows.getChildAt(first).findViewById(R.id.temperature_rename).isShown(), 30000);
    }

    @Test
    public void listsTheHvacDevicesOpensOneRenamesAndRemoves() throws Exception {
        HvacDeviceFragment page = HvacTestSupport.hvacPage();
        ListView rows = ((PullToRefreshListView) page.getView().findViewById(R.id.temperature_scrollView)).getRefreshableView();
        page.startRefreshTimeout();
        idleUntil(() -> rows.getAdapter() != null && rows.getAdapter().getCount() >= HVAC.length, 30000);

        // a tap on the PCT501 row opens its thermostat screen (once the page has polled its state)
        Intent opened = HvacTestSupport.tap("PCT501 thermostat");
        assertEquals(ThermostatActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(HvacTestSupport.PCT501, ((DeviceAllInfoBean) opened.getSerializableExtra("divice_info")).getIeee());
        // and each other thermostat, the boiler and the valve open their own screens
        String[][] screens = {{"PCT502 thermostat", "Thermostat502Activity"}, {"PCT503 thermostat", "Thermostat503Activity"},
                {"PCT504 fan coil", "Thermostat504Activity"}, {"PCT512 boiler", "PCT512.PCT512MainActivity"},
                {"TRV527 radiator valve", "TRV527.TRV527MainActivity"}};
        for (String[] screen : screens) {
            assertEquals(screen[1], HvacTestSupport.tap(screen[0]).getComponent().getClassName()
                    .replaceFirst("com\\.app\\.owon\\.hvac\\.(activity\\.)?", ""));
        }

        // rename the AC201P, then remove it: the gateway changes, and so does the list
        DeviceAllInfoBean ac201p = (DeviceAllInfoBean) HvacTestSupport.tap("AC201P AC controller").getSerializableExtra("divice_info");
        page.renameDeviceTo(ac201p, "Study AC");
        idleUntil(() -> "Study AC".equals(gateway.device(HvacTestSupport.AC201P, 1).getString("name")), 30000);
        idleUntil(() -> hasRow(rows, "Study AC"), 30000);

        removed = gateway.device(HvacTestSupport.AC201P, 1);
        page.removeDevice(ac201p);
        idleUntil(() -> gateway.device(HvacTestSupport.AC201P, 1) == null, 30000);
        idleUntil(() -> !hasRow(rows, "Study AC") && rows.getAdapter().getCount() == HVAC.length - 1 + rows.getHeaderViewsCount(), 30000);
    }

    /** The user leaves the page (home) as a pull-down's list shows, before its poll is due, and comes back: it polls again. */
    @Test
    public void thePageLeftBeforeItsPollIsDuePollsItsDevicesOnReturn() throws Exception {
        ActivityController<MainActivity> main = StandIns.mainActivity();
        HvacDeviceFragment page = StandIns.sideMenuPage(main.get(), R.id.temperture_btn, HvacDeviceFragment.class);
        ListView rows = ((PullToRefreshListView) page.getView().findViewById(R.id.temperature_scrollView)).getRefreshableView();
        JSONObject pct501 = gateway.device(HvacTestSupport.PCT501, 1);
        String name = pct501.getString("name");
        try {
            // the page's first round (from opening it) is over before the pull-down, else it goes on past PCT501 after the return
            long[] quiet = {gateway.received.size(), System.currentTimeMillis()};
            idleUntil(() -> {
                if (gateway.received.size() != quiet[0]) {
                    quiet[0] = gateway.received.size();
                    quiet[1] = System.currentTimeMillis();
                }
                return System.currentTimeMillis() - quiet[1] > 2000;
            }, 60000);
            for (int attempt = 1; ; attempt++) {
                // renamed on another phone: the pull-down's list shows the new name, and the page's poll is due 0.5 s later
                String shown = "Hall thermostat " + attempt;
                pct501.put("name", shown);
                page.startRefreshTimeout();
                idleUntil(() -> hasRow(rows, shown), 30000);
                int shownAt = gateway.received.size();
                main.pause();
                // on a loaded machine the poll can come due before the page is left: then the user left too late, try again
                long settle = System.currentTimeMillis() + 300;
                while (System.currentTimeMillis() < settle) {
                    shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(10));
                    Thread.sleep(10);
                }
                boolean leftInTime = !page.pollHandler.hasMessages(1) && !queried(shownAt, HvacTestSupport.PCT501);
                main.resume();
                if (leftInTime || attempt == 5) {
                    break;
                }
                idleUntil(() -> !page.pollHandler.hasMessages(1), 30000);
            }
            int mark = gateway.received.size();
            // the page's poll queries the thermostat's state again
            idleUntil(() -> queried(mark, HvacTestSupport.PCT501), 30000);
        } finally {
            pct501.put("name", name);
        }
    }

    private boolean queried(int from, String ieee) {
        return gateway.received.stream().skip(from).anyMatch(r -> r.getJSONObject("argument") != null
                && ieee.equals(r.getJSONObject("argument").getString("ieee")));
    }

    private static boolean hasRow(ListView rows, String text) {
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            if (HvacTestSupport.shows(rows.getAdapter().getView(i, null, rows), text)) {
                return true;
            }
        }
        return false;
    }
}
