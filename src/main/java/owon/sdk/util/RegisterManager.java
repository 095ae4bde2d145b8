/*
 * Drives gateway registration as a chain of numbered steps that all run on one Handler.
 * startRegister probes the server socket, and on success step 1 runs; after that, specific device
 * replies in onResponse post the next step (1 resolves the server host, 2 logs in, 3 requests the
 * cloud config, 5 queries registration, 4 saves the result and sends the time zone). Progress
 * codes, error codes and parsed reply beans reach the MessageListener through the same Handler, so
 * the listener is called on the thread that built this manager. The username, password, bssid,
 * step and bean fields are shared by the worker threads, the reply callback and the handler.
 */
package owon.sdk.util;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketAddress;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.Map;
import java.util.TimeZone;

import app.gateway.AppConfig;
import app.command.CommandBuilder;
import app.net.DeviceCommands;
import app.text.TimeUtil;
import owon.sdk.entity.BaseBean;
import owon.sdk.entity.LoginBean;
import owon.sdk.entity.NetworkQueryRegisterDeviceInfoBean;
import owon.sdk.entity.ResponseBean;
import owon.sdk.entity.z_GetTimezoneFormSegX3Bean;
import owon.sdk.entity.z_PhoneQueryRegisterFormServerBean;

/**
 * 设备关联并注册流程
 */
public class RegisterManager implements LoginEventListener, ConnectCallback {

    /**
     * Persistent store named "owon_info": registration is reset to false on construction and set
     * to true only in finishSetup.
     */
    private SharePreferenceUtil settings;
    /**
     * Set by startRegister, read by loginCloud, overwritten from a successful 1306 reply, then
     * saved by finishSetup.
     */
    private String username;
    private String password;

    /**
     * When null, every posted message is dropped, because handleMessage returns first thing.
     */
    private MessageListener listener;
    /**
     * Last step number posted; written from the socket thread and from reply callbacks, and read
     * by nothing shown here.
     */
    private int step = 0;

    /**
     * A Handler built with no Looper argument binds to the constructing thread's Looper, so
     * everything below runs there, one message at a time in posting order.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(final Message msg) {
            // Messages posted while no listener is set are lost, including step numbers, so the
            // flow stalls.
            if (listener == null) {
                return;
            }
            // Error codes in 40001–40999 and progress codes 301–305 go to the listener with no
            // payload and never trigger a step.
            if (msg.what >= 40001 && msg.what <= 40999) {
                listener.getMessage(msg.what, null);
                return;
            }
            if (msg.what >= 301 && msg.what <= 305) {
                listener.getMessage(msg.what, null);
                return;
            }

            // Only step numbers and reply codes reach this point.
            Log.e("WPSRegisterManager", "mstep=" + msg.what);

            // 1–5 run registration steps; the remaining cases hand the listener the bean that
            // onResponse stored just before posting that code.
            switch (msg.what) {
                case 1:
                    resolveHost();
                    break;
                case 2:
                    loginCloud();
                    break;
                case 3:
                    requestCloudConnect();
                    break;
                case 4:
                    finishSetup();
                    break;
                case 5:
                    finishRegister();
                    break;
                case 1017:
                    listener.getMessage(1017, loginBean);
                    break;
                case 399:
                    listener.getMessage(399, deviceInfoBean);
                    break;
                case 1301:
                    listener.getMessage(1301, baseBean);
                    break;
                case 1023:
                    listener.getMessage(1023, timezoneBean);
                    break;
                case 1308:
                    listener.getMessage(1308, phoneQueryBean);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Holds the application context rather than the caller's, so this long-lived manager does not
     * keep an Activity alive.
     */
    private Context context;

    /**
     * 设备注册
     *
     * @param context  上下文
     * @param listener 消息监听器
     */
    public RegisterManager(Context context, MessageListener listener) {
        this.context = context.getApplicationContext();
        settings = new SharePreferenceUtil(this.context, "owon_info");
        // Each new manager clears the registered flag until a run reaches finishSetup.
        settings.setRegistered(false);
        // Registers with the EventBus singleton; onResponse and onFailure are the
        // LoginEventListener callbacks this class implements.
        EventBus.getInstance().register(this);
        jsonParser = new CommandBuilder();
        this.listener = listener;
    }

    /**
     * Empty: connect results reported through ConnectCallback have no effect on registration.
     */
    @Override
    public void connect(boolean success, int step) {
    }

    /**
     * 测试与服务器的连接，成功后开始注册流程
     */
    public void testConnection() {
        // Posts progress 301 first, then probes the server on a worker thread, since a blocking
        // connect cannot run on the handler's thread.
        sendMessage(301);

        new Thread(new Runnable() {
            // 利用Socket 测试
            @Override
            public void run() {
                Socket socket = null;
                try {
                    socket = new Socket();
                    // Name lookup happens here too, so an unresolvable host lands in the
                    // UnknownHostException branch below.
                    InetAddress address = InetAddress.getByName(AppConfig.serverHost);
                    SocketAddress socketAddress = new InetSocketAddress(address, AppConfig.serverPort);
                    // Waits at most 3000 ms; reaching the server is the only test, and the socket
                    // is closed in finally without sending anything.
                    socket.connect(socketAddress, 3000);
                    // Step 1 leads to resolveHost on the handler thread.
                    step = 1;
                    handler.sendEmptyMessage(step);
                } catch (final SocketTimeoutException e) {
                    e.printStackTrace();
                    handler.sendEmptyMessage(40007);
                } catch (final UnknownHostException e) {
                    e.printStackTrace();
                    handler.sendEmptyMessage(40007);
                } catch (final IOException e) {
                    e.printStackTrace();
                    handler.sendEmptyMessage(40007);
                } finally {
                    if (socket != null) {
                        try {
                            socket.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

        }).start();
    }

    /**
     * 发送消息
     *
     * @param msg 消息编号
     */
    public void sendMessage(int msg) {
        // Codes 1–5 re-run a step when posted; other codes only reach the listener.
        handler.sendEmptyMessage(msg);
    }

    /**
     * 开始注册
     *
     * @param username 用户名
     * @param password 密码
     */
    public void startRegister(String username, String password) {
        // Marks the shared client as registering; finishSetup clears the flag.
        AppConfig.client.setRegistering(true);

        testConnection();

        // Stored after the probe thread starts, but only loginCloud and finishSetup read them, and
        // those run after later replies.
        this.username = username;
        this.password = password;
    }

    /**
     * 设置消息监听器
     *
     * @param l 消息监听器
     */
    public void setListener(MessageListener l) {
        // May be called after construction; messages handled while it is null are discarded.
        listener = l;
    }

    /**
     * BSSID of the Wi-Fi the phone is on when the login reply arrives; null when no connection
     * info is available.
     */
    private String bssid;

    /**
     * Prepares the shared client to reconnect and log in by itself with the given session token,
     * then starts its connection.
     */
    public void applyCredentials(final String sessionToken) {
        AppConfig.client.setAutoConnect(true);
        AppConfig.client.setAutoLogin(true);
        AppConfig.client.setSession(sessionToken);

        // Uses stored credentials unless both are empty; if only one is empty, the stored pair is
        // still used as is.
        if (settings.getUsername().equals("") && settings.getPassword().equals("")) {
            AppConfig.client.setAccount("acme", "123456", settings.getLoginType(), false);
        } else {
            AppConfig.client.setAccount(settings.getUsername(), settings.getPassword(), settings.getLoginType(), false);
        }

        AppConfig.client.connect();

    }

    /**
     * 解析服务器地址并发送给设备
     */
    public void resolveHost() {
        // Posts progress 303, then resolves the host on a worker thread before sending the server
        // address to the device.
        sendMessage(303);

        new Thread() {
            public void run() {

                try {
                    // The device receives both the hostname and the resolved numeric address, plus
                    // the plain and secure ports as strings.
                    InetAddress address = InetAddress.getByName(AppConfig.serverHost);
                    String ip = address.getHostAddress();
                    DeviceCommands.getInstance().setServerAddress(AppConfig.serverHost, ip, String.valueOf(AppConfig.serverPort), String.valueOf(AppConfig.serverSecurePort));
                } catch (UnknownHostException e) {
                    e.printStackTrace();
                    // On a failed lookup the device still gets the hostname and ports, with an
                    // empty IP field.
                    DeviceCommands.getInstance().setServerAddress(AppConfig.serverHost, "", String.valueOf(AppConfig.serverPort), String.valueOf(AppConfig.serverSecurePort));
                }

            }
        }.start();
    }

    /**
     * 登录设备，获取Session
     */
    public void loginCloud() {
        // Reuses progress code 303, the same one resolveHost posts.
        sendMessage(303);
        // The reply arrives in onResponse; a successful 1017 reply stores the session details and
        // captures the BSSID.
        DeviceCommands.getInstance().login(username, password, "acme20181107");
    }

    /**
     * Empty: failures arriving through LoginEventListener neither advance nor end the flow.
     */
    @Override
    public void onFailure(int step) {
    }

    /**
     * 请求配置云端服务器地址
     */
    public void requestCloudConnect() {
        // Its reply (1301) is parsed in onResponse and passed to the listener as a BaseBean.
        sendMessage(304);
        DeviceCommands.getInstance().requestCloudConfig(2);
    }

    /**
     * The null initializer runs before the constructor body, which then assigns the real parser.
     */
    private CommandBuilder jsonParser = null;

    /**
     * 保存注册结果并设置设备时区
     */
    public void finishSetup() {
        // Reached as step 4, after a successful 1306 reply has replaced username and password with
        // the device's values.
        AppConfig.client.setRegistering(false);
        settings.setRegistered(true);
        settings.setUsername(username);
        settings.setPassword(password);

        // Fixed login type 3 is what applyCredentials later reads back through getLoginType.
        settings.setLoginType(3);
        // bssid is the one captured at the login reply; it stays null if that reply never
        // succeeded.
        settings.setBssid(bssid);
        settings.setMac(AppConfig.client.getMac());

        // Saves the same username, password and MAC again through saveAccount.
        settings.saveAccount(username, password, AppConfig.client.getMac());

        // Sends the phone's default zone ID and its UTC offset in hours, as computed by TimeUtil
        // from that ID.
        TimeZone tz = TimeZone.getDefault();
        DeviceCommands.getInstance().sendSetTimeZone(TimeUtil.getUtcOffsetHours(tz.getID()), false, tz.getID());
    }

    /**
     * 查询设备的注册信息
     */
    public void finishRegister() {
        // Step 5, also reached when a 1305 reply reports the gateway as already registered; its
        // reply (1306) leads to step 4.
        sendMessage(305);
        DeviceCommands.getInstance().queryRegisterDevice();
    }

    /**
     * Every bean below is written in onResponse before its code is posted, so the handler reads
     * that reply or a newer one.
     */
    private LoginBean loginBean;

    private NetworkQueryRegisterDeviceInfoBean deviceInfoBean;
    private BaseBean baseBean;
    private z_GetTimezoneFormSegX3Bean timezoneBean;
    private z_PhoneQueryRegisterFormServerBean phoneQueryBean;

    /**
     * Routes device replies by sequence number; parsing or cast errors are caught and printed, so
     * a bad reply posts nothing.
     */
    @Override
    public void onResponse(ResponseBean packet) {
        try {
            int commandId = packet.getSequence();
            // Replies with zero or negative sequence numbers are ignored.
            if (commandId <= 0) {
                return;
            }
            String content = packet.getContent();
            Map map = jsonParser.parseMessage(content);
            // Sequence numbers pair replies with requests: 1303 (server address set) leads to step
            // 2, 1305 to step 3 or 5 or an error, and 1306 to step 4.
            switch (commandId) {
                //登录
                case 1017:
                    loginBean = JsonUtils.fromMap(map, LoginBean.class);
                    // A failed login posts nothing, so neither the listener nor the flow hears of
                    // it.
                    if (loginBean.isResult()) {

                        // Turns off the client's auto-reconnect and auto-login while the device
                        // session is in use; applyCredentials turns them back on.
                        AppConfig.client.setAutoConnect(false);
                        AppConfig.client.setAutoLogin(false);
                        settings.setGatewayUser("acme");
                        settings.setGatewayPassword("123456");
                        settings.setSession(loginBean.getSession());
                        settings.setDeviceType(loginBean.getDeviceType());
                        settings.setVersion(loginBean.getVersion());
                        settings.setMac(loginBean.getMac());
                        settings.setArea(loginBean.getArea());
                        settings.setTimezone(loginBean.getTimezone());
                        settings.setDst(loginBean.isDst());
                        // Posted before the WifiHelper call, so the listener can get 1017 before
                        // bssid is set.
                        handler.sendEmptyMessage(commandId);
                        WifiHelper helper = new WifiHelper(context);
                        bssid = helper.getBssid();
                    }
                    break;

                case 1301:
                    // 请求云端地址结果
                    baseBean = JsonUtils.fromMap(map, BaseBean.class);
                    handler.sendEmptyMessage(1301);
                    break;

                // Only a successful reply advances; a failed one posts nothing.
                case 1303:
                    // 成功后进入登录步骤
                    if (JsonUtils.fromMap(map, BaseBean.class).isResult()) {
                        step = 2;
                        handler.sendEmptyMessage(step);
                    }
                    break;

                case 1305:
                    BaseBean result = JsonUtils.fromMap(map, BaseBean.class);
                    // Descriptions are compared ignoring case; any description other than the
                    // three known ones posts nothing.
                    if (result.isResult()) {
                        step = 3;
                        handler.sendEmptyMessage(step);
                    } else if ("username had been reg".equalsIgnoreCase(result.getDescription())) {
                        handler.sendEmptyMessage(40013);
                    } else if ("X3 had been reg".equalsIgnoreCase(result.getDescription())) {
                        step = 5;
                        handler.sendEmptyMessage(step);
                    } else if ("can not connect to cloud".equalsIgnoreCase(result.getDescription())) {
                        handler.sendEmptyMessage(40011);
                    }
                    break;

                // On success the device's stored credentials replace those given to startRegister
                // before step 4 saves them.
                case 1306:
                    // 查询设备注册信息的结果
                    deviceInfoBean = JsonUtils.fromMap(map, NetworkQueryRegisterDeviceInfoBean.class);
                    if (deviceInfoBean.isResult()) {
                        username = deviceInfoBean.getUsername();
                        password = deviceInfoBean.getPassword();
                        step = 4;
                        handler.sendEmptyMessage(step);
                        // Posted after step 4 on the same looper, so finishSetup has run before
                        // the listener sees 399.
                        handler.sendEmptyMessage(399);
                    } else {
                        // 40999 lies in the error range, so the listener gets it with no bean.
                        handler.sendEmptyMessage(40999);
                    }
                    break;
                // Only a successful reply reaches the listener; a failed one is dropped.
                case 1308:
                    phoneQueryBean = JsonUtils.fromMap(map, z_PhoneQueryRegisterFormServerBean.class);
                    if (phoneQueryBean.isResult()) {
                        handler.sendEmptyMessage(1308);
                    }
                    break;

                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
