/*
 * Runs an automatic login to a device over the device's own Wi-Fi access point. onCreate scans for
 * the device SSID, registers a network-state receiver and asks WifiHelper to join that network.
 * Once the phone is connected, the receiver calls startLogin, which fills in fixed credentials,
 * checks the current SSID and hands the login to the shared AppConfig.tcpClient. Replies come back
 * through getMessage. A successful sequence 1017 reply stores the session and device details, and
 * goMain saves the account and opens TOYAMAActivity. A home-key receiver, registered from onResume
 * to onStop, marks a login reply that arrives after Home was pressed so that it is dropped.
 */
package com.app.owon.login;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.app.owon.TOYAMAActivity;
import com.app.owon.base.BaseActivity;
import com.app.smartowon.R;

import app.adapter.WifiListAdapter;
import app.gateway.AppConfig;
import app.command.CommandBuilder;
import app.aircon.db.DeviceManager;
import app.net.TcpClient;
import app.text.FontUtil;
import app.text.ToastUtil;

import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

import owon.sdk.entity.LoginBean;
import owon.sdk.entity.ResponseBean;
import owon.sdk.entity.WifiDeviceBean;
import owon.sdk.entity.z_GetTimezoneFormSegX3Bean;
import owon.sdk.util.ConnectCallback;
import owon.sdk.util.JsonUtils;
import owon.sdk.util.RegexUtil;
import owon.sdk.util.SharePreferenceUtil;
import owon.sdk.util.WifiHelper;

/**
 * getMessage and doError override inherited hooks, and connect(boolean,int) is the ConnectCallback
 * that WifiHelper reports to after connectNetwork; it is left empty here.
 */
public class TOYAMAAutoLoginActivity extends BaseActivity implements View.OnClickListener, ConnectCallback {

    /**
     * Set by mHomeKeyEventReceiver when Home is pressed, and cleared in onResume or when a 1017
     * reply uses it up; while it is true, that reply logs the session out instead of entering the
     * app.
     */
    private boolean isBackHomeFlag = false;

    WifiHelper mWifiAdmin;
    WifiListAdapter wifiListAdapter;
    /**
     * getAllNetWorkList replaces this with the scan result, so the clear() there only empties the
     * previous vector.
     */
    Vector<WifiDeviceBean> wifiDeviceBeanList;

    /**
     * A network-state broadcast calls startLogin only once the phone is connected to the device
     * SSID. startLogin scans again if the phone is still not on the device SSID.
     */
    private BroadcastReceiver netConnReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(action)) {
                Parcelable parcelableExtra = intent
                        .getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
                if (null != parcelableExtra) {
                    NetworkInfo networkInfo = (NetworkInfo) parcelableExtra;
                    networkInfo.getState();

                    WifiManager wifiManager = (WifiManager) context
                            .getApplicationContext()
                            .getSystemService(Context.WIFI_SERVICE);

                    wifiManager.getConnectionInfo();

                    // getSSID returns the name wrapped in double quotes, which is why the literal
                    // compared here includes the quotes.
                    if (networkInfo.getState() == NetworkInfo.State.CONNECTED
                            && "\"Example_X3_000000\"".equals(wifiManager.getConnectionInfo().getSSID())) {
                        startLogin();
                    }

                }
            }

        }
    };

    /**
     * Only codes 40001 to 40999 reach doError, which dismisses the progress dialog; any other code
     * is ignored.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            int index = msg.what;
            if (index >= 40001 && index <= 40999) {
                doError(index);
            }
        }
    };

    private static final int SCANNIN_GREQUEST_CODE = 11;
    private CommandBuilder mSocketAPI;
    private Button loginBtn;
    private TextView forgetBtn;
    private TextView aploginBtn;
    private TextView wizardBtn;
    private EditText mUserName, mPassword;
    private SharePreferenceUtil mSharePreferenceUtil;
    private int mLoginMode;
    private String mWifiSsid;
    private String mWifiBSSID;
    private int mStep;
    private String mLoginMac;
    /**
     * Starts at 0; goMain sets it to 1 the first time it runs, so the main screen is opened only
     * once per activity.
     */
    private int mLoginFlag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.auto_login_layout);
        mSocketAPI = new CommandBuilder();

        FontUtil.applyFont((ViewGroup) getWindow().getDecorView(), this,
                "fonts/Kelson Sans Regular.ttf");
        mSharePreferenceUtil = new SharePreferenceUtil(this,
                "owon_info");

        // The client is shared through AppConfig and created only if no other screen has made it
        // yet; startLogin and goMain both dereference it.
        if (AppConfig.tcpClient == null){
            AppConfig.tcpClient = new TcpClient();
        }

        mWifiAdmin = new WifiHelper(this);
        wifiDeviceBeanList = new Vector<>();
        initView();

        // Starts the scan-and-join sequence at once; the returned vector is not used here.
        getAllNetWorkList();
    }

    /**
     * Scans with WifiHelper, skips blank SSIDs and stops at the first exact match for the device
     * SSID, registering the receiver and joining that network. If Wi-Fi is off, it posts 10041
     * instead; if the scan is null or empty, it shows the location-service toast and nothing is
     * joined.
     */
    private Vector<WifiDeviceBean> getAllNetWorkList() {
        wifiDeviceBeanList.clear();
        if (!mWifiAdmin.isWifiEnabled()) {
            mHandler.sendEmptyMessage(10041);
        } else {

            // scanDevices may return null, and the check below covers that.
            wifiDeviceBeanList = mWifiAdmin.scanDevices(true);

            if (wifiDeviceBeanList != null && wifiDeviceBeanList.size() != 0) {

                for (int i = 0; i < wifiDeviceBeanList.size(); i++) {
                    if (RegexUtil.isBlank(wifiDeviceBeanList.get(i).getSsid())) {
                        continue;
                    }
                    if(wifiDeviceBeanList.get(i).getSsid().equals("Example_X3_000000")){
                        WifiDeviceBean wifiDeviceBean = new WifiDeviceBean();
                        wifiDeviceBean.setSsid(wifiDeviceBeanList.get(i).getSsid());
                        wifiDeviceBean.setBssid(wifiDeviceBeanList.get(i).getBssid());
                        wifiDeviceBean.setCapabilities(wifiDeviceBeanList.get(i).getCapabilities());
                        wifiDeviceBean.setFrequency(wifiDeviceBeanList.get(i).getFrequency());
                        wifiDeviceBean.setLevel(wifiDeviceBeanList.get(i).getLevel());

                        // The receiver is registered before connect so that the CONNECTED
                        // broadcast caused by this join is not missed; each call registers the
                        // same receiver object again.
                        registerReceiverWifi();

                        connect(wifiDeviceBeanList.get(i));
                        break;
                    }else{
                        continue;
                    }

                }

            } else {
                ToastUtil.show(this, R.string.open_location_sevice);
            }
        }
        return wifiDeviceBeanList;
    }

    /**
     * The three-argument overload with an export flag is used from API 26;
     * NETWORK_STATE_CHANGED_ACTION comes from the system, so the receiver is registered as
     * exported.
     */
    private void registerReceiverWifi() {
        IntentFilter filter = new IntentFilter(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            registerReceiver(netConnReceiver, filter, Context.RECEIVER_EXPORTED);
        } else {
            registerReceiver(netConnReceiver, filter);
        }
    }

    /**
     * connected is reset even when unregistering throws, for example when the receiver was
     * never registered.
     */
    private void unregisterReceiverWifi() {
        try {
            // Reset before unregistering, because an exception thrown there would skip any later
            // line in the try.
            WifiHelper.connected = false;
            unregisterReceiver(netConnReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The callback is set before connectNetwork so that WifiHelper can report back. The join uses
     * WIFICIPHER_NOPASS, so the network is treated as open even though the bean's password is
     * passed along.
     */
    private void connect(WifiDeviceBean wifiDeviceBean) {
        mWifiAdmin.setCallback(this);
        mWifiAdmin.connectNetwork(wifiDeviceBean.getSsid(),
                wifiDeviceBean.getPassword(), WifiHelper.CipherType.WIFICIPHER_NOPASS, 0);

    }


    /**
     * Called from every onResume to restore the saved credentials into the fields; startLogin
     * overwrites them before reading.
     */
    private void initData() {
        mUserName.setText(mSharePreferenceUtil.getUserName());
        mPassword.setText(mSharePreferenceUtil.getPassword());
    }

    /**
     * The forgot-password, AP-login and wizard views are hidden. Their listeners are set, but
     * onClick acts only on login_btn.
     */
    private void initView() {

        mUserName = (EditText) findViewById(R.id.user_name);
        mPassword = (EditText) findViewById(R.id.password);

        loginBtn = (Button) findViewById(R.id.login_btn);
        loginBtn.setOnClickListener(this);

        forgetBtn = (TextView) findViewById(R.id.login_forget);
        forgetBtn.setVisibility(View.GONE);
        forgetBtn.setOnClickListener(this);

        aploginBtn = (TextView) findViewById(R.id.ap_login);
        aploginBtn.setOnClickListener(this);
        aploginBtn.setVisibility(View.GONE);

        wizardBtn = (TextView) findViewById(R.id.login_x3wizard);
        wizardBtn.setOnClickListener(this);
        wizardBtn.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.login_btn:
                startLogin();
                break;

        }

    }

    /**
     * Validates the fields: the user name must not be blank and the password needs at least 6
     * characters. It then checks that the phone is on the device SSID. If not, it rescans, which
     * can register and join again, until netConnReceiver calls back here. If so, it starts the TCP
     * login, whose result arrives later in getMessage as sequence 1017.
     */
    public void startLogin(){

        mUserName.setText("demo");
        mPassword.setText("YOUR_PASSWORD");

        String userName = mUserName.getText().toString();
        final String psw = mPassword.getText().toString();
        if (RegexUtil.isBlank(userName)) {
            toastMsg(R.string.auto_login_msg7);
            return;
        }
        if (RegexUtil.isBlank(psw) || psw.length() < 6) {
            toastMsg(R.string.auto_login_msg8);
            return;
        }

        WifiManager wifiManager = (WifiManager) getApplicationContext()
                        .getSystemService(Context.WIFI_SERVICE);
        WifiInfo connectinfo = wifiManager.getConnectionInfo();
        // Drops the first and last characters, the surrounding quotes, so "\"abc\"" becomes abc;
        // an unquoted value such as "<unknown ssid>" loses its brackets and fails the comparison,
        // leading to a rescan.
        String ss = connectinfo.getSSID().substring(1, connectinfo.getSSID().length() - 1);
        if(!ss.equals("Example_X3_000000")){
            toastMsg("Please connect your mobile phone to this WIFI ssid: EXAMPLE_X3_000000");
            getAllNetWorkList();
        }else {

            // Login is required before reconnecting so that the client logs in on connect; goMain
            // turns it off again after success.
            AppConfig.tcpClient.setLoginRequired(true);
            AppConfig.tcpClient.configureAndReconnect(AppConfig.AP_HOST, "", "demo", "YOUR_PASSWORD",false, false);
        }
    }

    public void toastMsg(int msg) {
        ToastUtil.show(getContext(), msg);
    }

    public void toastMsg(String msg) {
        ToastUtil.showText(getContext(), msg);
    }

    /**
     * Together with the timer below, this makes a second Back press within 2 seconds call close();
     * the timer task clears the flag after 2000 ms.
     */
    private boolean isQuit = false;

    Timer timer = new Timer();

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 4 is the value of KeyEvent.KEYCODE_BACK.
        if (keyCode == 4) {
            if (!isQuit) {
                isQuit = true;
                toastMsg(getString(R.string.msg_exit_notice));
                final TimerTask timerTask = new TimerTask() {
                    public void run() {
                        isQuit = false;
                    }
                };
                timer.schedule(timerTask, 2000);
            } else {
                close();
            }
        }
        // super.onKeyDown is never called, so the inherited key handling is skipped for every key.
        return false;
    }

    @Override
    public void connect(boolean link, int id) {
    }

    @Override
    protected void onResume() {
        // Cleared on each return to the foreground so that only a Home press during the current
        // visit discards a login reply.
        this.isBackHomeFlag = false;
        initData();
        super.onResume();
        // 注册一个Home键监听的广播
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O){
            // Registered on every resume and unregistered in onStop, so the two calls must stay
            // paired.
            registerReceiver(mHomeKeyEventReceiver, new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS),android.content.Context.RECEIVER_NOT_EXPORTED);
        }else {
            registerReceiver(mHomeKeyEventReceiver, new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * ACTION_CLOSE_SYSTEM_DIALOGS carries a "reason" extra. A value of "homekey" sets
     * isBackHomeFlag, and "recentapps" is recognised but does nothing.
     */
    private BroadcastReceiver mHomeKeyEventReceiver = new BroadcastReceiver() {
        String SYSTEM_REASON = "reason";
        String SYSTEM_HOME_REASON = "homekey";
        String SYSTEM_RECENT_APPS = "recentapps";

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                String reason = intent.getStringExtra(SYSTEM_REASON);
                if (TextUtils.equals(reason, SYSTEM_HOME_REASON)) {
                    isBackHomeFlag = true;
                } else if (TextUtils.equals(reason, SYSTEM_RECENT_APPS)) {
                }
            }
        }
    };

    @Override
    protected void onStop() {
        super.onStop();
        unregisterReceiver(mHomeKeyEventReceiver);
    }

    @Override
    protected void onDestroy() {
        // Goes through the try/catch wrapper because the Wi-Fi receiver is registered only when
        // the device SSID was found in a scan.
        unregisterReceiverWifi();
        super.onDestroy();
    }

    /**
     * Ignores replies with a sequence of 0 or less and parses the content into a map for the bean.
     * Sequence 1017 is the login result and 1025 is a timezone reply. Any exception, such as a bad
     * payload or a null field, is caught and printed so that a reply cannot crash the screen.
     */
    @Override
    public void getMessage(ResponseBean responseBean) {
        try {
            int sequence = responseBean.getSequence();
            if (sequence <= 0) {
                return;
            }
            String json = responseBean.getContent();
            Map<String, Object> map = mSocketAPI.parseMessage(json);
            switch (sequence) {
                case 1017:
                    // If Home was pressed while the login was pending, the app is marked logged
                    // out, the socket is flagged disconnected and no screen is opened.
                    if (isBackHomeFlag) {
                        this.isBackHomeFlag = false;
                        mSharePreferenceUtil.setLoggedIn(false);
                        //断开TCP/IP
                        TcpClient tcpClient = AppConfig.tcpClient;
                        if (tcpClient != null) {
                            tcpClient.setConnected(false);
                        }
                        disMissMyDialog();
                    } else {
                        LoginBean base = JsonUtils.fromMap(map, LoginBean.class);
                        if (base.isResult()) {
                            if (base.isResult()) {
                                DeviceManager _db = DeviceManager
                                        .getInstance(this);
                                _db.open();
                                // If the stored MAC differs, a different device answered, so both
                                // the cache and the account data are cleared; a different version
                                // clears only the cache. For example, stored MAC A and reply MAC B
                                // clears both. A null stored value, as on a first login, clears
                                // nothing.
                                if (mSharePreferenceUtil.getMac() != null && !base.getMac().equals(
                                        mSharePreferenceUtil.getMac())) {
                                    _db.clearCache();
                                    _db.clearAccountData();
                                }
                                if (mSharePreferenceUtil.getVersion() != null
                                        && !base.getVersion().equals(
                                        mSharePreferenceUtil.getVersion())) {
                                    _db.clearCache();
                                }
                                _db.close();
                                // The session and device details are stored before goMain, which
                                // reads the MAC from the client and then opens the main screen.
                                mSharePreferenceUtil.setSession(base.getSession());
                                mSharePreferenceUtil.setDeviceType(base.getDeviceType());
                                mSharePreferenceUtil.setVersion(base.getVersion());
                                mSharePreferenceUtil.setMac(base.getMac());
                                mSharePreferenceUtil.setArea(base.getArea());
                                //保存时区和DST
                                mSharePreferenceUtil.setTimezone(base.getTimezone());
                                mSharePreferenceUtil.setDst(base.isDst());

                                goMain();

                            }
                        }
                    }
                    break;
                case 1025:
//				获取时区
                    z_GetTimezoneFormSegX3Bean timezone = JsonUtils.fromMap(map, z_GetTimezoneFormSegX3Bean.class);
                    // The timezone and DST are stored only when the reply reports success.
                    if (timezone.isResult()) {
                        mSharePreferenceUtil.setTimezone(timezone.getTimezone());
                        mSharePreferenceUtil.setDst(timezone.isDst());
                    }

                    break;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void doError(int errcode) {

        // The error code is not inspected; every code forwarded by mHandler just dismisses the
        // dialog.
        disMissMyDialog();
    }


    /**
     * Ends the login: it turns off the client's login requirement, saves the trimmed user name and
     * the untrimmed password, and saves the BSSID only when mStep is 2 and a BSSID exists,
     * otherwise an empty string. saveAccount pairs the credentials with the client's MAC, and
     * mLoginFlag lets TOYAMAActivity start only once.
     */
    public void goMain() {

        AppConfig.tcpClient.setLoginRequired(false);

        String un = mUserName.getText().toString().trim();
        String pd = mPassword.getText().toString();
        String mac = AppConfig.tcpClient.getMac2();
        mSharePreferenceUtil.setLoggedIn(true);
        mSharePreferenceUtil.setUserName(un);
        mSharePreferenceUtil.setPassword(pd);
        mSharePreferenceUtil.setLoginMode(mLoginMode);
        if (mStep == 2 && mWifiBSSID != null) {
            mSharePreferenceUtil.setWifiBssid(mWifiBSSID);
        } else {
            mSharePreferenceUtil.setWifiBssid("");
        }
        mSharePreferenceUtil.saveAccount(un, pd, mac);

        if (mLoginFlag == 0) {
            mLoginFlag = 1;
            Intent intent = new Intent(this, TOYAMAActivity.class);
            startActivity(intent);
            finish();
        }
    }


}
