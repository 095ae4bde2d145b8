package standin;

import app.gateway.AppConfig;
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
}
