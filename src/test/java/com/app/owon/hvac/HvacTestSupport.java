package com.app.owon.hvac;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.alibaba.fastjson.JSONObject;

import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import app.aircon.db.DeviceManager;
import owon.sdk.entity.DeviceAllInfoBean;
import standin.StandIns;
import standin.gateway.GatewayStandIn;

/** Test support of the HVAC part: a gateway session against the stand-in, the stand-in's devices, waiting for replies. */
public final class HvacTestSupport {

    public static final String PCT501 = "00158D0000000201";
    public static final String PCT502 = "00158D0000000202";
    public static final String PCT503 = "00158D0000000203";
    public static final String PCT504 = "00158D0000000204";
    public static final String PCT512 = "00158D0000000205";
    public static final String TRV527 = "00158D0000000206";
    public static final String WA201 = "00158D0000000207";
    public static final String AC211 = "00158D0000000208";
    public static final String AC211E = "00158D0000000209";
    public static final String AC201P = "00158D000000020A";
    public static final String AC201A = "00158D000000020B";

    private static GatewayStandIn lastGateway;

    private HvacTestSupport() {
    }

    /** Starts the stand-ins and logs the app's TcpClient in to the gateway stand-in. */
    public static GatewayStandIn connect() throws Exception {
        StandIns.forgetEarlierScreens();
        GatewayStandIn gateway = StandIns.gateway();
        // each test looks only at the requests it made
        gateway.received.clear();
        lastGateway = gateway;
        StandIns.loginGateway();
        return gateway;
    }

    public static void disconnect() {
        StandIns.logoutGateway();
    }

    /** The stand-in device of that ieee as the app's device bean. */
    public static DeviceAllInfoBean device(GatewayStandIn gateway, String ieee) {
        JSONObject d = gateway.device(ieee, 1);
        DeviceAllInfoBean bean = new DeviceAllInfoBean();
        bean.setIeee(ieee);
        bean.setEp(1);
        bean.setDeviceType(d.getIntValue("deviceType"));
        bean.setName(d.getString("name"));
        bean.setLinkStatus(true);
        return bean;
    }

    /** Starts the device's screen (the bean as its "divice_info" extra), set up. */
    public static <T extends Activity> ActivityController<T> open(Class<T> screen, DeviceAllInfoBean device) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("divice_info", device);
        return Robolectric.buildActivity(screen, intent).setup();
    }

    /** Saves the device bean under that owner, then starts its screen. */
    public static <T extends Activity> ActivityController<T> open(Class<T> screen, DeviceAllInfoBean device, String owner) {
        DeviceManager.getInstance(RuntimeEnvironment.getApplication()).saveDevice(device, owner);
        return open(screen, device);
    }

    /** The stand-in's HVAC state of a device (made on first request). */
    public static JSONObject state(GatewayStandIn gateway, String ieee) {
        return gateway.device(ieee, 1).getJSONObject("hvac");
    }

    /** Sends a request to the gateway stand-in directly (as the app would) and returns the reply. */
    public static JSONObject ask(GatewayStandIn gateway, int sequence, String ieee, String extraArgument) {
        return gateway.answer(null, "{\"type\":\"zigbee\",\"command\":\"test\",\"sequence\":" + sequence
                + ",\"argument\":{\"ieee\":\"" + ieee + "\",\"ep\":1" + extraArgument + "}}");
    }

    /** The last request with this sequence the stand-in received, or null. */
    public static JSONObject lastRequest(GatewayStandIn gateway, int sequence) {
        for (int i = gateway.received.size() - 1; i >= 0; i--) {
            if (gateway.received.get(i).getIntValue("sequence") == sequence) {
                return gateway.received.get(i);
            }
        }
        return null;
    }

    /** Runs the main looper until the condition holds; fails after the given milliseconds. */
    public static void idleUntil(BooleanSupplier condition, long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                StringBuilder sent = new StringBuilder();
                for (int i = Math.max(0, lastGateway == null ? 0 : lastGateway.received.size() - 8);
                        lastGateway != null && i < lastGateway.received.size(); i++) {
                    sent.append(' ').append(lastGateway.received.get(i).getIntValue("sequence"));
                }
                throw new AssertionError("condition not reached in " + millis + " ms; last requests:" + sent);
            }
            Thread.sleep(10);
        }
    }
}
