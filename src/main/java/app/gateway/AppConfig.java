package app.gateway;

import app.net.TcpClient;
import com.tutk.IOTC.Camera;

/**
 * Global state shared by the screens: the TCP client, the logged-in session, hosts and ports, flags.
 * Hosts and ports start from these defaults and can be set from system properties
 * (app.gateway.port, app.cloud.host, app.cloud.port, app.cloud.sslport, app.https.host,
 * app.https.port, app.push.host, app.push.port) so runs and tests reach this machine.
 */
public class AppConfig {

    // connection
    public static TcpClient tcpClient;
    public static TcpClient client;

    // the logged-in account and gateway, under every name the screens use
    public static final AccountSession session = new AccountSession();
    public static AccountSession instance = session;
    public static AccountSession INSTANCE = session;
    public static AccountSession current = session;
    public static AccountSession currentSession = session;
    public static AccountSession accountInfo = session;
    public static AccountSession userInfo = session;
    public static AccountSession gatewayInfo = session;
    public static AccountSession loginInfo = session;
    public static AccountSession config = session;
    public static AccountSession gateway = session;
    public static AccountSession currentGateway = session;
    public static AccountSession user = session;
    public static AccountSession currentUser = session;
    public static AccountSession account = session;
    public static AccountSession sdk = session;
    public static AccountSession sdkProxy = session;
    public static AccountSession settings = session;

    // hosts and ports
    public static int DEFAULT_PORT = Integer.getInteger("app.gateway.port", 11500);
    // the gateway's own access point while it is set up (the address the code names; tests point it at a stand-in)
    public static String AP_HOST = System.getProperty("app.gateway.ap.host", "192.168.1.1");
    public static int AP_PORT = Integer.getInteger("app.gateway.ap.port", 11500);
    public static String SSL_HOST = "cloud.example";
    public static String serverHost = System.getProperty("app.cloud.host", "cloud.example");
    public static String serverAddress = serverHost;
    public static String serverIp = serverHost;
    public static String ip = serverHost;
    public static String defaultLoginServer = serverHost;
    public static String tcpServer = serverHost;
    public static int CLOUD_PORT = Integer.getInteger("app.cloud.port", 11501);
    public static int serverPort = CLOUD_PORT;
    public static int tcpPort = CLOUD_PORT;
    public static int serverSecurePort = Integer.getInteger("app.cloud.sslport", 11502);
    public static int tcpSslPort = serverSecurePort;
    public static String httpsServer = System.getProperty("app.https.host", serverHost);
    public static int httpsPort = Integer.getInteger("app.https.port", 443);
    public static int httpPort = httpsPort;
    public static String pushServer = System.getProperty("app.push.host", serverHost);
    public static int pushPort = Integer.getInteger("app.push.port", 11550);
    public static String token;

    // frame markers
    public static byte[] markerStart = {0x02};
    public static byte[] markerEnd = {0x03};

    // page sizes
    public static int pageSize = 10;
    public static int schedulePageSize = 10;
    public static int queryPageSize = 10;
    public static int SCHEDULE_PAGE_SIZE = 10;

    // account and gateway flags
    public static boolean onlineFlag;
    public static boolean accountIsPhone;
    public static boolean newAccount;
    public static boolean isNewAccount;
    public static boolean showOldAccountAlert = true;
    public static boolean legacyGateway;
    public static boolean isLegacyFirmware;
    public static int legacyFirmware;
    public static int legacyProtocol;
    public static int oldGatewayVersion;
    public static int versionState;
    public static int gatewayState;
    public static int backStatus;
    public static boolean gatewayBound;
    public static boolean gatewayNeedsUpdate;
    public static int gatewayMode;
    public static int linkageVersion;

    /** Sets linkageVersion for the gateway being opened: 0 for firmware too old for linkage (the rule of GeneralLinkageListActivity), else 1. */
    public static void setLinkageVersion(String model, int versionnum) {
        linkageVersion = ("X1".equals(model) && versionnum < 406) || (("X3".equals(model) || "X3U".equals(model)) && versionnum < 20901)
                || ("X3_N".equals(model) && versionnum < 10206) ? 0 : 1;
    }
    public static int modelType;
    public static int variant;
    public static int mode;
    public static int debugMode;
    public static boolean deleteEnabled = true;
    public static boolean configEnabled;

    // selected device
    public static String ieee;
    public static int ep;
    public static float area1X;
    public static float area1Y;
    public static float area2X;
    public static float area2Y;

    // video
    public static Camera currentCamera;
    public static com.tutk.IOTC.Camera camera;
    /** Stand-in for the fixed outside URLs of the camera code (camera cloud, camera push), e.g. "http://127.0.0.1:8080"; unset keeps them. */
    public static String outsideUrl = System.getProperty("app.outside.url");

    /** The fixed URL, or the same path on outsideUrl when that is set. */
    public static String url(String fixedUrl) {
        if (outsideUrl == null) return fixedUrl;
        java.net.URI u = java.net.URI.create(fixedUrl);
        return outsideUrl + fixedUrl.substring(fixedUrl.indexOf(u.getRawAuthority()) + u.getRawAuthority().length());
    }

    /** The fixed host name, or outsideUrl's host when that is set. */
    public static String host(String fixedHost) {
        return outsideUrl == null ? fixedHost : java.net.URI.create(outsideUrl).getHost();
    }
    public static boolean hardwareMonitor;
    public static boolean useHwMonitor;
    public static boolean useHardwareDecoding;
}
