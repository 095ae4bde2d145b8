/*
 * Runs a phone-side setup flow for a network gateway over the shared AppConfig.tcpClient. It
 * checks which Wi-Fi the phone is on or searches the local network for devices, logs in to a
 * device, and sends server settings, time zone and Wi-Fi credentials through DeviceCommands. It
 * then logs in to the account and reconnects to the server. Progress is held in two counters,
 * state for the access-point and connect flows and step for the reset flows, plus the loginMode,
 * resetMode and hasCredentials flags that onResponse reads to choose the next command when a reply
 * arrives. Each status change is posted as an integer through handler, which forwards it to the
 * MessageListener or runs a delayed reconnect step. A start method must run first, since it sets
 * the account, devices and flags that reply handling depends on.
 */
package owon.sdk.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.util.Log;

import app.gateway.AppConfig;
import app.command.CommandBuilder;
import app.net.DeviceCommands;
import app.net.TcpClient;
import app.text.TimeUtil;

import com.app.owon.login.Step2X1Activity;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import owon.sdk.entity.BaseBean;
import owon.sdk.entity.LoginBean;
import owon.sdk.entity.ResponseBean;
import owon.sdk.entity.UDPBean;
import owon.sdk.entity.WifiDeviceBean;
import owon.sdk.entity.z_GetTimezoneFormSegX3Bean;

/**
 * Replies arrive through onResponse, failures through onFailure and connection results through
 * connect. These callbacks and the Wi-Fi receiver all move the flow by changing the same fields,
 * so changing the state or step value one branch sets can redirect another branch.
 */
public class NetworkConfigHelper implements LoginEventListener, ConnectCallback {

    /**
     * Device whose SSID and password connectWifiStep and connectWifi send. It is set by
     * startConnectFlow or setWifiCredentials and read without a null check, so one of them must
     * run first.
     */
    private WifiDeviceBean currentDevice;
    /**
     * wifiReceiver matches its SSID against the phone's current SSID in states 1 and 2. It is set
     * only by startConnectFlow, which is also the only method that registers the receiver.
     */
    private WifiDeviceBean connectedDevice;

    /**
     * Holds the application context, so the helper does not keep an activity alive, and the
     * receiver is registered and unregistered on the same context.
     */
    private Context mContext;
    private MessageListener listener;

    /* current step of the setup flow */
    private int state;
    /**
     * Cleared whenever wifiReceiver sees a connection. connect only posts a result while this is
     * true, so a second callback for the same attempt is dropped.
     */
    private boolean connecting = false;

    /**
     * connect acts only on callbacks whose id equals this value.
     */
    private int connectId = 0;
    private boolean ssidFlag = false;
    /* devices found by the UDP search */
    List deviceList = null;

    /**
     * Last login reply. handler passes it with code 1017, and the 1025 branch reads its model when
     * the time-zone reply fails.
     */
    private LoginBean loginBean;
    /**
     * Last time-zone reply, passed to the listener with code 1023.
     */
    private z_GetTimezoneFormSegX3Bean getTimezoneFormSegX3Bean;

    /**
     * Progress counter for the reset flows, kept apart from state. The 1018 branch of onResponse
     * checks steps 1 and 4.
     */
    int step = 0;

    /**
     * deviceType, ssid and password are stored by the reset starters and read only by handler case
     * 9901.
     */
    int deviceType;
    String ssid;
    String password;

    /**
     * Turns each reply's content string into the map that JsonUtils converts to beans.
     */
    private CommandBuilder parseData = new CommandBuilder();

    public NetworkConfigHelper(Context context, MessageListener listener) {
        mContext = context.getApplicationContext();
        this.listener = listener;
        state = 0;
        EventBus.getInstance().register(this);
        // The TCP client is a static shared through AppConfig. It is created only when none
        // exists, so later helpers reuse the same connection and its login state.
        if (AppConfig.tcpClient == null) {
            AppConfig.tcpClient = new TcpClient();
        }
        // prefs is assigned here although its field is declared below. Field initializers run
        // before this body, so the declaration order does not matter.
        prefs = new SharePreferenceUtil(mContext, "owon_info");
    }

    private SharePreferenceUtil prefs;

    /**
     * Device MAC, given by startConnectFlow and replaced by the MAC in each successful login
     * reply.
     */
    private String mac = "";

    /**
     * Reacts to Wi-Fi connection changes: once connected, compares the current SSID
     * with the expected one and continues the setup flow accordingly.
     */
    private BroadcastReceiver wifiReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(intent.getAction())) {
                Parcelable parcelableExtra = intent
                        .getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
                if (null != parcelableExtra) {
                    NetworkInfo networkInfo = (NetworkInfo) parcelableExtra;
                    // This local state is the Wi-Fi state. Because it shadows the field, the flow
                    // state is reached as NetworkConfigHelper.this.state.
                    NetworkInfo.State state = networkInfo.getState();
                    boolean isConnected = state == NetworkInfo.State.CONNECTED;

                    // Only connected events with a non-empty SSID move the flow, and disconnect
                    // events are ignored. Reaching this point clears both pending-connection
                    // flags.
                    if (isConnected && !getCurrentSsid().equals("")) {
                        WifiHelper.connected = false;
                        connecting = false;
                        // State 1 waits for the device network. Example: with a connected device
                        // SSID of "Lab", a current SSID of "Lab_5G" matches through contains, and
                        // the SSID is checked again.
                        if (NetworkConfigHelper.this.state == 1 && getCurrentSsid().contains(connectedDevice.getSsid())) {
                            sendMessageCode(301);
                            checkDeviceSsid();
                        } else if (NetworkConfigHelper.this.state == 2 && !getCurrentSsid().contains(connectedDevice.getSsid())) {
                            // In state 2 the phone has left that network, so the flow falls back
                            // to state 1 and looks for the gateway SSID again.
                            NetworkConfigHelper.this.state = 1;
                            checkAndStartWifi();
                        } else if (NetworkConfigHelper.this.state == 6 && !getCurrentSsid().contains("ZB_GW")) {
                            // In state 6, joining any network other than the gateway one starts
                            // the delayed server login.
                            waitForReconnect();
                        }
                    }
                }
            }
        }
    };

    /**
     * Stops listening for Wi-Fi changes and logs in again after a delay.
     */
    private void waitForReconnect() {
        // Unregistering first keeps later Wi-Fi events from re-entering the flow during the wait.
        unregisterWifiReceiver();
        state = 7;
        sendMessageCode(316);
        // The first 5000 is the message code that runs sendDefaultLogin; the second is the delay
        // in milliseconds.
        handler.sendEmptyMessageDelayed(5000, 5000L);
    }

    @Override
    public void onFailure(int error) {
        // Example: error 40001 in state 2 sets state 4, so the listener gets 4 and then 40001. In
        // state 5 the client is disconnected and only 40001 is posted.
        switch (error) {
            case 40001:
                if (state <= 4) {
                    state = 4;
                    AppConfig.tcpClient.setLoginRequired(true);
                    sendMessageCode(state);
                    Log.e("RegisterManager", "ex loc_error");
                    break;
                }
                AppConfig.tcpClient.disconnect();
                break;
            case 40009:
                // 40009 and 40010 send the flow back to state 1. 40013 moves it to state 10, which
                // onRetry later resends.
                state = 1;
                break;
            case 40010:
                state = 1;
                break;
            case 40013:
                state = 10;
                break;
            default:
                break;
        }
        // Each error is posted after the state change; handler forwards codes 40001 to 40999 to
        // the listener.
        sendMessageCode(error);
    }

    @Override
    public void onResponse(ResponseBean responseBean) {
        // The reply's sequence number selects the branch. Any exception while parsing or handling
        // is printed and swallowed, so a bad reply leaves the flow where it was.
        try {
            int seq = responseBean.getSequence();
            // Replies with a sequence of zero or less are not part of this flow.
            if (seq <= 0) {
                return;
            }
            String msg = responseBean.getContent();
            Map map = parseData.parseMessage(msg);
            switch (seq) {
                case 1002:
                    if (JsonUtils.fromMap(map, BaseBean.class).isResult()) {
                        sendMessageCode(307);
                        // With reset mode and stored credentials, the server settings go out
                        // through startAfterLogin. Otherwise uploadDeviceInfo sends the same
                        // settings with status 309.
                        if (resetMode && hasCredentials) {
                            startAfterLogin();
                        } else {
                            uploadDeviceInfo();
                        }
                    } else {
                        sendMessageCode(308);
                    }
                    break;
                case 1303:
                    if (JsonUtils.fromMap(map, BaseBean.class).isResult()) {
                        // Branch order matters: loginMode wins over resetMode, and when neither is
                        // set the plain connect flow logs in and then goes idle.
                        if (loginMode) {
                            loginAccount();
                        } else if (resetMode) {
                            loginAfterReset();
                        } else {
                            sendMessageCode(325);
                            loginAndCheckGateway();
                        }
                    } else if (loginMode) {
                        sendMessageCode(326);
                    } else {
                        sendMessageCode(311);
                    }
                    break;
                case 1305:
                    BaseBean bean1 = JsonUtils.fromMap(map, BaseBean.class);
                    if (bean1.isResult()) {
                        if (loginMode) {
                            restartWifiConnect();
                        } else if (resetMode) {
                            retryLogin();
                        }
                    } else if (loginMode && "X3 had been reg".equalsIgnoreCase(bean1.getDescription())) {
                        restartWifiConnect();
                    }
                    break;
                case 1017:
                    // The bean is stored in loginBean before 1017 is posted, because handler reads
                    // the field when the message is delivered, not when it is posted.
                    if ((loginBean = JsonUtils.fromMap(map, LoginBean.class)).isResult()) {
                        sendMessageCode(1017);
                        mac = loginBean.getMac();
                        TimeZone tz = TimeZone.getDefault();
                        // Sends the phone's default time zone ID together with the offset that
                        // TimeUtil derives from it.
                        DeviceCommands.getInstance().sendSetTimeZone(TimeUtil.getUtcOffsetHours(tz.getID()), false, tz.getID());
                    } else if (loginMode) {
                        sendMessageCode(323);
                    } else if (state == 2) {
                        sendMessageCode(305);
                    }
                    break;
                case 1018:
                    // Checked in order. Outside both modes the client just returns to login. In
                    // login mode at state 6 it reconnects to the server. At state 3 it logs in to
                    // the selected device again. After that, reset steps 1 and 4 are checked.
                    if (!loginMode && !resetMode) {
                        AppConfig.tcpClient.returnToLogin();
                    } else if (state == 6) {
                        AppConfig.tcpClient.returnToLogin();
                        loginMode = false;
                        handler.sendEmptyMessageDelayed(7000, 5000L);
                        sendMessageCode(331);
                    } else if (state == 3) {
                        // Needs both address and MAC, as in selectDevice; otherwise nothing is
                        // sent.
                        if (selectedDevice.getIp() != null && selectedDevice.getMac() != null) {
                            sendMessageCode(322);
                            handler.sendEmptyMessage(8000);
                        }
                    } else if (step == 1) {
                        handler.sendEmptyMessage(9900);
                    } else if (step == 4) {
                        AppConfig.tcpClient.returnToLogin();
                        resetMode = false;
                        handler.sendEmptyMessageDelayed(7000, 5000L);
                        sendMessageCode(336);
                    }
                    break;
                case 1024:
                    if (JsonUtils.fromMap(map, BaseBean.class).isResult()) {
                        // With hasCredentials and resetMode, the Wi-Fi credentials are sent next.
                        // resetMode alone leads to startAfterLogin. Outside reset mode only a
                        // status query is sent.
                        if (hasCredentials && resetMode) {
                            connectWifi();
                        } else if (resetMode) {
                            startAfterLogin();
                        } else {
                            DeviceCommands.getInstance().queryStatus();
                        }
                    }
                    break;
                case 1025:
                    if ((getTimezoneFormSegX3Bean = JsonUtils.fromMap(map,
                            z_GetTimezoneFormSegX3Bean.class)).isResult()) {
                        // Posted before the next command, so the listener gets the time zone
                        // before the status code that follows.
                        sendMessageCode(1023);
                        if (loginMode) {
                            submitDeviceInfo();
                        } else if (state == 2) {
                            sendMessageCode(304);
                            connectWifiStep();
                        }
                    } else if (loginBean.getDevModel().contains("X3A_VOD")) {
                        sendMessageCode(304);
                        connectWifiStep();
                    }
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void connect(boolean connected, int id) {
        // Acts only on the expected id while a connection is pending, and clears the pending flag
        // before posting 10045 for success or 10001 for failure.
        if (id == connectId) {
            if (connecting) {
                connecting = false;
                if (connected) {
                    handler.sendEmptyMessage(10045);
                } else {
                    handler.sendEmptyMessage(10001);
                }
            }
        }
    }

    /**
     * Every API level ends up reading the SSID from WifiManager with double quotes removed.
     * Example: "\"Home\"" becomes "Home".
     */
    public String getCurrentSsid() {
        String ssid = "";
        if (Build.VERSION.SDK_INT > 26 && Build.VERSION.SDK_INT < 28) {
            if (Build.VERSION.SDK_INT == 27) {
                WifiManager wifiManager = (WifiManager) mContext.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                ssid = wifiInfo.getSSID().replace("\"", "");
            }
        } else {
            WifiManager wifiManager = (WifiManager) mContext.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            ssid = wifiInfo.getSSID().replace("\"", "");
        }
        return ssid;

    }

    /**
     * Set by startAccessPointSetup and cleared after the final reconnect. It sends onResponse down
     * the account-login path.
     */
    private boolean loginMode = false;
    /**
     * Set by the two reset starters. It is cleared in retryLogin's reconnect branch and in the
     * 1018 branch for step 4.
     */
    private boolean resetMode = false;
    /**
     * Set only by setWifiCredentials and never cleared. With resetMode it routes 1002 to
     * startAfterLogin and 1024 to connectWifi.
     */
    private boolean hasCredentials = false;

    /**
     * Forwards status codes to the listener and runs the delayed connection steps.
     */
    private Handler handler = new Handler() {
        // Built without a Looper argument, the handler is bound to the thread that creates the
        // helper. Codes posted from the probe and search threads therefore reach the listener on
        // that thread.
        @Override
        public void handleMessage(Message msg) {
            int what = msg.what;
            // Error codes 40001 to 40999, states 1 to 5 and status codes 200 to 337 are forwarded to
            // the listener with no payload. Only 1017 and 1023 carry a bean.
            if ((what >= 40001 && what <= 40999) || (what >= 1 && what <= 5)) {
                if (listener != null) {
                    listener.getMessage(msg.what, null);
                }
                return;
            }
            if (what >= 200 && what <= 337) {
                // The search result goes to Step2X1Activity before the listener is told, so the
                // activity already holds the list when it reacts.
                if (what == 320) {
                    Step2X1Activity.setGWList(deviceList);
                }
                if (listener != null) {
                    listener.getMessage(msg.what, null);
                }
                return;
            }
            switch (what) {
                case 1017:
                    if (listener != null) {
                        listener.getMessage(1017, loginBean);
                    }
                    break;
                case 1023:
                    if (listener != null) {
                        listener.getMessage(1023, getTimezoneFormSegX3Bean);
                    }
                    break;
                case 4000:
                    enterIdleState();
                    break;
                case 5000:
                    sendDefaultLogin();
                    break;
                case 6000:
                    /* log in to the selected device on the local network */
                    AppConfig.tcpClient.setWaiting(true, 230);
                    // Reached 5000 ms after case 8000 returns the client to login. It uses the
                    // address and MAC of the selected search result.
                    AppConfig.tcpClient.configureAndReconnect(selectedDevice.getIp(), selectedDevice.getMac(), "gwadmin", "123456", false, false);
                    break;
                case 7000:
                    // Like sendDefaultLogin, but reports 621 to the client before reconnecting to
                    // the server with the stored user.
                    AppConfig.tcpClient.handleError(621);
                    AppConfig.tcpClient.configureAndReconnect(AppConfig.serverHost, "", prefs.getUsername(), prefs.getPassword(), true, false);
                    break;
                case 8000:
                    AppConfig.tcpClient.returnToLogin();
                    // The device login in case 6000 is scheduled 5000 ms after the client returns
                    // to login.
                    handler.sendEmptyMessageDelayed(6000, 5000L);
                    break;
                case 9000:
                    AppConfig.tcpClient.setLoginRequired(true);
                    // Connects to the device's access-point host and port with login required. It
                    // is posted 3000 ms after checkDeviceSsid finds the gateway network.
                    AppConfig.tcpClient.configureAndReconnectFull(AppConfig.AP_HOST, "", "gwadmin", "123456", false, false, false, AppConfig.AP_PORT);
                    break;
                case 9900:
                    AppConfig.tcpClient.returnToLogin();
                    // As with 8000, the reconnect in case 9901 follows 5000 ms after the return to
                    // login.
                    handler.sendEmptyMessageDelayed(9901, 5000L);
                    break;
                case 9901:
                    AppConfig.tcpClient.setWaiting(true, 230);
                    // Uses the ssid, password and deviceType stored by startLoginFlow or
                    // setWifiCredentials.
                    AppConfig.tcpClient.configureAndReconnectFull(password, ssid, "", "", false, false, true, deviceType);
                    break;
                default:
                    break;
            }
        }

    };

    /**
     * Codes are posted to handler instead of calling the listener directly, so callers on
     * background threads still reach the listener on the handler's thread.
     */
    public void sendMessageCode(int what) {
        handler.sendEmptyMessage(what);
    }

    /**
     * Logs in to the server with the stored user credentials.
     */
    public void sendDefaultLogin() {
        // Reports 1318 to the client, then reconnects to the server host with the username and
        // password stored in prefs.
        AppConfig.tcpClient.handleError(1318);
        AppConfig.tcpClient.configureAndReconnect(AppConfig.serverHost, "", prefs.getUsername(), prefs.getPassword(), true, false);
    }

    /**
     * State 6 restarts the wait for the server. Any other non-zero state makes the client require
     * login and resends the state code, which handler forwards only for states 1 to 5. State 0
     * just becomes 10.
     */
    public void onRetry() {
        if (state == 6) {
            waitForReconnect();
        } else if (state != 0) {
            AppConfig.tcpClient.setLoginRequired(true);
            sendMessageCode(state);
        } else {
            state = 10;
        }
    }

    public void setListener(MessageListener listener) {
        this.listener = listener;
    }

    /* account credentials */
    private String accountName = "";
    /**
     * The account name and this password are sent through login after RegexUtil.encodePassword.
     */
    private String accountPassword = "";

    /**
     * Starts the access point setup with the given account.
     */
    public void startAccessPointSetup(final String accountName, final String accountPassword) {
        // Login mode steers onResponse through submitDeviceInfo, loginAccount and
        // restartWifiConnect.
        loginMode = true;
        sendMessageCode(317);
        this.accountName = accountName;
        this.accountPassword = accountPassword;
        state = 1;
        // If Wi-Fi is connected, the flow continues on a background thread; otherwise 318 is
        // posted and nothing more happens.
        checkNetworkAndConnect();
    }

    /**
     * Starts the gateway configuration with the given devices.
     */
    public void startConnectFlow(final String accountName, String accountPassword, WifiDeviceBean curDevice, WifiDeviceBean connectedDev, String m) {
        currentDevice = curDevice;
        connectedDevice = connectedDev;
        this.accountName = accountName;
        this.accountPassword = accountPassword;
        mac = m;
        state = 1;
        // follows the phone's Wi-Fi changes through the setup; waitForReconnect unregisters it
        android.content.IntentFilter filter = new android.content.IntentFilter(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        if (Build.VERSION.SDK_INT >= 26) {
            mContext.registerReceiver(wifiReceiver, filter, Context.RECEIVER_EXPORTED);
        } else {
            mContext.registerReceiver(wifiReceiver, filter);
        }
        // Checks the current network at once, because the receiver reacts only to later changes.
        checkAndStartWifi();
    }

    private void checkAndStartWifi() {
        Context btnContext = mContext;
        WifiManager wifiManager = (WifiManager) btnContext.getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        String info = null;
        if (wifiInfo != null) {
            info = wifiInfo.getSSID();
        }
        // Goes on only when Wi-Fi is enabled and the SSID contains the gateway marker; otherwise
        // it waits for wifiReceiver.
        if (wifiManager.isWifiEnabled() && info.contains("ZB_GW")) {
            sendMessageCode(301);
            checkDeviceSsid();
        }
    }

    private void enterIdleState() {
        // wifiReceiver and onRetry treat state 6 as waiting for the server.
        state = 6;
        sendMessageCode(313);
    }

    /**
     * Checks whether the phone is connected to the device's Wi-Fi.
     */
    private void checkDeviceSsid() {
        // Accepts either of two SSID markers. On a match it moves to state 2 and schedules the
        // access-point login 3000 ms later. On no match it posts 302 and lets checkAndStartWifi
        // check again.
        if (!getCurrentSsid().equals("") && (getCurrentSsid().contains("Owon_X3") || getCurrentSsid().contains("ZB_GW"))) {
            state = 2;
            sendMessageCode(303);
            handler.sendEmptyMessageDelayed(9000, 3000L);
            return;
        }
        sendMessageCode(302);
        checkAndStartWifi();
    }

    /**
     * Starts a reset flow without device credentials. hasCredentials keeps its old value, so 1002
     * and 1024 take the non-credential branches unless an earlier setWifiCredentials call set it.
     */
    public void startLoginFlow(final String user, final String password, final String ssid, final String password1, final int deviceType) {
        accountName = user;
        accountPassword = password;
        this.deviceType = deviceType;
        step = 1;
        resetMode = true;
        this.ssid = ssid;
        this.password = password1;
        sendMessageCode(332);
        // When getState3(1487) returns 2, the device is reset right away. Otherwise, if both Wi-Fi
        // values are given, the client returns to login and reconnects with them through 9900 and
        // 9901. If either value is null, nothing more is sent.
        if (AppConfig.tcpClient.getState3(1487) == 2) {
            sendLoginOrReset();
        } else if (ssid != null && password1 != null) {
            handler.sendEmptyMessage(9900);
        }
    }

    /**
     * Resets the device if the client is logged in to it.
     */
    public static void sendLoginOrReset() {
        // Static and reads only the shared client, so it runs without an instance. It does nothing
        // unless getState3(1487) returns 2.
        if (AppConfig.tcpClient.getState3(1487) == 2) {
            DeviceCommands.getInstance().resetDevice();
        }
    }

    /**
     * Unregistering a receiver that is not registered throws IllegalArgumentException. The catch
     * absorbs it, so this can run more than once.
     */
    private void unregisterWifiReceiver() {
        try {
            WifiHelper.connected = false;
            if (wifiReceiver != null) {
                mContext.unregisterReceiver(wifiReceiver);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Checks the Wi-Fi connection and the server reachability, then searches for devices.
     */
    private void checkNetworkAndConnect() {
        ConnectivityManager connectivityManager = (ConnectivityManager) mContext
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        // Only Wi-Fi counts; with another network type or none, 318 is posted.
        if (networkInfo.isConnected()) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    Socket socket = null;
                    try {
                        socket = new Socket();

                        // Probes the server with a plain TCP connect limited to 9000 ms. It runs
                        // off the main thread because the call blocks.
                        SocketAddress remoteAddr = new InetSocketAddress(InetAddress.getByName(AppConfig.serverHost), AppConfig.serverPort);
                        socket.connect(remoteAddr, 9000);
                    } catch (Exception e) {
                        e.printStackTrace();
                        sendMessageCode(40007);
                        // The return still runs the finally block, which closes the socket on both
                        // paths.
                        return;
                    } finally {
                        if (socket != null) {
                            try {
                                socket.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    // The search starts only after the probe succeeds.
                    searchDevices();
                }
            }).start();
        } else {
            sendMessageCode(318);
        }
    }

    /**
     * Searches the local network for devices.
     */
    public void searchDevices() {
        // The old list is replaced at once by an empty one, so selectDevice called before the
        // search ends finds no entries.
        state = 2;
        if (deviceList != null) {
            deviceList.clear();
            deviceList = null;
        }
        deviceList = new ArrayList<>();
        sendMessageCode(319);
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The blocking UDP search runs on its own thread and replaces deviceList. Code 320
                // means at least one device was found, 321 means none.
                deviceList = AppConfig.tcpClient.searchUdpDevices(3, 3000);
                if (deviceList.size() > 0) {
                    sendMessageCode(320);
                } else {
                    sendMessageCode(321);
                }
            }
        }).start();
    }

    /**
     * Search result chosen by selectDevice. Its address and MAC are used by handler case 6000 and
     * by the 1018 branch.
     */
    UDPBean selectedDevice;

    /**
     * Selects the device to configure and logs in to it.
     *
     * @param position index in the search result
     */
    public void selectDevice(int position) {
        // position must index the latest search result.
        state = 3;
        selectedDevice = (UDPBean) deviceList.get(position);
        // When getState3(1487) returns 2, the device is reset instead. Otherwise the device login
        // needs both its address and its MAC.
        if (AppConfig.tcpClient.getState3(1487) == 2) {
            sendLoginOrReset();
        } else if (selectedDevice.getIp() != null && selectedDevice.getMac() != null) {
            sendMessageCode(322);
            handler.sendEmptyMessage(8000);
        }
    }

    /**
     * Sends the server settings to the device.
     */
    public void submitDeviceInfo() {
        // Sends the server address, device id, timeout and retry count from prefs, with the
        // numbers as decimal strings.
        state = 4;
        sendMessageCode(324);
        DeviceCommands.getInstance().loginServer(prefs.getServerAddress(), getStoredValue(prefs.getDeviceId()), String.valueOf(prefs.getTimeoutSeconds()), String.valueOf(prefs.getRetryCount()));
    }

    private void uploadDeviceInfo() {
        // Same command and state as submitDeviceInfo; only the posted status differs, 309 instead
        // of 324.
        state = 4;
        sendMessageCode(309);
        DeviceCommands.getInstance().loginServer(prefs.getServerAddress(), getStoredValue(prefs.getDeviceId()), String.valueOf(prefs.getTimeoutSeconds()), String.valueOf(prefs.getRetryCount()));
    }

    /**
     * Logs the device in to the cloud account.
     */
    public void loginAccount() {
        // The password passes through RegexUtil.encodePassword before it is sent.
        state = 5;
        sendMessageCode(327);
        DeviceCommands.getInstance().login(accountName, RegexUtil.encodePassword(accountPassword), "YOUR_LOGIN_KEY");
    }

    private void loginAndCheckGateway() {
        state = 5;
        sendMessageCode(312);
        DeviceCommands.getInstance().login(accountName, RegexUtil.encodePassword(accountPassword), "YOUR_LOGIN_KEY");
        // 4000 is posted right after the login is sent, so the flow reaches idle state 6 without
        // waiting for the login reply.
        handler.sendEmptyMessage(4000);
    }

    /**
     * Reconnects to the gateway after the setup.
     */
    public void restartWifiConnect() {
        // Clearing loginMode in the else branch sends later replies down the plain branches of
        // onResponse. The server reconnect in case 7000 follows 5000 ms later.
        state = 6;
        sendMessageCode(328);
        if (AppConfig.tcpClient.getState3(1487) == 2) {
            sendLoginOrReset();
        } else {
            AppConfig.tcpClient.returnToLogin();
            loginMode = false;
            handler.sendEmptyMessageDelayed(7000, 5000L);
            sendMessageCode(331);
        }
    }

    /**
     * Resets the Wi-Fi settings of the gateway.
     *
     * @param userName       account name
     * @param userPassword   account password
     * @param ssid           stored in {@link #ssid}
     * @param password1      stored in {@link #password}
     * @param deviceType     stored in {@link #deviceType}
     * @param selectedDevice device whose Wi-Fi credentials are sent
     */
    public void setWifiCredentials(String userName, String userPassword, String ssid, String password1, int deviceType, WifiDeviceBean selectedDevice) {
        accountName = userName;
        accountPassword = userPassword;
        this.deviceType = deviceType;
        step = 1;
        resetMode = true;
        // Makes the 1002 and 1024 replies take the credential branches.
        hasCredentials = true;
        this.ssid = ssid;
        password = password1;
        currentDevice = selectedDevice;
        sendMessageCode(332);
        // Branches the same way as startLoginFlow.
        if (AppConfig.tcpClient.getState3(1487) == 2) {
            sendLoginOrReset();
        } else if (ssid != null && password1 != null) {
            handler.sendEmptyMessage(9900);
        }
    }

    public void retryLogin() {
        // Step 4 lets a later 1018 reply repeat the return to login and the server reconnect done
        // in the else branch.
        step = 4;
        sendMessageCode(335);
        handler.sendEmptyMessageDelayed(9904, 1L);
        if (AppConfig.tcpClient.getState3(1487) == 2) {
            sendLoginOrReset();
        } else {
            AppConfig.tcpClient.returnToLogin();
            resetMode = false;
            handler.sendEmptyMessageDelayed(7000, 5000L);
            sendMessageCode(336);
        }
    }

    /**
     * Sets step 3 and sends the account login after the reset; the 1018 branch has no case for
     * step 3.
     */
    public void loginAfterReset() {
        step = 3;
        sendMessageCode(334);
        handler.sendEmptyMessageDelayed(9903, 1L);
        DeviceCommands.getInstance().login(accountName, RegexUtil.encodePassword(accountPassword), "YOUR_LOGIN_KEY");
    }

    /**
     * Sends the Wi-Fi credentials of the current device.
     */
    private void connectWifiStep() {
        // The local Ssid and password shadow the fields. A null device password is sent as an
        // empty string.
        state = 3;
        sendMessageCode(306);
        String Ssid = currentDevice.getSsid();
        String password = currentDevice.getPassword();
        if (password == null) {
            password = "";
        }
        DeviceCommands.getInstance().setWifiCredentials(Ssid, password);
    }

    private void connectWifi() {
        // Same command as connectWifiStep but for the reset flow: it sets step 1 and leaves state
        // alone.
        step = 1;
        sendMessageCode(306);
        String Ssid = currentDevice.getSsid();
        String password = currentDevice.getPassword();
        if (password == null) {
            password = "";
        }
        DeviceCommands.getInstance().setWifiCredentials(Ssid, password);
    }

    private void startAfterLogin() {
        // Sets step 2 and sends the same server settings as submitDeviceInfo.
        step = 2;
        sendMessageCode(333);
        handler.sendEmptyMessageDelayed(9902, 1L);
        DeviceCommands.getInstance().loginServer(prefs.getServerAddress(), getStoredValue(prefs.getDeviceId()), String.valueOf(prefs.getTimeoutSeconds()), String.valueOf(prefs.getRetryCount()));
    }

    /**
     * Returns the login server host prefs.getDeviceId() gives, or "" only when prefs is null.
     */
    private String getStoredValue(String deviceId) {
        // The argument is not read; the value comes from prefs.getDeviceId(), and prefs is set in
        // the constructor.
        final SharePreferenceUtil sharePreferenceUtil = prefs;
        if (sharePreferenceUtil != null) {
            return sharePreferenceUtil.getDeviceId();
        }
        return "";
    }

}
