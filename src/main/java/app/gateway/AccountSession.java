package app.gateway;

import java.util.HashMap;
import java.util.Map;

/**
 * The logged-in account and selected gateway. AppConfig hands out this one object under the
 * names the screens use (session, instance, current, accountInfo, userInfo, gatewayInfo ...).
 * The key getters all give the scope the device tables are kept under: the current gateway's MAC
 * (as set by the gateway list), else the MAC the TCP client logged in to.
 */
public class AccountSession {

    private String gatewayMac;
    private String gatewayVersion;
    private String password;
    private boolean loggedOut;
    private boolean connected;
    private int onlineState;
    private boolean logoutHidden;
    private boolean autoSync = true;
    private boolean autoUpload = true;
    private boolean retryPending;
    private final Map<Integer, Integer> ints = new HashMap<>();

    public String getKey() {
        if (gatewayMac != null && !gatewayMac.isEmpty()) return gatewayMac;
        if (AppConfig.tcpClient != null && AppConfig.tcpClient.getMac2() != null) return AppConfig.tcpClient.getMac2();
        return "";
    }

    public String getGmac() { return getKey(); }
    public String getMac() { return getKey(); }
    public String getGatewayMac() { return getKey(); }
    public String getCurrentMac() { return getKey(); }
    public String getGatewayId() { return getKey(); }
    public String getId() { return getKey(); }
    public String getCurrentId() { return getKey(); }
    public String getAccount() { return getKey(); }
    public String getCurrentAccount() { return getKey(); }
    public String getAccountId() { return getKey(); }
    public String getAccountKey() { return getKey(); }
    public String getUserId() { return getKey(); }
    public String getOwnerKey() { return getKey(); }
    public String getToken() { return getKey(); }
    public String getValue() { return getKey(); }

    /** The account name the TCP client logged in with. */
    public String getUserName() {
        return AppConfig.tcpClient != null ? AppConfig.tcpClient.getUsername() : null;
    }

    public void setGatewayMac(String gatewayMac) { this.gatewayMac = gatewayMac; }
    public void setGatewayVersion(String gatewayVersion) { this.gatewayVersion = gatewayVersion; }
    public String getGatewayVersion() { return gatewayVersion; }
    public void setPassword(String password) { this.password = password; }
    public void setLoggedOut(boolean loggedOut) { this.loggedOut = loggedOut; }
    public void setConnected(boolean connected) { this.connected = connected; }
    public void setOnlineState(int onlineState) { this.onlineState = onlineState; }
    /** The opened gateway's device type as the gateway list and set-up screens store it (0 energy display, 1 gateway). */
    public int getProductType() {
        return new owon.sdk.util.SharePreferenceUtil(com.app.owon.widget.AppManager.getInstance(), "owon_info").getDeviceType();
    }
    public boolean isLogoutHidden() { return logoutHidden; }
    public void setAutoSync(boolean autoSync) { this.autoSync = autoSync; }
    public void setAutoUpload(boolean autoUpload) { this.autoUpload = autoUpload; }
    public void setRetryPending(boolean retryPending) { this.retryPending = retryPending; }
    public int getInt(int key) {
        Integer v = ints.get(key);
        return v == null ? 0 : v;
    }

    /** Reconnects the TCP client with what it holds. */
    public void restart() {
        retryPending = false;
        if (AppConfig.tcpClient != null) AppConfig.tcpClient.disconnect();
    }

    /** Drops the selected gateway, so the keys fall back to the TCP client's MAC. */
    public void refresh() {
        gatewayMac = null;
        gatewayVersion = null;
    }

    public void reset() {
        refresh();
        loggedOut = false;
        connected = false;
        onlineState = 0;
        ints.clear();
    }
}
