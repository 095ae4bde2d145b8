package standin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;

import com.app.owon.MainActivity;
import com.app.owon.cluster.GatewayListTest;

import app.gateway.AppConfig;
import app.net.TcpClient;
import standin.cloud.CloudStandIn;
import standin.gateway.GatewayStandIn;

/**
 * Test helper: starts the gateway and cloud stand-ins in-process on free 127.0.0.1 ports, points
 * AppConfig's hosts and ports at them, and stops them.
 */
public final class StandIns {

    private static StandInsMain running;

    private StandIns() {
    }

    public static synchronized StandInsMain start() throws Exception {
        if (running != null) {
            return running;
        }
        running = new StandInsMain().start(0, 0, 0, false);
        int gatewayPort = running.gateway.getPort();
        int tcpPort = running.cloud.getTcpPort();
        int httpPort = running.cloud.getHttpPort();
        AppConfig.DEFAULT_PORT = gatewayPort;
        AppConfig.serverHost = "127.0.0.1";
        AppConfig.serverAddress = "127.0.0.1";
        AppConfig.serverIp = "127.0.0.1";
        AppConfig.ip = "127.0.0.1";
        AppConfig.tcpServer = "127.0.0.1";
        AppConfig.defaultLoginServer = "127.0.0.1";
        AppConfig.pushServer = "127.0.0.1";
        AppConfig.httpsServer = "127.0.0.1";
        AppConfig.CLOUD_PORT = tcpPort;
        AppConfig.serverPort = tcpPort;
        AppConfig.tcpPort = tcpPort;
        AppConfig.serverSecurePort = tcpPort;
        AppConfig.tcpSslPort = tcpPort;
        AppConfig.pushPort = tcpPort;
        AppConfig.httpsPort = httpPort;
        AppConfig.httpPort = httpPort;
        return running;
    }

    public static GatewayStandIn gateway() throws Exception {
        return start().gateway;
    }

    public static CloudStandIn cloud() throws Exception {
        return start().cloud;
    }

    public static synchronized void stop() {
        if (running != null) {
            running.stop();
            running = null;
        }
    }

    /** Starts the stand-ins and logs the app's TcpClient in to the gateway stand-in over Wi-Fi. */
    public static GatewayStandIn loginGateway() throws Exception {
        GatewayStandIn gateway = gateway();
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
        idleUntil(() -> client.getSession() != null && !client.getSession().isEmpty(), 30000);
        return gateway;
    }

    /** Drops the app's gateway session. */
    public static void logoutGateway() {
        if (AppConfig.tcpClient != null) {
            AppConfig.tcpClient.handleError(0);
        }
    }

    /**
     * Drops every listener from the app's static event bus: the screens of earlier tests in this JVM are never
     * finished, so their pages stay registered and would take this test's replies.
     */
    public static void forgetEarlierScreens() throws ReflectiveOperationException {
        java.lang.reflect.Field listeners = owon.sdk.util.EventBus.class.getDeclaredField("listeners");
        listeners.setAccessible(true);
        ((java.util.List<?>) listeners.get(null)).clear();
    }

    /**
     * Logs in to the cloud on the login screen, taps the gateway on the gateway list and starts the MainActivity the
     * list opens: the program stores the gateway's type, row and pages and asks the gateway for its devices itself.
     */
    public static ActivityController<MainActivity> mainActivity(String user, String password, String mac) throws Exception {
        forgetEarlierScreens();
        Intent opened = GatewayListTest.openGateway(user, password, mac);
        return Robolectric.buildActivity(MainActivity.class, opened).setup();
    }

    /** mainActivity(...) for the sample account and its gateway, the gateway stand-in. */
    public static ActivityController<MainActivity> mainActivity() throws Exception {
        return mainActivity("demo@example.com", "demo1234", gateway().mac);
    }

    /** Taps the shown page's menu button, then that page's button in the side menu: the page it shows. */
    public static <T extends Fragment> T sideMenuPage(MainActivity main, int button, Class<T> page) throws InterruptedException {
        Fragment shown = shownPage(main, Fragment.class);
        if (shown != null && shown.getView() != null && shown.getView().findViewById(com.app.smartowon.R.id.menu_btn) != null) {
            shown.getView().findViewById(com.app.smartowon.R.id.menu_btn).performClick();
        } else {
            main.getSlidingMenu().showMenu();
        }
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(button).performClick();
        idleUntil(() -> shownPage(main, page) != null && shownPage(main, page).getView() != null, 30000);
        return shownPage(main, page);
    }

    /** The centre page of that class MainActivity shows, or null. */
    public static <T extends Fragment> T shownPage(MainActivity main, Class<T> page) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (page.isInstance(f) && !(f instanceof app.ble.LeftMenuFragment) && f.isAdded() && !f.isHidden()) {
                return page.cast(f);
            }
        }
        return null;
    }

    /** The screen of that class the activity started last (after a tap on a row or button), built and set up. */
    public static <T extends Activity> ActivityController<T> follow(Activity from, Class<T> screen) {
        Intent next = shadowOf(from).getNextStartedActivity();
        while (next != null && !screen.getName().equals(next.getComponent().getClassName())) {
            next = shadowOf(from).getNextStartedActivity();
        }
        if (next == null) {
            throw new AssertionError(screen.getSimpleName() + " not started");
        }
        return Robolectric.buildActivity(screen, next).setup();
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
