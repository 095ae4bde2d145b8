package com.app.owon.PartitionArming;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.alibaba.fastjson.JSONObject;

import java.time.Duration;
import java.util.function.BooleanSupplier;


import app.gateway.AppConfig;
import owon.sdk.entity.DeviceAllInfoBean;
import standin.StandIns;
import standin.gateway.GatewayStandIn;

/** Test support of the security part: a gateway session against the stand-in, its devices stored, waiting for replies. */
public final class SecurityTestSupport {

    private static GatewayStandIn lastGateway;
    private static final java.util.List<org.robolectric.android.controller.ActivityController<?>> STARTED = new java.util.ArrayList<>();

    private SecurityTestSupport() {
    }

    /** Starts the stand-ins and logs the app's TcpClient in to the gateway stand-in. */
    public static GatewayStandIn connect() throws Exception {
        GatewayStandIn gateway = StandIns.loginGateway();
        lastGateway = gateway;
        return gateway;
    }

    /**
     * Logs in on the login screen, opens the sample account's gateway from the list and, for menu index 10, picks
     * the BLE page from the side menu: the program lists and stores the gateway's devices itself.
     */
    public static org.robolectric.android.controller.ActivityController<com.app.owon.MainActivity> mainActivity(int menuMode) throws Exception {
        lastGateway = StandIns.gateway();
        org.robolectric.android.controller.ActivityController<com.app.owon.MainActivity> main = started(StandIns.mainActivity());
        if (menuMode == 10) {
            StandIns.sideMenuPage(main.get(), com.app.smartowon.R.id.ble_btn, app.ble.BleDeviceFragment.class);
        }
        return main;
    }

    /** Remembers a started screen, so that disconnect() closes it and its polling timers stop with the test. */
    public static <T extends org.robolectric.android.controller.ActivityController<?>> T started(T controller) {
        STARTED.add(controller);
        return controller;
    }

    /** Runs the main looper for about that long (its clock in 50 ms steps). */
    public static void idleFor(long millis) throws InterruptedException {
        for (long t = 0; t < millis; t += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(5);
        }
    }

    /** Opens the side menu as the user does, then taps one of its buttons. */
    public static void menu(com.app.owon.MainActivity activity, int buttonId) throws InterruptedException {
        activity.getSlidingMenu().showMenu();
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(buttonId).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Logs in to the cloud as the sample account, opens its gateway, the security page, and taps the
     * fall sensor's row there: the FDS315 screen started on that sensor.
     */
    public static com.app.owon.PartitionArming.FDS315.FDS315TabMainActivity openFallSensor() throws Exception {
        android.content.Intent opened = com.app.owon.cluster.GatewayListTest.openGateway("demo@example.com", "demo1234", StandIns.gateway().mac);
        com.app.owon.MainActivity main = started(org.robolectric.Robolectric.buildActivity(com.app.owon.MainActivity.class, opened).setup()).get();
        menu(main, com.app.smartowon.R.id.security_btn);
        idleUntil(() -> fallSensorRow(main) != null, 30000);
        fallSensorRow(main).findViewById(com.app.smartowon.R.id.normal_modle).performClick();
        android.content.Intent next = shadowOf(main).getNextStartedActivity();
        while (!com.app.owon.PartitionArming.FDS315.FDS315TabMainActivity.class.getName().equals(next.getComponent().getClassName())) {
            next = shadowOf(main).getNextStartedActivity();
        }
        return started(org.robolectric.Robolectric.buildActivity(com.app.owon.PartitionArming.FDS315.FDS315TabMainActivity.class, next).setup()).get();
    }

    /** The fall sensor's row on the whole-house page, or null. */
    private static android.view.View fallSensorRow(com.app.owon.MainActivity main) {
        for (androidx.fragment.app.Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (!(f instanceof SecurityZoneAllFragment) || f.getView() == null) continue;
            android.widget.ListView list = ((com.handmark.pulltorefresh.library.PullToRefreshListView)
                    f.getView().findViewById(com.app.smartowon.R.id.security_zone_all_scrollView)).getRefreshableView();
            for (int i = list.getHeaderViewsCount(); list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
                android.view.View row = list.getAdapter().getView(i, null, list);
                android.widget.TextView name = row.findViewById(com.app.smartowon.R.id.security_device_name);
                if (name != null && "FDS315 fall sensor".equals(name.getText().toString())) return row;
            }
        }
        return null;
    }

    public static void disconnect() {
        for (org.robolectric.android.controller.ActivityController<?> c : STARTED) {
            try {
                c.pause().stop().destroy();
            } catch (RuntimeException alreadyGone) {
                // a screen that finished itself
            }
        }
        STARTED.clear();
        if (AppConfig.tcpClient != null) {
            try {
                AppConfig.tcpClient.handleError(0);
            } catch (NullPointerException closedMeanwhile) {
                // the client may close itself on its netty thread at the same time
            }
        }
    }

    /** The stand-in device of that ieee as the app's device bean. */
    public static DeviceAllInfoBean device(GatewayStandIn gateway, String ieee) {
        JSONObject d = gateway.device(ieee, 1);
        DeviceAllInfoBean bean = new DeviceAllInfoBean();
        bean.setIeee(ieee);
        bean.setEp(1);
        bean.setDeviceType(d.getIntValue("deviceType"));
        bean.setIasZone(d.getIntValue("IASZoneType"));
        bean.setName(d.getString("name"));
        bean.setLinkStatus(true);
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

    /** Runs the main looper (its clock advancing 50 ms a step) until the condition holds; fails after the given milliseconds. */
    public static void idleUntil(BooleanSupplier condition, long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                StringBuilder sent = new StringBuilder();
                for (int i = Math.max(0, lastGateway == null ? 0 : lastGateway.received.size() - 10);
                        lastGateway != null && i < lastGateway.received.size(); i++) {
                    sent.append(' ').append(lastGateway.received.get(i).getIntValue("sequence"));
                }
                throw new AssertionError("condition not reached in " + millis + " ms; last requests:" + sent);
            }
            Thread.sleep(10);
        }
    }

    /** Seconds since 2000 (UTC) of a moment a month or more back where zone's offset differs from today's: across a daylight-saving change. */
    public static long acrossDaylightSaving(java.util.TimeZone zone) {
        long now = System.currentTimeMillis() / 1000 - 946684800L;
        long then = now;
        for (int months = 1; months <= 12 && zone.getOffset((then + 946684800L) * 1000) == zone.getOffset((now + 946684800L) * 1000); months++) {
            then = now - months * 30L * 24 * 3600;
        }
        return then;
    }

    /** A moment in seconds since 2000 (UTC) as zone shows it, in the given date pattern. */
    public static String local(long utc, java.util.TimeZone zone, String pattern) {
        java.text.SimpleDateFormat format = new java.text.SimpleDateFormat(pattern);
        format.setTimeZone(zone);
        return format.format(new java.util.Date((utc + 946684800L) * 1000));
    }

    /** Settings, Time zone: the zone with this id is chosen for the gateway, and the screen closes. */
    public static void chooseTimeZone(String id) throws InterruptedException {
        chooseTimeZone(started(org.robolectric.Robolectric.buildActivity(
                com.app.owon.setting.activity.TimezoneActivity.class).setup()).get(), id);
    }

    /** On the open time zone screen, the zone with this id is chosen for the gateway, and the screen closes. */
    public static void chooseTimeZone(com.app.owon.setting.activity.TimezoneActivity zones, String id) throws InterruptedException {
        android.widget.ListView list = zones.findViewById(com.app.smartowon.R.id.timezone_list);
        int at = 0;
        while (!id.equals(((java.util.Map) list.getAdapter().getItem(at)).get("id"))) at++;
        list.performItemClick(null, at, at);
        idleUntil(zones::isFinishing, 30000);
    }
}
