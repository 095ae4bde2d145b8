package com.app.owon.energy;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.function.BooleanSupplier;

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
