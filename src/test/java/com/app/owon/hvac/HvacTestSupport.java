package com.app.owon.hvac;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.alibaba.fastjson.JSONObject;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import app.ble.HvacDeviceFragment;
import com.app.owon.MainActivity;
import com.app.smartowon.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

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
    private static MainActivity main;
    private static ListView rows;
    private static HvacDeviceFragment page;

    private HvacTestSupport() {
    }

    /** Starts the stand-ins; the tests log in through the screens (reach) or open() logs the app's TcpClient in. */
    public static GatewayStandIn connect() throws Exception {
        StandIns.forgetEarlierScreens();
        GatewayStandIn gateway = StandIns.gateway();
        // each test looks only at the requests it made
        gateway.received.clear();
        lastGateway = gateway;
        main = null;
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

    /**
     * Opens the HVAC page as a user does: logs in to the cloud as the sample account, opens its gateway
     * from the gateway list and the HVAC page from the side menu.
     */
    public static HvacDeviceFragment hvacPage() throws Exception {
        main = StandIns.mainActivity().get();
        page = StandIns.sideMenuPage(main, R.id.temperture_btn, HvacDeviceFragment.class);
        rows = ((PullToRefreshListView) page.getView().findViewById(R.id.temperature_scrollView)).getRefreshableView();
        return page;
    }

    /** The HVAC page this test reached; the first call opens it and pulls it down (it fetches the device list and polls the devices). */
    public static HvacDeviceFragment page() throws Exception {
        if (main == null) {
            hvacPage().startRefreshTimeout();
        }
        return page;
    }

    /** Taps the view of that id in the HVAC page's row showing that name, once the row shows it: the screen it starts, set up. */
    public static <T extends Activity> ActivityController<T> tapIn(String name, int id, Class<T> screen) throws Exception {
        page();
        idleUntil(() -> {
            for (int i = rows.getHeaderViewsCount(); rows.getAdapter() != null && i < rows.getAdapter().getCount(); i++) {
                // the row as the list shows it: made, then bound again on the page's next update
                View row = rows.getAdapter().getView(i, rows.getAdapter().getView(i, null, rows), rows);
                View button = row.findViewById(id);
                for (View v = button; v != null && v != row.getParent(); v = (View) v.getParent()) {
                    button = v.getVisibility() == View.VISIBLE ? button : null;
                }
                if (shows(row, name) && button != null) {
                    button.performClick();
                    return shadowOf(main).peekNextStartedActivity() != null;
                }
            }
            return false;
        }, 30000);
        return next(main, screen);
    }

    /** Taps the HVAC page's row showing that name until it opens a screen (once the page has polled the device's state). */
    public static Intent tap(String name) throws InterruptedException {
        idleUntil(() -> {
            for (int i = rows.getHeaderViewsCount(); rows.getAdapter() != null && i < rows.getAdapter().getCount(); i++) {
                if (shows(rows.getAdapter().getView(i, null, rows), name)) {
                    rows.performItemClick(null, i, i - rows.getHeaderViewsCount());
                    return shadowOf(main).peekNextStartedActivity() != null;
                }
            }
            return false;
        }, 30000);
        return shadowOf(main).getNextStartedActivity();
    }

    /**
     * Reaches a device's screen as a user does: the HVAC page (pulled down, so that it fetches the
     * device list and polls the devices), a tap on the row showing that name; the screen the tap starts,
     * set up from the tap's intent. Later calls in the same test tap the row again on the same page.
     */
    public static <T extends Activity> ActivityController<T> reach(Class<T> screen, String name) throws Exception {
        page();
        Intent intent = tap(name);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup();
    }

    /** The screen the given screen started last, set up from its intent (as a button there opens it). */
    public static <T extends Activity> ActivityController<T> next(Activity from, Class<T> screen) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup();
    }

    public static boolean shows(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return true;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (shows(((ViewGroup) view).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    /** The stand-in's HVAC state of a device (made on first request). */
    public static JSONObject state(GatewayStandIn gateway, String ieee) {
        if (gateway.device(ieee, 1).getJSONObject("hvac") == null) {
            ask(gateway, 1184, ieee, "");
        }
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

    /** Runs the main looper, moving its clock on as time passes, until the condition holds; fails after the given milliseconds. */
    public static void idleUntil(BooleanSupplier condition, long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(10));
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

    /** As reach, once the HVAC page's row showing that name also shows the given text (the device's state, as polled or reported). */
    public static <T extends Activity> ActivityController<T> reach(Class<T> screen, String name, String shown) throws Exception {
        page();
        idleUntil(() -> {
            for (int i = rows.getHeaderViewsCount(); rows.getAdapter() != null && i < rows.getAdapter().getCount(); i++) {
                View row = rows.getAdapter().getView(i, null, rows);
                if (shows(row, name) && shows(row, shown)) {
                    return true;
                }
            }
            return false;
        }, 30000);
        return reach(screen, name);
    }
}
