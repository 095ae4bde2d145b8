package com.app.owon.home;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.alibaba.fastjson.JSONObject;

import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import app.gateway.AppConfig;
import app.net.TcpClient;
import owon.sdk.entity.DeviceAllInfoBean;
import standin.StandIns;
import standin.gateway.GatewayStandIn;

/** Test support of the home-control and settings parts: a gateway session on the stand-in, its devices, waiting. */
public final class HomeTestSupport {

    public static final String HALL_LIGHT = "00158D0000000106";
    public static final String BEDROOM_LIGHT = "00158D0000000107";
    public static final String PLUG = "00158D0000000101";
    public static final String MOTION = "00158D000000010B";

    private HomeTestSupport() {
    }

    /** Starts the stand-ins and logs the app's TcpClient in to the gateway stand-in. */
    public static GatewayStandIn connect() throws Exception {
        GatewayStandIn gateway = StandIns.gateway();
        gateway.offline = false;
        // Requests of earlier tests (the stand-ins live for the whole run) are forgotten.
        gateway.received.clear();
        Application app = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        TcpClient client = new TcpClient();
        client.setContext(app);
        AppConfig.tcpClient = client;
        AppConfig.client = client;
        client.configureAndReconnect("127.0.0.1", "", "gwadmin", "123456", false, false);
        idleUntil(() -> client.getSession() != null && !client.getSession().isEmpty(), 5000);
        return gateway;
    }

    public static void disconnect() {
        if (AppConfig.tcpClient != null) {
            AppConfig.tcpClient.handleError(0);
        }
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
        bean.setSwitchgear(d.getIntValue("switchgear") == 1 ? "on" : "off");
        return bean;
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
                throw new AssertionError("condition not reached in " + millis + " ms");
            }
            Thread.sleep(10);
        }
    }
}
