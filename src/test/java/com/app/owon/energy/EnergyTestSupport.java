package com.app.owon.energy;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import app.gateway.AppConfig;
import app.net.TcpClient;
import standin.StandIns;
import standin.gateway.GatewayStandIn;

/** Test support of the energy part: a gateway session against the stand-ins, and waiting for replies. */
public final class EnergyTestSupport {

    private EnergyTestSupport() {
    }

    /** Starts the stand-ins and logs the app's TcpClient in to the gateway stand-in. */
    public static GatewayStandIn connect() throws Exception {
        GatewayStandIn gateway = StandIns.gateway();
        gateway.offline = false;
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
