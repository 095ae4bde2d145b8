package com.app.owon.home;

import com.alibaba.fastjson.JSONObject;

import java.util.function.BooleanSupplier;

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
        // Requests of earlier tests (the stand-ins live for the whole run) are forgotten.
        gateway.received.clear();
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
        StandIns.idleUntil(condition, millis);
    }
}
