package com.app.owon.energy;

import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.app.owon.MainActivity;
import com.app.owon.setting.activity.AboutTest;
import com.app.smartowon.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import standin.StandIns;
import standin.gateway.GatewayStandIn;

/** Test support of the energy part: a gateway session against the stand-ins, and waiting for replies. */
public final class EnergyTestSupport {

    private EnergyTestSupport() {
    }

    /** Starts the stand-ins and logs the app's TcpClient in to the gateway stand-in. */
    public static GatewayStandIn connect() throws Exception {
        return StandIns.loginGateway();
    }

    public static void disconnect() {
        StandIns.logoutGateway();
    }

    /**
     * MainActivity as the gateway list opens it after the cloud login: the sample account's gateway for device type 1,
     * else a gateway the cloud reports with that device type; menu index 1 is then picked from the side menu (Energy).
     */
    public static ActivityController<MainActivity> mainActivity(int deviceType, int menuMode) throws Exception {
        ActivityController<MainActivity> main = deviceType == 1 ? StandIns.mainActivity()
                : Robolectric.buildActivity(MainActivity.class, AboutTest.storeGateway("X3_3.2.0", "X3", 30200, deviceType)).setup();
        if (menuMode == 1) {
            StandIns.sideMenuPage(main.get(), R.id.energy_btn, app.ble.EnergyFragment.class);
        }
        return main;
    }

    /** The page of that class once MainActivity shows it (directly or inside another page). */
    public static <T extends Fragment> T page(ActivityController<MainActivity> controller, Class<T> page) throws InterruptedException {
        final Fragment[] found = new Fragment[1];
        idleUntil(() -> {
            for (Fragment f : controller.get().getSupportFragmentManager().getFragments()) {
                for (Fragment child : f.getChildFragmentManager().getFragments()) {
                    if (page.isInstance(child)) found[0] = child;
                }
                if (page.isInstance(f)) found[0] = f;
            }
            return found[0] != null && found[0].getView() != null;
        }, 30000);
        return page.cast(found[0]);
    }

    /**
     * The energy (or home) page's row of the device of that name as the list shows it once rows are recycled (bound afresh,
     * every control's listener set); null while not listed.
     */
    public static View row(Fragment page, String name) {
        ListView list = ((PullToRefreshListView) page.getView().findViewById(R.id.temperature_scrollView)).getRefreshableView();
        ListAdapter rows = list.getAdapter();
        for (int i = 0; rows != null && i < rows.getCount(); i++) {
            View row = rows.getView(i, rows.getView(i, null, list), list);
            TextView shown = row.findViewById(R.id.temperature_device_name);
            if (shown != null && name.equals(shown.getText().toString())) return row;
        }
        return null;
    }

    /** The text of that view in the energy page's row of the device of that name; null while not listed. */
    public static String rowText(Fragment energy, String name, int view) {
        View row = row(energy, name);
        return row == null ? null : ((TextView) row.findViewById(view)).getText().toString();
    }

    /** Runs the main looper until the condition holds; fails after the given milliseconds. */
    public static void idleUntil(BooleanSupplier condition, long millis) throws InterruptedException {
        StandIns.idleUntil(condition, millis);
    }

    /** Asks the gateway stand-in directly (as the app would) and returns the reply's response object. */
    public static JSONObject ask(GatewayStandIn gateway, int sequence, String command, String argument) {
        JSONObject reply = gateway.answer(null, "{\"type\":\"energy\",\"command\":\"" + command + "\",\"sequence\":" + sequence
                + ",\"argument\":" + argument + "}");
        return reply.getBooleanValue("result") ? reply.getJSONObject("response") : null;
    }

    public static JSONObject json(String text) {
        return JSON.parseObject(text);
    }
}
