/*
 * Keeps one TCP session to a gateway, either on the local network or at a cloud port, logs in over
 * it, and turns JSON replies into numeric codes posted on the EventBus. connect() checks
 * credentials and the active network, and may first locate the gateway by UDP broadcast, matching
 * replies gathered in the static responses map. It then calls connectChannel(), which builds a
 * Netty pipeline and opens a SocketSession. The SocketCallback method onComplete sends either the
 * login or a time-zone command; login replies pass through handleResponse and parseLogin, and
 * everything else through dispatchMessage and noticeUi. disconnect() closes the session and calls
 * connect() again at once, so it is the reconnect path, while handleError closes without
 * reconnecting; the state field, pendingMessage and the static maps are shared by all these paths.
 */
package app.net;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import io.netty.channel.Channel;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInboundHandlerAdapter;
import io.netty.channel.ChannelInitializer;
import io.netty.channel.ChannelPipeline;
import io.netty.channel.socket.SocketChannel;
import io.netty.handler.codec.string.StringEncoder;
import io.netty.handler.ssl.SslHandler;
import io.netty.handler.timeout.IdleState;
import io.netty.handler.timeout.IdleStateEvent;
import io.netty.handler.timeout.IdleStateHandler;

import java.io.IOException;
import java.net.Socket;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLEngine;
import javax.net.ssl.SSLHandshakeException;
import javax.net.ssl.SSLParameters;

import org.json.JSONException;
import org.json.JSONObject;

import app.gateway.AppConfig;
import app.command.CommandBuilder;
import app.text.TimeUtil;
import owon.sdk.entity.RequestBean;
import owon.sdk.entity.ResponseBean;
import owon.sdk.entity.UDPBean;
import owon.sdk.entity.UDPServerBean;
import owon.sdk.util.EventBus;
import owon.sdk.util.JsonUtils;
import owon.sdk.util.RegexUtil;
import owon.sdk.util.SharePreferenceUtil;
import owon.sdk.util.StringCodec;

/**
 * Implements both callback interfaces so the SocketSession created in connectChannel can report
 * connection outcomes (onComplete, onError, onClose) and write results (onResult) back to this
 * object.
 */
public class TcpClient implements SocketCallback, app.net.ResultCallback
{
    /**
     * Values held in state; CONNECTED is assigned only after a successful login reply in
     * handleResponse or by setParams with its flag true.
     */
    private static final int TCPSTATUS_DISCONNECT = 0;
    private static final int TCPSTATUS_CONNECTED = 2;

    /**
     * Shared by every instance; created through initUdpManager in the constructor and given a UDP
     * sender by setUdpListener before each search.
     */
    private static SendThread udpManager;
    private static String localIp;
    /**
     * Both maps are static and replaced by every constructor call, so a second client discards the
     * first one's entries. Each entry is keyed by a fresh random UUID, so duplicates are never
     * merged and iteration order does not follow arrival order. connect() clears both maps at its
     * start, and the UDP search methods read their replies from responses.
     */
    public static Map<String, RequestBean> requests;
    public static Map responses;
    private Date lastActivityTime;
    /**
     * When true, connect skips the network and stored-address checks, a failed UDP search aborts
     * with 40006 instead of falling back, a failed login reply closes the session without posting
     * 40014 or 40005, and dispatchMessage posts even with the screen off. setAutoLogin stores the
     * inverse of its argument here.
     */
    private boolean loginRequired;
    /**
     * When false, dispatchMessage drops any message whose code does not set notifyUi.
     */
    private boolean screenOn;
    private boolean wifiConnected;
    private boolean localOnly;
    private String deviceMac;
    private SocketSession socketSession;
    /**
     * The single message whose write was deferred because no session was active; handleResponse
     * writes it after the next successful login, and onResult clears it once it receives an equal
     * string.
     */
    private String pendingMessage;
    private int port;
    private String host;
    public Socket socket;
    private String username;
    private String password;
    private String mac;
    private String version;
    private int versionNum;
    private String chipType;
    private int wifiType;
    private boolean cloud;
    private boolean udpSearch;
    private boolean waiting;
    private boolean needTimeSync;
    private String session;
    private int deviceType;
    /**
     * One of the TCPSTATUS constants, read through getState3 and written through setState2, whose
     * integer argument only labels the log line.
     */
    private int state;
    private boolean enabled;
    /**
     * Gate checked by notifyCode; it starts true, and in this class it is set only by the
     * constructor and by connect() when there is no local IP.
     */
    private boolean connected;
    private Context context;
    private SharePreferenceUtil infoStore;
    private Date connectTime;
    ChannelInitializer channelInitializer;
    /**
     * Bound to the looper of the thread that constructs this client. Message 1000 is the login
     * retry that sendLogin schedules while the session is not active; setHandler replaces this
     * handler, and a replacement that does not handle 1000 ends those retries.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1000:
                    sendLogin();
                    break;
            }
        }
    };
    /**
     * Builds the JSON text for login, heartbeat and UDP search, and decodes UDP replies.
     */
    private app.command.CommandBuilder messageBuilder;
    /**
     * The last request built by sendRequest, sendLogin or sendUdpBroadcast; the broadcast thread
     * reads it through getRequestOf.
     */
    private RequestBean request;
    int heartbeatCount = 0;
    boolean reconnecting = false;
    private byte[] buffer;

    public boolean isNeedTimeSync() {
        return this.needTimeSync;
    }

    public void setDeviceMac(final String deviceMac) {
        this.deviceMac = deviceMac;
    }

    public boolean isConnected() {
        return this.connected;
    }

    public void setWifiType(final int wifiType) {
        this.wifiType = wifiType;
    }

    public boolean isWifiConnected() {
        return this.wifiConnected;
    }

    public void setDeviceType(final int deviceType) {
        this.deviceType = deviceType;
    }

    public boolean isScreenOn() {
        return this.screenOn;
    }

    /**
     * Stores a new target and credentials, clears needTimeSync and marks the state disconnected.
     * disconnect() then closes any open session and runs connect() at once with the new values.
     * The port keeps its current value; configureAndReconnectFull is the variant that sets it.
     */
    public void configureAndReconnect(String ipAddress, final String mac, final String username, final String password, final boolean isCloud, final boolean isUdpSearch) {
        this.setHost(ipAddress);
        this.setUsername(username);
        this.setPassword(password);
        this.setMac(mac);
        this.setCloud(isCloud);
        this.setUdpSearch(isUdpSearch);
        this.setNeedTimeSync(false);
        this.setState2(TcpClient.TCPSTATUS_DISCONNECT, 338);
        this.disconnect();
    }

    public boolean isLocalOnly() {
        return this.localOnly;
    }

    /**
     * Same as configureAndReconnect, but it also sets needTimeSync and the port. With needTimeSync
     * true, connect() accepts null credentials and onComplete sends the time-zone command instead
     * of a login.
     */
    public void configureAndReconnectFull(final String ipAddress, final String mac, final String username, final String password, final boolean isCloud, final boolean isUdpSearch, final boolean needTimeSync, final int port) {
        this.setHost(ipAddress);
        this.setUsername(username);
        this.setPassword(password);
        this.setMac(mac);
        this.setCloud(isCloud);
        this.setUdpSearch(isUdpSearch);
        this.setState2(TcpClient.TCPSTATUS_DISCONNECT, 338);
        this.setNeedTimeSync(needTimeSync);
        this.setPort(port);
        this.disconnect();
    }

    /**
     * Posts a bare code through noticeUi, but only when the connected flag is set and at least one
     * of username and password is non-null; otherwise the code is dropped silently. After posting,
     * any state other than CONNECTED is forced to DISCONNECT. Codes 40001 to 40999 reach
     * EventBus.postCode, and any other code goes out as a ResponseBean with no content.
     */
    public void notifyCode(final int code) {
        if (!this.isConnected()) {
            return;
        }

        ResponseBean responseBean = new ResponseBean();
        if (this.getUsername() == null && this.getPassword() == null) {
            return;
        }

        responseBean.setSequence(code);
        this.noticeUi(responseBean);

        if (this.getState3(2311) != TcpClient.TCPSTATUS_CONNECTED) {
            Log.e("TCPClient", "noticeUI(int sequence)");
            this.setState2(TcpClient.TCPSTATUS_DISCONNECT, 2313);
        }
    }

    /**
     * Replaces the credentials and MAC. A true flag marks the client CONNECTED directly, with no
     * login exchange, so channelInactive and exceptionCaught will then take their reconnect
     * branch.
     */
    public void setParams(final String username, final String password, final String mac, final boolean bool) {
        Log.e("TCPClient", "setPara():ok ok");
        this.setUsername(username);
        this.setPassword(password);
        this.setMac(mac);
        if (bool) {
            this.setState2(TcpClient.TCPSTATUS_CONNECTED, 361);
        }
    }

    /**
     * Classifies one incoming string and posts it with a numeric code. The text is decoded with
     * StringCodec and parsed as JSON, and permission-denied or disconnect descriptions
     * short-circuit into an error code and a session teardown. Otherwise the code comes from the
     * command name when there is no sequence, from the sequence field, or from a fixed value in a
     * few special cases, and it stays 0 when nothing matches. Any decode or JSON failure is caught
     * and logged, so nothing is posted for that message.
     */
    public void dispatchMessage(final String data) {
        // Starts from loginRequired, so with login required every message is posted even while the
        // screen is off; several commands below force this flag true.
        boolean notifyUi = this.loginRequired;
        try {
            int code = 0;
            final JSONObject joData = new JSONObject(StringCodec.decode(data));
            // Checked first, so a permission error posts 40018 and closes the session even if the
            // message also carries a sequence or an update payload.
            if (this.isPermissionDenied(joData)) {
                Log.e("TCPClient", "permission error");
                this.notifyCode(40018);
                this.handleError(2293);
                return;
            }
            // Posts 40005 and closes the session without reconnecting; handleError leaves a
            // CONNECTED state in place.
            if (this.hasDisconnectError(joData)) {
                Log.e("TCPClient", "x3 is Disconnect");
                this.notifyCode(40005);
                this.handleError(2300);
                this.heartbeatCount = 0;
                return;
            }
            // A heartbeat or time reply resets the heartbeat counter, and the message still goes
            // on to classification below.
            if (!this.isHeartbeatOk(joData)) {
                Log.e("TCPClient", "\u53d1\u9001\u4e86\u5fc3\u8df3\uff01\uff01\uff01\uff01");
                this.heartbeatCount = 0;
            }
            String type;
            String command;
            // Unsolicited updates carry no sequence and are mapped by type and command, compared
            // without case. Example: {"type":"update","command":"trvLock"} gives code 50048 with
            // notifyUi set, so it is posted even with the screen off, while "temp" gives 50012 and
            // is dropped when the screen is off and login is not required.
            if (joData.isNull("sequence")) {
                if (!joData.isNull("type") && !joData.isNull("command")) {
                    type = joData.getString("type");
                    command = joData.getString("command");
                    // Some commands share a code; ac211 and ac211eStatus both give 50018. An
                    // update whose command is not listed keeps code 0 and is still posted whenever
                    // the screen check allows it.
                    if (type.equalsIgnoreCase("update")) {
                        if (command.equalsIgnoreCase("epList")) {
                            code = 50006;
                        } else if (command.equalsIgnoreCase("pct501")) {
                            code = 50000;
                        } else if (command.equalsIgnoreCase("wa201")) {
                            code = 50001;
                        } else if (command.equalsIgnoreCase("wa201Scan")) {
                            code = 50002;
                            notifyUi = true;
                        } else if (command.equalsIgnoreCase("wa201Learn")) {
                            code = 50003;
                            notifyUi = true;
                        } else if (command.equalsIgnoreCase("sensor")) {
                            code = 50004;
                        } else if (command.equalsIgnoreCase("OccupancyNotify")) {
                            code = 50017;
                        } else if (command.equalsIgnoreCase("fallDetectNotify")) {
                            code = 50040;
                        } else if (command.equalsIgnoreCase("temp")) {
                            code = 50012;
                        } else if (command.equalsIgnoreCase("humi")) {
                            code = 50013;
                        } else if (command.equalsIgnoreCase("IllumNotify")) {
                            code = 50015;
                        } else if (command.equalsIgnoreCase("switchgear")) {
                            code = 50005;
                        } else if (command.equalsIgnoreCase("defence")) {
                            code = 50007;
                        } else if (command.equalsIgnoreCase("energy")) {
                            code = 50008;
                        } else if (command.equalsIgnoreCase("timeInfo")) {
                            code = 50010;
                        } else if (command.equalsIgnoreCase("sirenWarning")) {
                            code = 50011;
                        } else if (command.equalsIgnoreCase("upgrade")) {
                            code = 50009;
                            notifyUi = true;
                        } else if (command.equalsIgnoreCase("pct503")) {
                            code = 50014;
                            notifyUi = true;
                        } else if (command.equalsIgnoreCase("InsActivePower") || command.equalsIgnoreCase("SumEnergyConsumed")) {
                            code = 1239;
                            notifyUi = true;
                        } else if (command.equalsIgnoreCase("ac211")) {
                            code = 50018;
                            notifyUi = true;
                        } else if (command.equalsIgnoreCase("brandSearch")) {
                            code = 50019;
                            notifyUi = true;
                        } else if (command.equalsIgnoreCase("oneKeyPairing")) {
                            code = 50020;
                            notifyUi = true;
                        } else if (command.equalsIgnoreCase("ac211eStatus")) {
                            code = 50018;
                            notifyUi = true;
                        } else if (command.equalsIgnoreCase("ac211eBrandSearchUpdate")) {
                            code = 50019;
                            notifyUi = true;
                        } else if (command.equalsIgnoreCase("ac211eOneKeyPairingUpdate")) {
                            code = 50020;
                            notifyUi = true;
                        } else if (command.equalsIgnoreCase("ac201pStatus")) {
                            code = 50022;
                            notifyUi = true;
                        } else if (command.equalsIgnoreCase("ac201pBrandSearchUpdate")) {
                            code = 50023;
                            notifyUi = true;
                        } else if (command.equalsIgnoreCase("ac201pOneKeyPairingUpdate")) {
                            code = 50024;
                            notifyUi = true;
                        } else if (command.equalsIgnoreCase("pctStatus")) {
                            code = 50029;
                            notifyUi = true;
                        } else if (command.equalsIgnoreCase("keypadLock")) {
                            code = 50030;
                            notifyUi = true;
                        } else if (command.equalsIgnoreCase("operationalMode")) {
                            code = 50031;
                            notifyUi = true;
                        } else if (command.equalsIgnoreCase("meterEnergy")) {
                            code = 1073;
                            notifyUi = true;
                        } else if (command.equalsIgnoreCase("SubName")) {
                            code = 50034;
                            notifyUi = true;
                        } else if (command.equalsIgnoreCase("wiredMode")) {
                            code = 50035;
                            notifyUi = true;
                        } else if (command.equalsIgnoreCase("mainData")) {
                            code = 50036;
                            notifyUi = true;
                        } else if (command.equalsIgnoreCase("L1/AData")) {
                            code = 50037;
                            notifyUi = true;
                        } else if (command.equalsIgnoreCase("L2/BData")) {
                            code = 50038;
                            notifyUi = true;
                        } else if (command.equalsIgnoreCase("L3/CData")) {
                            code = 50039;
                            notifyUi = true;
                        } else if (command.equalsIgnoreCase("ac201aSearchUpdate")) {
                            code = 50025;
                            notifyUi = true;
                        } else if (command.equalsIgnoreCase("ac201aBrandSearchUpdate")) {
                            code = 50026;
                            notifyUi = true;
                        } else if (command.equalsIgnoreCase("ac201aOneKeyPairingUpdate")) {
                            code = 50027;
                            notifyUi = true;
                        } else if (command.equalsIgnoreCase("ac201aLearningStatusUpdate")) {
                            code = 50028;
                            notifyUi = true;
                        } else if (command.equalsIgnoreCase("batteryAlarmStateUpdate")) {
                            code = 50032;
                            notifyUi = true;
                        } else if (command.equalsIgnoreCase("bleDevListReport")) {
                            code = 50041;
                            notifyUi = true;
                        } else if (command.equalsIgnoreCase("bleConnectChange")) {
                            code = 50042;
                            notifyUi = true;
                        } else if (command.equalsIgnoreCase("bleDataReport")) {
                            code = 50043;
                            notifyUi = true;
                        } else if (command.equalsIgnoreCase("pct512Status")) {
                            code = 50044;
                            notifyUi = true;
                        } else if (command.equalsIgnoreCase("trvStatus")) {
                            code = 50045;
                            notifyUi = true;
                        } else if (command.equalsIgnoreCase("trvLimit")) {
                            code = 50047;
                            notifyUi = true;
                        }  else if (command.equalsIgnoreCase("trvLock")) {
                            code = 50048;
                            notifyUi = true;
                        } else if (command.equalsIgnoreCase("trvWindow")) {
                            code = 50049;
                            notifyUi = true;
                        } else if (command.equalsIgnoreCase("trvCfg")) {
                            code = 50046;
                            notifyUi = true;
                        } else if (command.equalsIgnoreCase("trvSchedule")) {
                            code = 50050;
                            notifyUi = true;
                        } else if (command.equalsIgnoreCase("trvValve")) {
                            code = 50051;
                            notifyUi = true;
                        }
                    } else if (type.equalsIgnoreCase("warning")) {
                        // Every warning type gets 60000, whatever its command.
                        code = 60000;
                    }
                }
            }
            else if (joData.getInt("sequence") == 0 && joData.getString("type").equalsIgnoreCase("/gateway/online")) {
                code = 50033;
            }
            else if (joData.isNull("type") || joData.isNull("command")) {
                code = joData.getInt("sequence");
            }
            else {
                type = joData.getString("type");
                command = joData.getString("command");
                // A server-type message yields code 0 unless its command is bkupload, while any
                // other type reports its own sequence.
                if (!type.equalsIgnoreCase("server")) {
                    code = joData.getInt("sequence");
                } else if (command.equalsIgnoreCase("bkupload")) {
                    code = 50016;
                    notifyUi = true;
                }
            }
            // Screen-off filtering comes after classification, so codes mapped without notifyUi
            // are dropped here, not queued.
            if (!this.isScreenOn() && !notifyUi) {
                Log.e("TCPClient", "noticeUI:screen off not do.");
                return;
            }

            // The content is the raw string as received, not the decoded JSON.
            ResponseBean responseBean = new ResponseBean();
            responseBean.setSequence(code);
            responseBean.setContent(data);
            this.noticeUi(responseBean);
        }
        catch (Exception ex) {
            Log.e("error+", ex.toString());
            ex.printStackTrace();
        }
    }

    /**
     * Clears the target and credentials to empty strings rather than null, so connect()'s
     * null-credential guard no longer fires and sendLogin falls back to the stored credentials.
     * The state becomes DISCONNECT, but no session is closed here.
     */
    public void resetConfig() {
        this.setHost("");
        this.setUsername("");
        this.setPassword("");
        this.setMac("");
        this.setCloud(false);
        this.setUdpSearch(false);
        this.setState2(TcpClient.TCPSTATUS_DISCONNECT, 375);
    }

    /**
     * Records the request under a fresh UUID and writes it if the session is active. Otherwise the
     * text becomes pendingMessage and disconnect() starts a new connection, after whose successful
     * login handleResponse writes it. Only one message is kept, so a second call before login
     * replaces the first.
     */
    public void sendRequest(final int sequence, final String pendingMessage, final String session) {
        (this.request = new RequestBean()).setSequence(sequence);
        this.request.setRequest(pendingMessage);
        this.request.setSession(session);
        addRequest(this.request);
        if (this.socketSession != null && this.socketSession.isActive()) {
            Log.e("TCPClient", "Send message=" + pendingMessage);
            this.socketSession.send(pendingMessage);
            return;
        }
        this.pendingMessage = pendingMessage;
        this.disconnect();
    }

    /**
     * Creates the shared SendThread on first use and points it at the given UDP sender; each
     * search method calls this with its own new UdpServer.
     */
    public void setUdpListener(final UdpServer udpSender) {
        if (TcpClient.udpManager == null) {
            TcpClient.udpManager = new SendThread(this);
        }
        TcpClient.udpManager.setUdpSender(udpSender);
    }

    /**
     * Synchronized, and it may block for seconds while searchUdp broadcasts, so other connect
     * calls wait on this object meanwhile. After clearing both maps it checks, in order:
     * credentials unless a time sync is pending, a local IP, the stored settings and Wi-Fi info
     * when login is not required, an optional UDP search, and finally a host. Each failed check
     * posts its own code and returns, and only a full pass reaches connectChannel.
     */
    public synchronized void connect() {
        clearRequests();
        clearResponses();
        // Fails only when both credentials are null; empty strings pass. Example: after
        // resetConfig both are "", so this branch is skipped.
        if (this.getUsername() == null && this.getPassword() == null && !this.isNeedTimeSync()) {
            final ResponseBean responseBean = new ResponseBean();
            responseBean.setSequence(40021);
            this.noticeUi(responseBean);
            this.setState2(TcpClient.TCPSTATUS_DISCONNECT, 419);
            return;
        }
        // Null means no context, no active network, or a network that is neither mobile nor Wi-Fi.
        // The client is then marked waiting and connected before 40001 is posted, which lets that
        // code pass notifyCode's gate.
        final String localIp = this.getLocalIp();
        if (localIp == null) {
            Log.e("TCPClient", "Local IP null.");
            this.setWaiting(true, 425);
            this.setConnected(true);
            this.notifyCode(40001);
            return;
        }
        this.setLocalIp(localIp);
        // Recreated on every call from the current context.
        this.infoStore = new SharePreferenceUtil(this.context, "owon_info");
        if (!this.isLoginRequired()) {
            if (this.infoStore == null) {
                Log.e("TCPClient", "m_Util null.");
                this.notifyCode(40999);
                return;
            }
            // getLocalIp returns an empty string on a mobile network; in that case the host comes
            // from the stored TCP server address and UDP search is switched off.
            if (localIp.equals("")) {
                this.setHost(this.infoStore.getTcpServerIp());
                this.setUdpSearch(false);
                this.setWifiConnected(false);
            }
            else {
                final WifiInfo connectionInfo = ((WifiManager) this.context.getSystemService(Context.WIFI_SERVICE)).getConnectionInfo();
                if (connectionInfo == null) {
                    Log.e("TCPClient", "WifiInfo null.");
                    this.notifyCode(40999);
                    return;
                }
                this.setWifiConnected(true);
            }
        }
        // A successful search rewrites host, and possibly mac, from the UDP replies. On failure
        // without loginRequired, the stored TCP server address is used and udpSearch is turned off
        // for later calls; with loginRequired the attempt ends with 40006.
        if (this.udpSearch) {
            Log.v("TCPClient", "udp udp");
            if (!this.searchUdp()) {
                if (this.isLoginRequired()) {
                    Log.e("TCPClient", "UDP no find x3.");
                    this.notifyCode(40006);
                    return;
                }
                this.setHost(this.infoStore.getTcpServerIp());
                this.setUdpSearch(false);
            }
        }
        // Only null stops here; an empty host, such as one left by resetConfig, still goes on to
        // connectChannel.
        if (this.getHost() == null) {
            Log.e("TCPClient", "Para none Error.");
            this.notifyCode(40003);
            return;
        }
        Log.e("TCPClient", "connect connect connect connect connect connect");
        this.connectChannel();
    }

    /**
     * Always replaces the shared SendThread with one bound to this instance; the constructor calls
     * it, so the most recently created client owns it.
     */
    public void initUdpManager() {
        TcpClient.udpManager = new SendThread(this);
    }

    /**
     * Handles a frame that onMessage took to be a login reply and returns 1 only when parseLogin
     * succeeds, otherwise 0. On success the state becomes CONNECTED, pendingMessage is written and
     * the message is also dispatched. With login required, a failed reply closes the session and
     * is still dispatched.
     */
    public int handleResponse(final String s) {
        int result = 0;
        try {
            Log.e("TCPClient", "cutSocketData:" + s);
            if (s == null) {
                return result;
            }
            final JSONObject jsonObject = new JSONObject(StringCodec.decode(s));
            if (this.parseLogin(jsonObject)) {
                result = 1;
                this.setState2(TcpClient.TCPSTATUS_CONNECTED, 894);
                if (this.pendingMessage != null && !this.pendingMessage.equals("")) {
                    this.socketSession.send(this.pendingMessage);
                }
            }
            else if (!this.loginRequired) {
                // Matched without case; this posts 40014 and returns 0 while leaving the session
                // open.
                if (jsonObject.getString("description").equalsIgnoreCase("login failed")) {
                    this.notifyCode(40014);
                    return 0;
                }
                // In local-only mode 40005 is not posted, but the session is still closed.
                if (!this.isLocalOnly()) {
                    this.notifyCode(40005);
                }
                this.handleError(975);
                return 0;
            }
            else {
                this.handleError(979);
            }
            this.dispatchMessage(s);
        }
        catch (Exception ex) {
            ex.printStackTrace();
            this.handleError(987);
        }
        return result;
    }

    /**
     * A case-sensitive substring test on description; a missing description or a parse error gives
     * false.
     */
    public boolean hasDisconnectError(final JSONObject jsonObject) {
        boolean disconnected = false;
        try {
            if (!jsonObject.isNull("description") && jsonObject.getString("description") != null && jsonObject.getString("description").indexOf("x3 is disconnect") >= 0) {
                disconnected = true;
            }
        }
        catch (JSONException ex) {
            ex.printStackTrace();
        }
        return disconnected;
    }

    /**
     * Any state other than CONNECTED becomes DISCONNECT, and CONNECTED is left unchanged;
     * handleError calls this after closing the session.
     */
    public void resetState() {
        Log.e("TCPClient", "resetState");
        if (this.getState3(1679) != TcpClient.TCPSTATUS_CONNECTED) {
            Log.e("TCPClient", "resetState:to default");
            this.setState2(TcpClient.TCPSTATUS_DISCONNECT, 1681);
        }
    }

    /**
     * Routes by code range: 40001 to 40999 go out as a bare integer through EventBus.postCode, and
     * everything else goes out as the whole ResponseBean through EventBus.post. Example: 40005 is
     * posted as an int, and 50048 as a bean carrying the raw message.
     */
    public void noticeUi(final ResponseBean responseBean) {
        Log.e("TCPClient", "Notice UI:" + responseBean.getSequence());
        final Intent intent = new Intent();
        intent.setAction("com.owon.message");
        intent.putExtra("message", responseBean);
        final int sequence = responseBean.getSequence();
        if (sequence >= 40001 && sequence <= 40999) {
            Log.e("TCPClient", "seq=" + responseBean.getSequence());
            EventBus.getInstance().postCode(responseBean.getSequence());
        }
        else {
            Log.e("TCPClient", "msg " + responseBean.getContent());
            EventBus.getInstance().post(responseBean);
        }
    }

    /**
     * Reconnects: any current session is closed and released, and connect() then runs immediately
     * on the calling thread. handleError is the path that closes without reconnecting.
     */
    public void disconnect() {
        if (this.socketSession != null) {
            this.socketSession.close();
            this.socketSession.release();
            this.socketSession = null;
        }
        this.connect();
    }

    /**
     * Caches the local IP in the static field and passes it, with the fixed string 11555, to
     * buildUdpSearch. Returns an empty string when there is no local IP or the builder throws, and
     * sendUdpBroadcast treats that as nothing to send.
     */
    public String buildSearchRequest() {
        final String localIp = this.getLocalIp();
        String searchRequest = "";
        if (localIp == null) {
            return searchRequest;
        }
        this.setLocalIp(localIp);
        try {
            searchRequest = this.messageBuilder.buildUdpSearch(localIp, "11555");
        }
        catch (JSONException ex) {
            ex.printStackTrace();
        }
        return searchRequest;
    }

    public boolean updateDeviceAddress() {
        boolean found = false;
        for (Map.Entry<String, ResponseBean> entry : (Set<Map.Entry<String, ResponseBean>>) TcpClient.responses.entrySet()) {
            Map.Entry<String, ResponseBean> matched = null;
            final ResponseBean responseBean = entry.getValue();
            if (responseBean == null) {
                continue;
            }
            try {
                // A JSONException while decoding skips just that reply, and a reply with no MAC is
                // ignored.
                final UDPServerBean udpServerBean = JsonUtils.fromJson(this.messageBuilder.decodeUdpResponse(responseBean.getContent()), UDPServerBean.class);
                final String mac = udpServerBean.getMac();
                if (mac != null) {
                    if (this.isLocalOnly()) {
                        if (mac.equals(this.getDeviceMac())) {
                            this.setMac(mac);
                            this.setHost(responseBean.getFrom());
                            matched = entry;
                        }
                    }
                    else if ((this.getMac2() != null && !this.getMac2().equals("")) || this.getHost() == null || !this.getHost().equals("192.168.1.1")) {
                        if (mac.equalsIgnoreCase(this.getMac2())) {
                            this.setHost(responseBean.getFrom());
                            matched = entry;
                        }
                    }
                    else {
                        this.setMac(mac);
                        this.setHost(responseBean.getFrom());
                        matched = entry;
                    }
                    if (matched != null) {
                        found = true;
                        break;
                    }
                }
            }
            catch (JSONException ex) {
                ex.printStackTrace();
            }
        }
        return found;
    }
    /**
     * Collects each distinct replying MAC that occurs inside macs. If there is at least one, it
     * posts them comma-joined under code 1359 and returns true. Containment is a substring test,
     * so macs can be any joined list. Example: macs "AA,BB" and replies from AA, AA and CC give
     * the content "AA".
     */
    public boolean matchMacs(String macs) {
        boolean found = false;
        String macFind = "";
        for (Map.Entry<String, ResponseBean> entry : (Set<Map.Entry<String, ResponseBean>>) TcpClient.responses.entrySet()) {
            final ResponseBean responseBean = entry.getValue();
            if (responseBean == null) {
                continue;
            }
            try {
                final UDPServerBean udpServerBean = JsonUtils.fromJson(this.messageBuilder.decodeUdpResponse(responseBean.getContent()), UDPServerBean.class);
                final String mac = udpServerBean.getMac();
                if (mac != null) {
                    if (macs.contains(mac)) {
                        if (!macFind.contains(mac)) {
                            if (macFind.equals(""))
                                macFind += mac;
                            else
                                macFind += "," + mac;
                        }
                    }
                    Log.e("TCPClient", "mac=" + mac);
                }
            }
            catch (JSONException ex) {
                ex.printStackTrace();
            }
        }
        if (!macFind.equals("")) {
            ResponseBean responseBean = new ResponseBean();
            responseBean.setContent(macFind);
            responseBean.setSequence(1359);
            noticeUi(responseBean);
            found = true;
        }
        return found;
    }
    /**
     * Builds a UDPBean list from the collected replies, keeping only replies whose version
     * contains X1_ or x1_, with one entry per MAC. A reply with no version is skipped. Each bean
     * carries result true, sequence 1359 and the sender address as its IP.
     */
    public List parseUdpDevices() {
        List udpList = new ArrayList();
        for (Map.Entry<String, ResponseBean> entry : (Set<Map.Entry<String, ResponseBean>>) TcpClient.responses.entrySet()) {
            final ResponseBean responseBean = entry.getValue();
            if (responseBean == null) {
                continue;
            }
            try {
                final UDPServerBean udpServerBean = JsonUtils.fromJson(this.messageBuilder.decodeUdpResponse(responseBean.getContent()), UDPServerBean.class);
                String version = udpServerBean.getVersion();
                if (version == null) {
                    continue;
                }
                boolean find = false;
                // The first reply seen for a MAC wins, and later replies with the same MAC are
                // skipped.
                for (int i = 0;i < udpList.size(); i++) {
                    if (((UDPBean)udpList.get(i)).getMac().equals(udpServerBean.getMac())) {
                        find = true;
                    }
                }
                if (!find) {
                    if (version.contains("X1_") || version.contains("x1_")) {
                        UDPBean udpBean = new UDPBean();
                        udpBean.setResult(true);
                        udpBean.setSequence(1359);
                        udpBean.setDescription("Find X1 Success");
                        udpBean.setIp(responseBean.getFrom());
                        udpBean.setCurrentNetMode(udpServerBean.getCurrentNetMode());
                        udpBean.setMac(udpServerBean.getMac());
                        udpBean.setName(udpServerBean.getName());
                        udpBean.setVersion(udpServerBean.getVersion());
                        udpList.add(udpBean);
                    }
                }
            }
            catch (JSONException ex) {
                ex.printStackTrace();
            }
        }
        return udpList;
    }
    /**
     * Starts a new UdpServer and registers it with the shared SendThread. It then broadcasts,
     * waits 1000 ms and checks the replies with updateDeviceAddress, for up to 30 rounds in
     * local-only mode and 3 otherwise, so the caller blocks for about 30 or 3 seconds at most.
     * Replies accumulate across rounds because responses is not cleared here, and caught
     * exceptions count as not found.
     */
    public boolean searchUdp() {
        boolean searchSuccess = false;
        try {
            final UdpServer udpServer = new UdpServer(this.context);
            udpServer.start3();
            this.setUdpListener(udpServer);
            int i;
            if (this.isLocalOnly()) {
                i = 0;
                while (i < 30) {
                    this.sendUdpBroadcast(udpServer);
                    Thread.sleep(1000L);
                    if (this.updateDeviceAddress()) {
                        searchSuccess = true;
                        break;
                    }
                    ++i;
                }
            }
            else {
                for (i = 0; i < 3; ++i) {
                    Log.v("TCPClient", "udp udp " + i);
                    this.sendUdpBroadcast(udpServer);
                    Thread.sleep(1000L);
                    if (this.updateDeviceAddress()) {
                        searchSuccess = true;
                        break;
                    }
                }
            }
            udpServer.stop();
        }
        catch (SocketException ex) {
            ex.printStackTrace();
        }
        catch (InterruptedException ex2) {
            ex2.printStackTrace();
        }
        catch (IOException ex3) {
            ex3.printStackTrace();
        }
        return searchSuccess;
    }

    /**
     * Works like searchUdp, but the caller chooses the rounds and the delay in milliseconds, and
     * success means matchMacs found at least one wanted MAC. Example: times 5 and delaytime 2000
     * block for about 10 seconds at most; with times 0 nothing is sent and false is returned.
     */
    public boolean searchUdpUntilMatch(int times, int delaytime, String macsConfig ) {
        boolean searchSuccess = false;
        try {
            final UdpServer udpServer = new UdpServer(this.context);
            udpServer.start3();
            this.setUdpListener(udpServer);
            for (int i = 0; i < times; ++i) {
                Log.v("TCPClient", "udp udp " + i);
                this.sendUdpBroadcast(udpServer);
                Thread.sleep(delaytime);
                if (this.matchMacs(macsConfig)) {
                    searchSuccess = true;
                    break;
                }
            }
            udpServer.stop();
        }
        catch (SocketException ex) {
            ex.printStackTrace();
        }
        catch (InterruptedException ex2) {
            ex2.printStackTrace();
        }
        catch (IOException ex3) {
            ex3.printStackTrace();
        }
        return searchSuccess;
    }

    /**
     * Runs every round without stopping early and merges each round's parseUdpDevices result into
     * one list by MAC. Because responses keeps accumulating, later rounds mostly repeat earlier
     * devices, and only new MACs are appended. While the list is still empty, the next round's
     * list is taken whole. On an interruption or IO error, whatever has been gathered so far is
     * returned.
     */
    public List searchUdpDevices(int times, int delaytime) {
        List udpList = new ArrayList();
        try {
            final UdpServer udpServer = new UdpServer(this.context);
            udpServer.start3();
            this.setUdpListener(udpServer);
            for (int i = 0; i < times; ++i) {
                Log.v("TCPClient", "udp udp " + i);
                this.sendUdpBroadcast(udpServer);
                Thread.sleep(delaytime);
                List deviceList1 = this.parseUdpDevices();
                if (udpList.size() == 0)
                    udpList = deviceList1;
                else {
                    for (int j = 0; j < deviceList1.size(); j++) {
                        boolean contain = false;
                        int index = 65535;
                        for (int k = 0; k < udpList.size(); k++) {
                            if (((UDPBean) udpList.get(k)).getMac().equals(((UDPBean) deviceList1.get(j)).getMac())) {
                                contain = true;
                                index = k;
                            }
                        }
                        if (!contain)
                            udpList.add((UDPBean)deviceList1.get(j));
                    }
                }
            }
            udpServer.stop();
        }
        catch (InterruptedException ex2) {
            ex2.printStackTrace();
        }
        catch (IOException ex3) {
            ex3.printStackTrace();
        }
        return udpList;
    }



    /**
     * Writes one heartbeat if the session is active and does nothing otherwise, and returns true
     * on every path. The cloud form carries the session and the MAC, and the local form only the
     * session. HeartbeatHandler calls this after 60 seconds without reads or writes.
     */
    public boolean sendHeartbeat() {
        if (this.isCloud()) {
            Log.e("TCPClient", "CLOUD CLOUD CLOUD CLOUD");
            try {
                String message = this.messageBuilder.buildCloudHeartbeat(this.getSession(), this.getMac2());
                if (this.socketSession != null && this.socketSession.isActive()) {
                    Log.e("TCPClient", "Send message=" + message);
                    this.socketSession.send(message);
                }
            }
            catch (JSONException ex) {
                ex.printStackTrace();
            }
        }
        else {
            Log.e("TCPClient", "LOCAL LOCAL LOCAL LOCAL");
            try {
                String message = this.messageBuilder.buildHeartbeat(this.getSession());
                if (this.socketSession != null && this.socketSession.isActive()) {
                    Log.e("TCPClient", "Send message=" + message);
                    this.socketSession.send(message);
                }
            }
            catch (Exception ex) {
                ex.printStackTrace();
                Log.e("TCPClient", "Send Heart : Exception:" + ex.getMessage());
                this.disconnect();
            }
        }
        return true;
    }

    /**
     * Writes the login, or retries every second through handler message 1000 until the session is
     * active. The request object gets sequence 1017, one of the numbers onMessage routes to
     * handleResponse, and it is not added to requests. Non-empty username and password are used as
     * given, with the password passed through RegexUtil.encodePassword for cloud login. If either
     * is empty, the stored credentials go out in the local format, even in cloud mode. A null
     * username or password throws inside the try and is only logged, with no retry.
     */
    public void sendLogin() {
        try {
            (this.request = new RequestBean()).setSequence(1017);
            String message;
            if (!this.getUsername().equals("") && !this.getPassword().equals("")) {
                if (this.isCloud()) {
                    message = this.messageBuilder.buildCloudLogin(this.getUsername(), RegexUtil.encodePassword(this.getPassword()));
                }
                else {
                    message = this.messageBuilder.buildLogin(this.getUsername(), this.getPassword());
                }
            }
            else {
                message = this.messageBuilder.buildLogin(this.infoStore.getUsername(), this.infoStore.getPassword());
            }
            if (this.socketSession != null && this.socketSession.isActive()) {
                Log.e("TCPClient", "Send login message");
                this.socketSession.send(message);
            }
            else {
                Log.e("TCPClient", "Send login failed");
                this.handler.sendEmptyMessageDelayed(1000, 1000L);
            }
        }
        catch (Exception ex) {
            Log.e("TCPClient", "Send login failed " + ex.toString());
            ex.printStackTrace();
        }
    }

    /**
     * Unlike sendRequest, nothing is kept for later: with no active session the request is
     * dropped, 40004 is posted and a reconnect starts.
     */
    public void sendBean(final RequestBean requestBean) {
        if (this.socketSession != null && this.socketSession.isActive()) {
            this.socketSession.send(requestBean.getRequest());
        }
        else {
            this.notifyCode(40004);
            this.disconnect();
        }
    }

    /**
     * Builds a fresh request on each call, records it as a UDP request and sends it from a new
     * thread. That thread reads request through getRequestOf when it runs, not when it is created.
     * Nothing is sent when there is no local IP.
     */
    public void sendUdpBroadcast(final UdpServer udpServer) {
        this.request = new RequestBean();
        final String searchRequest = this.buildSearchRequest();
        if (searchRequest != null && !searchRequest.equals("")) {
            this.request.setRequest(searchRequest);
            this.request.setUDP(true);
            addRequest(this.request);
            new Thread() {
                @Override
                public void run() {
                    super.run();
                    udpServer.sendRequest(TcpClient.getRequestOf(TcpClient.this));
                }
            }.start();
        }
    }

    /**
     * Clears pendingMessage when the written data equals it, whatever the success flag says.
     */
    @Override
    public void onResult(final Object data, final boolean success) {
        Log.e("TCPClient", "data == Send message " + success);
        if (data.equals(this.pendingMessage)) {
            Log.e("TCPClient", "data == Send cache message " + success);
            this.pendingMessage = null;
        }
    }

    // Returns false when the message is a heartbeat or time reply.
    public boolean isHeartbeatOk(final JSONObject jsonObject) {
        // A missing description or a parse error counts as an ordinary message and returns true.
        boolean result = true;
        try {
            if (!jsonObject.isNull("description")) {
                final String string = jsonObject.getString("description");
                // Both are substring tests; the time phrase is matched with exactly the spelling
                // written here.
                if ((string == null || string.indexOf("heart success") < 0) && (string == null || string.indexOf("time get sucess") < 0)) {
                    result = true;
                }
                else {
                    result = false;
                }
            }
        }
        catch (JSONException ex) {
            ex.printStackTrace();
        }
        return result;
    }

    /**
     * Only posts 40005, subject to notifyCode's gates; the session is neither closed nor retried
     * here.
     */
    @Override
    public void onError(final Exception ex) {
        this.notifyCode(40005);
        Log.e("TCPClient", "data == connect error");
    }

    /**
     * With needTimeSync set, the time zone is sent instead of a login, using the default zone's ID
     * and its UTC offset in hours from TimeUtil.
     */
    @Override
    public void onComplete() {
        Log.e("TCPClient", "data == connect success");
        if (this.isNeedTimeSync()) {
            final TimeZone zone = TimeZone.getDefault();
            DeviceCommands.getInstance().sendSetTimeZone(TimeUtil.getUtcOffsetHours(zone.getID()), false, zone.getID());
        }
        else {
            this.sendLogin();
        }
    }

    /**
     * Same as onError: posts 40005 and leaves any reconnection to other paths.
     */
    @Override
    public void onClose() {
        this.notifyCode(40005);
        Log.e("TCPClient", "data == connect failed");
    }

    /**
     * Static, so all instances share the last value; the constructor, connect and
     * buildSearchRequest overwrite it.
     */
    public static void setLocalIp(String ip) {
        TcpClient.localIp = ip;
        Log.e("TCPClient", "setLOCIP:" + TcpClient.localIp);
    }

    /**
     * These helpers lock on the class, but the maps are ConcurrentHashMap instances, and the UDP
     * methods iterate them without taking that lock.
     */
    public static synchronized void clearRequests() {
        TcpClient.requests.clear();
    }

    public static synchronized void clearResponses() {
        TcpClient.responses.clear();
    }

    /**
     * Each entry gets its own random key, so an entry can only be found again by iterating, unless
     * the caller holds its key for removeRequest.
     */
    public static synchronized void addRequest(final RequestBean requestBean) {
        final UUID randomUuid = UUID.randomUUID();
        TcpClient.requests.put(randomUuid.toString(), requestBean);
    }

    public static synchronized void addResponse(final ResponseBean responseBean) {
        final UUID randomUuid = UUID.randomUUID();
        TcpClient.responses.put(randomUuid.toString(), responseBean);
    }

    public static synchronized void removeRequest(final String key) {
        TcpClient.requests.remove(key);
    }

    public void setLoginRequired(boolean loginRequired) {
        this.loginRequired = loginRequired;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    public void setCloud(boolean cloud) {
        this.cloud = cloud;
    }

    /**
     * Returns true unconditionally after logging; checkConnection forwards to it.
     */
    public boolean isRunnable() {
        Log.e("TCPClient", "checkRun():start");
        return true;
    }

    public void setNeedTimeSync(boolean needTimeSync) {
        this.needTimeSync = needTimeSync;
    }

    public void setConnected(boolean connected) {
        this.connected = connected;
    }

    private String ipToString(final int n) {
        return (n & 0xFF) + "." + (n >> 8 & 0xFF) + "." + (n >> 16 & 0xFF) + "." + (n >> 24 & 0xFF);
    }

    public void setUdpSearch(boolean udpSearch) {
        this.udpSearch = udpSearch;
    }

    /**
     * Clears the configuration and then closes the session without reconnecting, so the client
     * stays idle until a configure or connect call.
     */
    public void returnToLogin() {
        Log.e("TCPClient", "close2Login");
        this.resetConfig();
        this.handleError(1695);
    }

    public void setLocalOnly(boolean localOnly) {
        this.localOnly = localOnly;
    }

    /**
     * Builds a new pipeline initializer and SocketSession for the current host, connecting to
     * AppConfig.CLOUD_PORT in cloud mode and to port otherwise. Pipeline order: optional TLS,
     * 60-second all-idle detection, string encoder, frame decoder, heartbeat trigger, then the
     * message handler.
     */
    public void connectChannel() {
        channelInitializer = null;
        channelInitializer =  new ChannelInitializer() {
            protected void setupPipeline(final SocketChannel socketChannel) {
                try {
                    final ChannelPipeline pipeline = socketChannel.pipeline();
                    // TLS is added only when the host equals AppConfig.SSL_HOST, and any other
                    // host uses plain TCP.
                    if (TcpClient.getHostOf(TcpClient.this).equals(AppConfig.SSL_HOST)) {
                        final SSLContext tls = SSLContext.getInstance("TLS");
                        // Default trust managers: the server certificate is verified by the platform trust store.
                        tls.init(null, null, null);
                        // Passing the peer host and port lets the HTTPS endpoint identification
                        // set below check the server certificate against this host name during the
                        // handshake.
                        final SSLEngine sslEngine = tls.createSSLEngine(TcpClient.getHostOf(TcpClient.this), TcpClient.this.isCloud() ? AppConfig.CLOUD_PORT : TcpClient.this.port);
                        sslEngine.setUseClientMode(true);
                        final SSLParameters sslParameters = sslEngine.getSSLParameters();
                        sslParameters.setEndpointIdentificationAlgorithm("HTTPS");
                        sslEngine.setSSLParameters(sslParameters);
                        pipeline.addLast("ssl", new SslHandler(sslEngine));
                    }
                    // With only the all-idle timeout set, IdleStateHandler fires ALL_IDLE after 60
                    // seconds with neither a read nor a write, and HeartbeatHandler turns that
                    // into sendHeartbeat.
                    pipeline.addLast("idleStateHandler", new IdleStateHandler(0L, 0L, 60L, TimeUnit.SECONDS))
                            .addLast(new StringEncoder())
                            .addLast(new StringFrameDecoder())
                            .addLast(new HeartbeatHandler())
                            .addLast( new StringInboundHandler() {
                                @Override
                                protected void onMessage(final ChannelHandlerContext channelHandlerContext, final String s) {
                                    super.onMessage(channelHandlerContext, s);
                                    // Routing is by substring: a frame that contains login
                                    // together with 1017 or 1353 is treated as a login reply, and
                                    // everything else, heartbeats included, goes to
                                    // dispatchMessage.
                                    if ((s.contains("1017") || s.contains("1353")) && s.contains("login")) {
                                        TcpClient.this.handleResponse(s);
                                        return;
                                    }
                                    TcpClient.this.dispatchMessage(s);
                                }

                                @Override
                                public void channelActive(final ChannelHandlerContext channelHandlerContext) {
                                }

                                // Loss of the channel reconnects only from the CONNECTED state;
                                // before that, handleError just closes the session and does not
                                // call connect again.
                                @Override
                                public void channelInactive(final ChannelHandlerContext channelHandlerContext) {
                                    // Forwards the event to later handlers before this client
                                    // reacts.
                                    channelHandlerContext.fireChannelInactive();
                                    if (TcpClient.this.getState3(420) == TcpClient.TCPSTATUS_CONNECTED) {
                                        TcpClient.this.disconnect();
                                    }
                                    else {
                                        TcpClient.this.handleError(423);
                                    }
                                }

                                // Forwards each decoded frame to onMessage as a String.
                                @Override
                                protected void channelRead0(final ChannelHandlerContext channelHandlerContext, final Object o) {
                                    this.onMessage(channelHandlerContext, (String) o);
                                }

                                // Follows the same rule as channelInactive: a CONNECTED client
                                // reconnects, and any other client only closes the session.
                                @Override
                                public void exceptionCaught(final ChannelHandlerContext channelHandlerContext, final Throwable t) {
                                    if (TcpClient.this.getState3(406) == TcpClient.TCPSTATUS_CONNECTED) {
                                        TcpClient.this.disconnect();
                                    }
                                    else {
                                        TcpClient.this.handleError(423);
                                    }
                                }
                            });
                }
                catch (Exception ex) {
                    // Pipeline setup errors are only logged, leaving the channel with whatever
                    // handlers were added before the failure.
                    Log.e("TCPClient", "connect error " + ex.toString());
                }
            }

            @Override
            protected void initChannel(final Channel channel) {
                this.setupPipeline((SocketChannel) channel);
            }
        };
        socketSession = new SocketSession(channelInitializer, true);
        if (this.isCloud()) {
            socketSession.connect(this.host, AppConfig.CLOUD_PORT);
        }
        else {
            socketSession.connect(this.host, this.port);
        }
        socketSession.setSocketCallback(this);
        socketSession.setResultCallback(this);
    }
    /**
     * Turns idle events into heartbeats; super forwards each event to later handlers before the
     * event is examined.
     */
    class HeartbeatHandler extends ChannelInboundHandlerAdapter
    {
        @Override
        public void userEventTriggered(final ChannelHandlerContext channelHandlerContext, final Object o) throws Exception {
            super.userEventTriggered(channelHandlerContext, o);
            Log.e("TCPClient", "heartbeat event");
            if (o instanceof IdleStateEvent) {
                final IdleStateEvent idleStateEvent = (IdleStateEvent)o;
                if (idleStateEvent.state() == IdleState.ALL_IDLE) {
                    TcpClient.this.sendHeartbeat();
                }else {
                    super.userEventTriggered(channelHandlerContext, o);
                }
            }
        }
    }
    public void setWaiting(boolean waiting, int function) {
        Log.e("TCPClient", "setM_IsWait():" + waiting + "   line---" + function);
        this.waiting = waiting;
    }

    /**
     * Returns null with no context, no active network, or a network type other than mobile (0) or
     * Wi-Fi (1). A mobile network gives an empty string, and Wi-Fi gives the dotted address from
     * WifiManager; connect branches on these three outcomes.
     */
    public String getLocalIp() {
        if (this.context == null) {
            return null;
        }
        final ConnectivityManager connectivityManager = (ConnectivityManager) this.context.getSystemService(Context.CONNECTIVITY_SERVICE);
        final NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        if (activeNetworkInfo == null) {
            return null;
        }
        final int type = activeNetworkInfo.getType();
        if (type == 0) {
            return "";
        }
        if (type == 1) {
            return this.ipToString(((WifiManager) this.context.getSystemService(Context.WIFI_SERVICE)).getConnectionInfo().getIpAddress());
        }
        return null;
    }

    public void setWifiConnected(boolean wifiConnected) {
        this.wifiConnected = wifiConnected;
    }

    public String getMac2() {
        return this.mac;
    }

    public void resetActivityTime() {
        this.lastActivityTime = new Date();
    }

    public String getPassword() {
        return this.password;
    }

    public void resetConnectTime() {
        this.connectTime = new Date();
    }
    public String getSession() {
        return this.session;
    }

    public void setMac(final String mac) {
        this.mac = mac;
    }

    /**
     * Returns the state after logging it together with the caller's label.
     */
    public int getState3(int function) {
        Log.e("TCPClient", "getState():" + this.state + "   line---" + function);
        return this.state;
    }

    public void setChipType(final String chipType) {
        this.chipType = chipType;
    }

    public String getHost() {
        return this.host;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public String getDeviceMac() {
        return this.deviceMac;
    }


    public void setEnabled(final boolean enabled) {
        this.enabled = enabled;
    }

    public int getDeviceType() {
        return this.deviceType;
    }

    public void setScreenOn(final boolean screenOn) {
        this.screenOn = screenOn;
    }

    /**
     * Closes and releases any session without reconnecting, then applies resetState.
     */
    public void handleError(final int line) {
        if (socketSession != null) {
            socketSession.close();
            socketSession.release();
            socketSession = null;
        }
        this.resetState();
    }

    /**
     * Static accessors that the anonymous pipeline classes and the broadcast thread use to read
     * host and request.
     */
    static String getHostOf(final TcpClient tcpClient) {
        return tcpClient.host;
    }

    public void setSession(String session) {
        this.session = session;
    }

    static RequestBean getRequestOf(final TcpClient tcpClient) {
        return tcpClient.request;
    }

    /**
     * Logs the old value before replacing it; the integer only labels the log line.
     */
    public void setState2(int state, int function) {
        Log.e("TCPClient", "setState():" + this.state + "   line---" + function);
        this.state = state;
    }

    /**
     * A case-sensitive substring test for "permission denied" in description; a missing
     * description or a parse error gives false.
     */
    public boolean isPermissionDenied(JSONObject joData) {
        boolean permissionDenied = false;
        try {
            if (!joData.isNull("description")) {
                final String des = joData.getString("description");
                if (des != null)
                    if (des.indexOf("permission denied") >= 0)
                        permissionDenied = true;
            }
        }
        catch (JSONException ex) {
            ex.printStackTrace();
        }
        return permissionDenied;
    }

    public void setHost(String host) {
        this.host = host;
    }

    /**
     * Reads two reply shapes. Without a result field, code 100 with response.session stores that
     * session and returns true, and anything else returns false. With a result field, true means
     * success: the session is stored and deviceType, version, chiptype, versionnum, wifitype and
     * mac are read from response, with chiptype, versionnum and wifitype reset when absent. A
     * JSONException, such as a missing response object, yields false.
     */
    public boolean parseLogin(final JSONObject jsonObject) {
        boolean loginSuccess = false;
        try {
            final boolean isNull = jsonObject.isNull("result");
            String mac = "";
            if (isNull) {
                boolean sessionUpdated = false;
                if (jsonObject.optInt("code") == 100) {
                    final JSONObject loginResponse = jsonObject.getJSONObject("response");
                    final String src = loginResponse.getString("session");
                    if (src == null) {
                        return isNull;
                    }
                    Log.e("TCPClient", "Session updated");
                    this.setSession(src);
                    sessionUpdated = true;
                }
                return sessionUpdated;
            }
            loginSuccess = jsonObject.getBoolean("result");
            Log.e("TCPClient", "isLoginSuccess:" + loginSuccess);
            if (loginSuccess) {
                final JSONObject loginResponse2 = jsonObject.getJSONObject("response");
                Log.e("TCPClient", "isLoginSuccess response:");
                if (loginResponse2 == null) {
                    return loginSuccess;
                }
                final String src2 = loginResponse2.getString("session");
                if (src2 == null) {
                    return loginSuccess;
                }
                Log.e("TCPClient", "Session updated");
                this.setSession(src2);
                if (!loginResponse2.isNull("deviceType")) {
                    this.setDeviceType(loginResponse2.getInt("deviceType"));
                }
                if (!loginResponse2.isNull("version")) {
                    this.setVersion(loginResponse2.getString("version"));
                }
                if (!loginResponse2.isNull("chiptype")) {
                    this.setChipType(loginResponse2.getString("chiptype"));
                }
                else {
                    this.setChipType("");
                }
                if (!loginResponse2.isNull("versionnum")) {
                    this.setVersionNum(loginResponse2.getInt("versionnum"));
                }
                else {
                    this.setVersionNum(0);
                }
                if (!loginResponse2.isNull("wifitype")) {
                    this.setWifiType(loginResponse2.getInt("wifitype"));
                }
                else {
                    this.setWifiType(0);
                }
                if (!loginResponse2.isNull("mac")) {
                    Log.e("TCPClient", "mac00:" + "");
                    mac = loginResponse2.getString("mac");
                }
            }
            // The top-level mac is also used when result is false, and a non-empty MAC is stored
            // either way.
            if ((mac == null || mac.equals("")) && !jsonObject.isNull("mac")) {
                Log.e("TCPClient", "mac0:" + mac);
                mac = jsonObject.getString("mac");
            }
            Log.e("TCPClient", "mac1:" + mac);
            if (!mac.equals("")) {
                Log.e("TCPClient", "mac2:" + mac);
                this.setMac(mac);
            }
        }
        catch (JSONException ex) {
            ex.printStackTrace();
            loginSuccess = false;
        }
        return loginSuccess;
    }

    /**
     * Registers itself as AppConfig.client and sets defaults: the default port, DISCONNECT, an
     * empty session, local mode, screen on, and the connected and Wi-Fi flags true. The context is
     * not set yet, so getLocalIp returns null here. It also replaces the static maps and the
     * shared SendThread, which resets state shared with any earlier client.
     */
    public TcpClient() {
        AppConfig.client = this;
        this.setPort(AppConfig.DEFAULT_PORT);
        this.setState2(TcpClient.TCPSTATUS_DISCONNECT, 127);
        this.setEnabled(true);
        this.setSession("");
        this.setCloud(false);
        this.setUdpSearch(false);
        this.setWaiting(false, 132);
        // Starts true so that notifyCode can post from the beginning.
        this.setConnected(true);
        this.setLoginRequired(false);
        this.setVersionNum(0);
        this.setScreenOn(true);
        this.setWifiType(0);
        this.setWifiConnected(true);
        setLocalIp(getLocalIp());
        this.buffer = new byte[6144];
        this.messageBuilder = new CommandBuilder();
        TcpClient.requests = new ConcurrentHashMap();
        TcpClient.responses = new ConcurrentHashMap();
        this.resetConnectTime();
        this.resetActivityTime();
        this.initUdpManager();
        Log.e("TCPClient", "this.getM_State() create");
    }
    public String getUsername() {
        return this.username;
    }

    public void setUsername(String username) {
        this.username = username;
    }
    public boolean isLoginRequired() {
        return this.loginRequired;
    }

    public void setVersion(final String version) {
        this.version = version;
    }

    public boolean isCloud() {
        return this.cloud;
    }

    public void setVersionNum(final int versionNum) {
        this.versionNum = versionNum;
    }

    public boolean checkConnection() {
        return this.isRunnable();
    }

    public String getMac() {
        return this.getMac2();
    }

    public String getAccount() {
        return this.getUsername();
    }

    /**
     * Keeps the current MAC and passes connected on as setParams' flag, which marks the state
     * CONNECTED when it is true.
     */
    public void setAccount(final String username, final String password, final int loginType, final boolean connected) {
        this.setParams(username, password, this.getMac2(), connected);
    }

    public void setAutoConnect(final boolean autoConnect) {
        this.setEnabled(autoConnect);
    }

    /**
     * Stored inverted: auto-login true means loginRequired false.
     */
    public void setAutoLogin(final boolean autoLogin) {
        this.setLoginRequired(!autoLogin);
    }

    /**
     * A registration in progress is recorded through the waiting flag.
     */
    public void setRegistering(final boolean registering) {
        this.setWaiting(registering, 0);
    }
}
