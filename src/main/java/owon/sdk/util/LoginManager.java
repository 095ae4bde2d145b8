/*
 * Drives a gateway login over the shared AppConfig.tcpClient and reports progress, errors and
 * parsed replies to one MessageListener. Public entry points set the login state and post its code
 * to an internal Handler, whose codes 1, 2 and 3 run the network check, local login by gateway
 * MAC, or remote login through the server. Replies come back through the EventBus as onResponse or
 * onFailure, which parse them into the bean fields and post their sequence code. The Handler then
 * hands each bean to the listener on the Handler's thread. Because the Handler is built with no
 * Looper argument, the manager must be constructed on a thread that has a Looper, and every
 * listener callback made through it arrives there.
 */
package owon.sdk.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.util.Calendar;
import java.util.Map;
import java.util.TimeZone;

import app.gateway.AppConfig;
import app.command.CommandBuilder;
import app.net.ServerClient;
import app.net.TcpClient;
import owon.sdk.entity.LoginBean;
import owon.sdk.entity.LoginSocketResBean;
import owon.sdk.entity.ResponseBean;
import owon.sdk.entity.STAFindGatewayBean;
import owon.sdk.entity.z_GetTimezoneFormSegX3Bean;
import owon.sdk.entity.z_PhoneQueryRegisterFormServerBean;

/**
 * Manages the login flow.
 * <p>
 * Handles network checking, local/remote login, message handling, and server config.
 * <p>
 * Also manages event bus registration and message posting to listeners.
 */
public class LoginManager implements LoginEventListener {

    /**
     * Holds the last parsed reply of its kind, written in onResponse just before its code is
     * posted, so the Handler forwards whatever is stored when the message is processed.
     */
    private LoginBean loginBean;
    private STAFindGatewayBean gatewayBean;
    private z_PhoneQueryRegisterFormServerBean registerResponse;
    private z_GetTimezoneFormSegX3Bean timezoneBean;
    /**
     * Successful login replies (1017) save the account to preferences only while this is 2;
     * loginAsUser sets it to mode + 1, and the default and credential logins set it to 1.
     */
    int loginStep = 2;
    private LoginSocketResBean loginSocketResult;
    private String bssid;
    private String ssid;
    private String mac;
    private CommandBuilder requestClient;
    /**
     * Login route: 1 for the default or credential AP login, 2 for local by MAC, 3 for remote;
     * stored as the login type after a successful reply.
     */
    private int loginMode;
    private Context context;
    private MessageListener listener;
    private String account, password;
    /**
     * Message code for the next login step: 1, 2 and 3 are dispatched by the Handler, while 8 and
     * 11 mark the AP and MAC-registration flows and start nothing when posted.
     */
    private int loginState;
    SharePreferenceUtil sharedPre;
    private int connectCount;

    /**
     * Creates a LoginManager and registers for login events.
     *
     * @param context  application context
     * @param listener callback for login events
     */
    public LoginManager(Context context, MessageListener listener) {
        // Only the application context is kept, so the manager can outlive the caller's component.
        this.context = context.getApplicationContext();
        requestClient = new CommandBuilder();
        this.listener = listener;
        if (AppConfig.tcpClient == null) {
            AppConfig.tcpClient = new TcpClient();
        }
        connectCount = 0;
        mac = "";
        loginMode = 0;
        sharedPre = new SharePreferenceUtil(this.context, "owon_info");
        // Registration is what routes onResponse and onFailure callbacks to this instance.
        EventBus.getInstance().register(this);
    }

    /**
     * Sets server configuration and status, then reconnects.
     */
    public void setServerConfig(String uuid, String serverIp, String user, String password, boolean fixedIp, boolean isConnected, boolean loginRequired, int dstType) {
        // Passes 521 to handleError before reconfiguring, the same step loginWithStoredMac takes
        // before it reconnects.
        AppConfig.tcpClient.handleError(521);
        AppConfig.tcpClient.configureAndReconnectFull(uuid, serverIp, user, password, fixedIp, isConnected, loginRequired, dstType);
    }

    /**
     * Posts message to handler.
     */
    public void postMessage(int msgType) {
        handler.sendEmptyMessage(msgType);
    }

    /**
     * Retries login based on mode.
     */
    public void retry() {
        // After loginAsDefault or loginWithCredentials (loginMode 1) a retry reconnects with the
        // default account, not the last credentials; otherwise it reposts the saved state and
        // reruns that step.
        if (loginMode != 1) {
            postMessage(loginState);
        } else {
            loginAsDefault();
        }
    }

    /**
     * Sets the MAC address for login.
     */
    public void setMac(String mac) {
        this.mac = mac;
    }

    /**
     * Sets the message listener.
     */
    public void setListener(MessageListener listener) {
        this.listener = listener;
    }

    /**
     * Logs in as a user with account, password, and mode.
     */
    public void loginAsUser(String account, String password, int mode) {
        // Mode maps onto Handler codes: mode -1 gives state 1 (network check), 0 gives 2 (local),
        // 1 gives 3 (remote, with loginStep 2 so the account is saved on success).
        loginStep = mode + 1;
        this.account = account;
        this.password = password;
        AppConfig.tcpClient.setConnected(true);
        loginState = mode + 2;
        loginMode = loginState;
        AppConfig.tcpClient.setLoginRequired(true);
        postMessage(loginState);
    }

    /**
     * Logs in as default user.
     */
    public void loginAsDefault() {
        loginStep = 1;
        AppConfig.tcpClient.setConnected(true);
        loginState = 8;
        loginMode = 1;
        AppConfig.tcpClient.setLoginRequired(true);
        // Connects to the gateway's AP host with no MAC, then posts progress 104; state 8 starts
        // nothing through the Handler.
        AppConfig.tcpClient.configureAndReconnect(AppConfig.AP_HOST, "", "YOUR_USERNAME", "YOUR_PASSWORD", false, false);
        postMessage(104);
    }

    /**
     * Logs in with specified credentials.
     */
    public void loginWithCredentials(String username, String password) {
        loginStep = 1;
        AppConfig.tcpClient.setConnected(true);
        loginState = 8;
        loginMode = 1;
        AppConfig.tcpClient.setLoginRequired(true);
        AppConfig.tcpClient.configureAndReconnect(AppConfig.AP_HOST, "", username, password, false, false);
        postMessage(104);
    }


    /**
     * Checks network connectivity and sets state.
     */
    public void checkNetwork() {
        // With no active network the listener gets 101 and then 40001, and no login starts; mobile
        // data always goes remote (state 3).
        postMessage(101);
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo info = manager.getActiveNetworkInfo();
        if (info == null) {
            onFailure(40001);
            return;
        }
        String[] data;
        switch (info.getType()) {
            case ConnectivityManager.TYPE_MOBILE:
                loginState = 3;
                break;
            case ConnectivityManager.TYPE_WIFI:
                WifiManager myWifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
                WifiInfo wifiInfo = myWifiManager.getConnectionInfo();
                bssid = wifiInfo.getBSSID();
                ssid = wifiInfo.getSSID();

                // A stored record of exactly three entries for this account supplies the gateway
                // MAC and selects local login; any other shape falls back to remote.
                data = sharedPre.getAccountInfo(account);
                if (data != null && data.length == 3) {
                    loginState = 2;
                    mac = data[0];
                    Log.e("LoginManager", "name=" + account + " mac=" + mac);
                } else {
                    loginState = 3;
                }
                break;
            default:
                // Network types other than mobile and WiFi try local login with whatever MAC is
                // already set.
                loginState = 2;
                break;
        }
        // Posting state 2 or 3 makes the Handler call loginWithStoredMac or loginRemote,
        // continuing the flow.
        postMessage(loginState);
    }

    /**
     * Logs in locally with the stored gateway MAC, searching for the gateway if none is known.
     */
    public void loginWithStoredMac() {
        loginMode = 2;
        // Without a known MAC the gateway is searched for over UDP on a background thread,
        // matching the MAC stored for the account; only a failed search is reported, as 40006.
        if (mac == null || mac.equals("")) {
            new Thread(new Runnable() {

                @Override
                public void run() {
                    boolean result = AppConfig.tcpClient.searchUdpUntilMatch(3, 9000, sharedPre.getGatewayMac(account));
                    if (!result)
                        handler.sendEmptyMessage(40006);
                }
            }).start();
        } else {
            postMessage(102);
            AppConfig.tcpClient.handleError(521);
            // The password is encoded here for local login, whereas loginRemote sends it as given.
            AppConfig.tcpClient.configureAndReconnect("", mac, account, RegexUtil.encodePassword(password), false, true);
        }
    }

    /**
     * Logs in remotely through the server.
     */
    public void loginRemote() {
        postMessage(103);
        loginMode = 3;
        AppConfig.tcpClient.configureAndReconnect(AppConfig.serverAddress, mac, account, password, true, false);
    }


    /**
     * Returns the zone's current UTC offset in hours, DST included, as a float; e.g. an offset of
     * 19800000 ms gives m = 330 % 60 = 30 and oh = 5, so 5.5, and -12600000 ms gives -3.0 - 0.5 =
     * -3.5. An unknown ID yields GMT, so 0.0.
     */
    private float getTimezoneOffset(String area) {
        TimeZone tz = TimeZone.getTimeZone(area);
        Calendar cal = Calendar.getInstance();
        int offset = tz.getOffset(cal.getTimeInMillis());
        int oh = Math.abs((offset));
        int m = (oh / 1000 / 60 % 60);
        oh /= (1000 * 60 * 60);
        if (offset < 0)
            return Float.valueOf("-" + String.valueOf(oh) + ".0").floatValue() - ((float) (m / 60.0));
        else
            return Float.valueOf(String.valueOf(oh) + ".0").floatValue() + ((float) (m / 60.0));
    }

    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // error codes are passed straight to the listener
            if (msg.what >= 40001 && msg.what <= 40999) {
                if (listener != null) {
                    listener.getMessage(msg.what, null);
                }
                return;
            }
            // progress and state notifications
            if (msg.what >= 101 && msg.what <= 107) {
                if (listener != null) {
                    listener.getMessage(msg.what, null);
                }
                return;
            }

            // Codes 1 to 3 continue the login flow; reply codes forward the bean stored by
            // onResponse.
            switch (msg.what) {
                case 1:
                    checkNetwork();
                    break;
                case 2:
                    loginWithStoredMac();
                    break;
                case 3:
                    loginRemote();
                    break;
                case 1017:
                    if (listener != null) {
                        listener.getMessage(msg.what, loginBean);
                    }
                    break;
                case 1025:
                    if (listener != null) {
                        listener.getMessage(msg.what, timezoneBean);
                    }
                    break;
                case 1308:
                    if (listener != null) {
                        listener.getMessage(msg.what, registerResponse);
                    }
                    break;
                case 1353:
                    if (listener != null) {
                        listener.getMessage(msg.what, loginSocketResult);
                    }
                    break;
                case 1359:
                    if (listener != null) {
                        listener.getMessage(msg.what, gatewayBean);
                    }
                    break;
                default:
                    break;
            }
        }
    };


    @Override
    public void onFailure(int errorCode) {
        Log.e("LoginManager", "error:" + errorCode);
        postMessage(errorCode);
        // For 40006 the listener is also called at once on the calling thread, besides the queued
        // message, so it receives that code twice.
        if (errorCode == 40006) {
            listener.getMessage(40006, null);
        }
    }

    @Override
    public void onResponse(ResponseBean bean) {
        try {
            String content;

            // The sequence doubles as the message code; non-positive sequences are ignored.
            if (bean.getSequence() <= 0)
                return;
            int what = bean.getSequence();
            // Gateway search replies carry the MAC list as raw content and are posted before JSON
            // parsing, so a parse failure below does not cancel them.
            if (what == 1359) {
                gatewayBean = null;
                gatewayBean = new STAFindGatewayBean();
                gatewayBean.setMacs(bean.getContent());
                postMessage(1359);
            }
            content = bean.getContent();
            Map<String, Object> json = requestClient.parseMessage(content);
            switch (bean.getSequence()) {
                case 1017:
                    loginBean = JsonUtils.fromMap(json, LoginBean.class);
                    if (loginBean.isResult()) {
                        AppConfig.tcpClient.setLoginRequired(false);

                        // Posts 106 when a previously stored MAC differs from the reply, and 107
                        // when the stored version differs, before the new values overwrite them.
                        if (sharedPre.getMac() != null && !loginBean.getMac().equals(sharedPre.getMac())) {
                            postMessage(106);
                        }
                        if (sharedPre.getVersion() != null && !loginBean.getVersion().equals(sharedPre.getVersion())) {
                            postMessage(107);
                        }
                        sharedPre.setSession(loginBean.getSession());
                        sharedPre.setDeviceType(loginBean.getDeviceType());
                        sharedPre.setVersion(loginBean.getVersion());
                        sharedPre.setMac(loginBean.getMac());
                        sharedPre.setArea(loginBean.getArea());

                        sharedPre.setTimeZoneOffset(getTimezoneOffset(loginBean.getArea()));
                        sharedPre.setDst(loginBean.isDst());
                        sharedPre.setDevModel(loginBean.getDevModel());

                        // Logins that skipped checkNetwork have no SSID yet, so it is read now.
                        if (ssid == null) {
                            WifiManager myWifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
                            WifiInfo wifiInfo = myWifiManager.getConnectionInfo();
                            bssid = wifiInfo.getBSSID();
                            ssid = wifiInfo.getSSID();
                        }
                        // An SSID containing either gateway AP name records login type 1
                        // regardless of loginMode.
                        if (ssid.contains("Gateway_X3") || ssid.contains("ZB_GW")) {
                            sharedPre.setLoginType(1);
                        } else {
                            sharedPre.setLoginType(loginMode);//logintype
                        }
                        // The BSSID is kept only for local logins chosen by checkNetwork;
                        // otherwise it is cleared.
                        if (loginState == 2 && bssid != null) {
                            sharedPre.setBssid(bssid);
                        } else {
                            sharedPre.setBssid("");

                        }
                        if (loginStep == 2) {
                            sharedPre.saveAccount(account, password, loginBean.getMac());
                        }
                        Log.e("LoginManager", "rev content login");
                        postMessage(what);

                    } else {
                        String error = loginBean.getDescription();
                        // Failure descriptions are matched case-insensitively to 40014, 40015 and
                        // 40019; any other text gives 40999.
                        if (error.equalsIgnoreCase("login failed")) {
                            postMessage(40014);
                        } else if (error.equalsIgnoreCase("Gateway disconnected from the Cloud Server")) {
                            postMessage(40015);
                        } else if (error.equalsIgnoreCase("login failed, max users online")) {
                            postMessage(40019);
                        } else {
                            postMessage(40999);
                        }

                    }
                    break;

                case 1353:
                    loginSocketResult = JsonUtils.fromMap(json, LoginSocketResBean.class);
                    sharedPre.setLoginType(loginMode);//logintype
                    postMessage(1353);
                    break;

                case 1308:
                    registerResponse = JsonUtils.fromMap(json, z_PhoneQueryRegisterFormServerBean.class);
                    if (registerResponse.isResult()) {
                        postMessage(what);
                    } else {
                        postMessage(40022);
                    }
                    break;
                case 1025:
                    timezoneBean = JsonUtils.fromMap(json, z_GetTimezoneFormSegX3Bean.class);
                    // A failed timezone reply posts nothing, so the listener hears neither success
                    // nor error.
                    if (timezoneBean.isResult()) {
                        postMessage(what);
                    }
                    break;
            }
        } catch (Exception e) {
            // Any parse or field error ends here, and the listener is not notified.
            e.printStackTrace();
        }
    }

    /**
     * Parses a MAC string and queries the server registration for it.
     */
    public void loginByMac(String mac) {
        if (mac == null) {
            postMessage(40017);
            return;
        }
        if (mac.indexOf("INC:") >= 0) {
            // Text before the separator is the MAC; split drops trailing empty strings, so "X
            // INC:" gives one part and is rejected as 40017.
            String[] result = mac.split("INC:");
            if (result == null || result.length != 2) {
                postMessage(40017);
                return;
            } else {
                mac = result[0];
            }
        } else if (mac.indexOf("INT:") >= 0) {
            String[] result = mac.split("INT:");
            if (result == null || result.length != 2) {
                postMessage(40017);
                return;
            } else {
                mac = result[0];
            }
        }
        if (mac == null || mac.equals("")) {
            postMessage(40017);
            return;
        } else {
            mac = mac.trim();
            // E.g. "MAC:0123456789ABCDEF INC:xyz" leaves "MAC:0123456789ABCDEF" after the split
            // and trim, then 16 characters here, which passes the length check.
            mac = mac.replaceAll("MAC:", "");
            mac = mac.replaceAll(" ", "");
            if (mac == null || mac.length() != 16) {
                postMessage(40017);
            } else {
                loginState = 11;
                // Progress 105 goes to the listener directly, not through the Handler.
                listener.getMessage(105, null);
                // Uses code 1308, the sequence onResponse handles as a registration reply, failing
                // with 40022.
                new ServerClient(context,
                        AppConfig.serverAddress, mac, 1308);
            }

        }

    }


}
