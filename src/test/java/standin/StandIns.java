package standin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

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
