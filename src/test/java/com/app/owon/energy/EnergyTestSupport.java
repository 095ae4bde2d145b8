package com.app.owon.energy;

import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.app.owon.MainActivity;

import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import owon.sdk.util.SharePreferenceUtil;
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

    /** MainActivity as the app starts it for a gateway of that device type, on the page of that menu index. */
    public static ActivityController<MainActivity> mainActivity(int deviceType, int menuMode) {
        SharePreferenceUtil prefs = new SharePreferenceUtil(RuntimeEnvironment.getApplication(), "owon_info");
        prefs.setDeviceType(deviceType);
        prefs.setMenuMode(menuMode);
        return Robolectric.buildActivity(MainActivity.class).setup();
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
