/*
 * Runs a step-by-step test of a device reached over Wi‑Fi: join its access point, log in to the
 * cloud account, open pairing, wait for a type-9 endpoint, switch it on and off, close pairing,
 * update the endpoint, then reset and optionally loop. Each step is a number kept in mStep and run
 * by posting that number to mHandler, which calls the matching stepN method. SDK replies arrive in
 * getMessage and, by reply type and current mStep, post the next step. Codes 40001–40999 are
 * errors routed to doError, and showTimerMsg arms a one-shot timeout that posts 40016 into that
 * range. From step2 on, a 500 ms timer posts 12 to refresh the access-point signal reading.
 */
package com.app.owon.login;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.owon.base.BaseActivity;
import com.app.smartowon.R;

import app.adapter.WifiListAdapter;
import app.gateway.AppConfig;
import app.aircon.db.DeviceManager;
import app.dialog.CustomDialog;
import app.text.FontUtil;
import app.text.ToastUtil;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

import owon.sdk.entity.BaseBean;
import owon.sdk.entity.DeviceAllInfoBean;
import owon.sdk.entity.EPListBean;
import owon.sdk.entity.LoginBean;
import owon.sdk.entity.ResponseBean;
import owon.sdk.entity.WifiDeviceBean;
import owon.sdk.util.ConnectCallback;
import owon.sdk.util.DeviceFacade;
import owon.sdk.util.SharePreferenceUtil;
import owon.sdk.util.WifiHelper;

/**
 * Implements ConnectCallback so WifiHelper reports join results through connect(boolean, int), and
 * View.OnClickListener for the start button only.
 */
public class AutoTestActivity extends BaseActivity implements View.OnClickListener, ConnectCallback {

    private TextView mStatusTV, mSegX3TV, mWifiSignalTV;

    private Button mStartBtn, mOnBtn, mOffBtn;
    private CheckBox mAutoCB;

    /**
     * Opened on the "owon_info" preferences; step2 clears its saved value before logging in.
     */
    private SharePreferenceUtil mSharePreferenceUtil;

    // working flag
    private int mStep, mFreshTime;

    /**
     * mTimer carries the one-shot step timeout from showTimerMsg; mWIFISignalTimer is the
     * repeating 500 ms signal poll started in step2. Both are set back to null when canceled, so
     * the cancel methods can be called repeatedly.
     */
    private Timer mTimer, mWIFISignalTimer;
    private TimerTask mTask;

    // Device Info
    private List < DeviceAllInfoBean > mDeviceInfoBeans;
    /**
     * Endpoint picked from the last endpoint list; steps 5–8 and 11 refuse to run while it is
     * null, and start() uses it to choose between the stop sequence and a plain reset.
     */
    private DeviceAllInfoBean mDeviceInfoBean;

    /**
     * SSIDs shown in the access-point picker; refreshWifi clears it and showWifiDialog rebuilds
     * it.
     */
    String[] mWifiArr;

    // Wifi Parameter
    int DEFAULTTIME = 10000;
    /**
     * SSID of the joined access point, used to pick its entry when a scan returns more than one
     * result and shown in step3.
     */
    private String mWIFIAPName;
    WifiListAdapter wifiListAdapter;
    WifiHelper mWifiAdmin;
    Vector < WifiDeviceBean > wifiDeviceBeanList;
    ScanResult mScanResult;
    List < ScanResult > resultList;
    /**
     * Set by connectWifi while a join is pending; the broadcast receiver only advances while it is
     * still set.
     */
    private boolean isConnect = false;

    private CustomDialog dialog;
    /**
     * Listens for Wi‑Fi network-state broadcasts; registered in connectWifi and unregistered in
     * step2 and onDestroy.
     */
    private BroadcastReceiver netConnReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(action)) {
                NetworkInfo info = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
                if (info != null) {
                    NetworkInfo.State state = info.getState();
                    WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                    WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                    // All three must hold: a CONNECTED state, a join pending from this activity
                    // and the static WifiHelper.connected flag. Clearing both flags first means
                    // later broadcasts for the same connection are ignored, so step2 is posted
                    // once.
                    if (state == NetworkInfo.State.CONNECTED && isConnect && WifiHelper.connected && wifiInfo.getSSID() != null) {
                        WifiHelper.connected = false;
                        isConnect = false;
                        if (mStep == 1) {
                            Log.e("broadcast", "success!!!!");
                            mStep = 2;
                            handlerMsg(mStep);
                        }
                    }
                }
            }
        }
    };
    /**
     * Prevents a second access-point picker from opening when 40008 arrives while one is already
     * shown; each picker button clears it.
     */
    private boolean mShowWifiDialogFlag = false;

    /**
     * Created on the activity's thread, so messages posted from the scan thread and the timer
     * threads still run the steps on this thread.
     */
    private Handler mHandler = new Handler() {

        public void handleMessage(android.os.Message msg) {
            int msgWhat = msg.what;
            // Error codes run doError and then stop the step timeout; this covers 40016 from
            // showTimerMsg, 40999 from the steps and 40014 from a failed login.
            if ((msgWhat >= 40001 && msgWhat <= 40999)) {
                doError(msgWhat);
                closeTimer();
                return;
            }

            switch (msgWhat) {
            case 1: {
                step1();
            }
            break;
            case 2: {
                step2();
            }
            break;
            case 3: {
                step3();
            }
            break;
            case 4: {
                step4();
            }
            break;
            case 5: {
                step5();
            }
            break;
            case 6:
                step6();
                break;
            case 7: {
                step7();
            }
            break;
            case 8: {
                step8();
            }
            break;
            case 9: {
                step9();
            }
            break;
            case 10: {
                step10();
            }
            break;
            case 11: {
                step11();
            }
            break;
            case 12: { // refresh wifi signal strength
                // Builds a new WifiHelper each tick and scans again; a single result is taken as
                // the target, otherwise only the entry whose SSID equals mWIFIAPName, and with no
                // match the tick is skipped.
                initWifiData();
                wifiDeviceBeanList = mWifiAdmin.scanDevices(true);
                int signal = 0;
                WifiDeviceBean wifiDeviceBean = null;
                if (wifiDeviceBeanList == null || wifiDeviceBeanList.size() == 0) {
                    wifiDeviceBean = null;
                } else if (wifiDeviceBeanList.size() == 1) {
                    wifiDeviceBean = wifiDeviceBeanList.get(0);
                } else {
                    for (int i = 0; i < wifiDeviceBeanList.size(); i++) {
                        if (wifiDeviceBeanList.get(i).getSsid().equals(mWIFIAPName)) {
                            wifiDeviceBean = wifiDeviceBeanList.get(i);
                            break;
                        }
                    }
                }
                if (wifiDeviceBean == null) {
                    break;
                }
                signal = wifiDeviceBean.getLevel();
                // Shows the level with the suffix as written; below -60, e.g. -72, a low-signal
                // warning toast appears on every 500 ms tick until the level rises.
                mWifiSignalTV.setText(signal + "dp");
                if (signal < -60) {
                    toastMsg("信号强度太低了,请检查是否有遮挡或者太远，如果没有，一切正常，判定为NG");
                }
            }
            break;
            default:
                break;
            }
        }
    };
    /**
     * Attempt counter handed to WifiHelper with each join; connect(boolean, int) drops callbacks
     * whose id differs from it.
     */
    private int index = 0;

    /**
     * Picks the cipher from the scan capabilities string. If removing "[ESS]" or "[WPS][ESS]"
     * leaves nothing, as with "[ESS]" or "[WPS][ESS]", the network is joined as open; otherwise
     * "[WEP][ESS]" selects WEP and anything else, such as "[WPA2-PSK-CCMP][ESS]", selects WPA.
     */
    private void connect(WifiDeviceBean wifiDeviceBean) {
        index++;
        // Registers this activity for the result before connecting, so the callback arrives with
        // the new index.
        mWifiAdmin.setCallback(this);
        if (!("".equals(wifiDeviceBean.getCapabilities().replace("[ESS]", "")) || "".equals(wifiDeviceBean.getCapabilities().replace("[WPS][ESS]", "")))) {
            if (wifiDeviceBean.getCapabilities().indexOf("[WEP][ESS]") >= 0) {
                mWifiAdmin.connectNetwork(wifiDeviceBean.getSsid(), wifiDeviceBean.getPassword(), WifiHelper.CipherType.WIFICIPHER_WEP, index);
            } else {
                mWifiAdmin.connectNetwork(wifiDeviceBean.getSsid(), wifiDeviceBean.getPassword(), WifiHelper.CipherType.WIFICIPHER_WPA, index);
            }
        } else {
            mWifiAdmin.connectNetwork(wifiDeviceBean.getSsid(), wifiDeviceBean.getPassword(), WifiHelper.CipherType.WIFICIPHER_NOPASS, index);
        }
    }

    /**
     * Shows the manual ON/OFF panel only when flag is true; callers pass the inverse of the auto
     * checkbox.
     */
    private void controlShow(boolean flag) {
        LinearLayout mControlLayout = (LinearLayout) findViewById(R.id.auto_test_control);
        if (!flag) {
            mControlLayout.setVisibility(View.GONE);
        } else {
            mControlLayout.setVisibility(View.VISIBLE);
        }
    }

    private void dialogDismiss() {
        if (dialog != null)
            dialog.dismiss();
    }

    /**
     * Returns the screen to idle: step 0, a fresh WifiHelper and empty scan list, blank readouts,
     * start button enabled with its start label, ON/OFF disabled, and both timers stopped. It
     * leaves the receiver registration and mShowWifiDialogFlag as they are.
     */
    private void initData() {
        mStep = 0;
        mFreshTime = 0;

        initWifiData();

        mStatusTV.setText("");
        mSegX3TV.setText("");
        mWifiSignalTV.setText("");

        mDeviceInfoBeans = null;
        mDeviceInfoBean = null;

        mStartBtn.setText(getResources().getString(R.string.auto_config_btn_start));
        mStartBtn.setEnabled(true);
        mOnBtn.setEnabled(false);
        mOffBtn.setEnabled(false);
        mAutoCB.setEnabled(true);

        if (mAutoCB.isChecked()) {
            controlShow(false);
        } else {
            controlShow(true);
        }

        // stop all timer
        closeTimer();
        cancleWifiSignalTimer();
    }

    private void initView() {
        mStatusTV = (TextView) findViewById(R.id.auto_test_status_msg);
        mSegX3TV = (TextView) findViewById(R.id.auto_test_segx3);
        mWifiSignalTV = (TextView) findViewById(R.id.auto_test_wifi);
        mAutoCB = (CheckBox) findViewById(R.id.auto_test_auto);
        // In auto mode the manual controls are hidden, since getMessage then chains the steps
        // itself; setChecked only restates the current state.
        mAutoCB.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if (mAutoCB.isChecked()) {
                    mAutoCB.setChecked(true);
                    controlShow(false);
                } else {
                    mAutoCB.setChecked(false);
                    controlShow(true);
                }
            }
        });

        mStartBtn = (Button) findViewById(R.id.auto_test_start);
        mStartBtn.setOnClickListener(this);

        mOnBtn = (Button) findViewById(R.id.auto_test_on);
        // The manual buttons call the steps directly rather than through the handler; each posts
        // 40999 while no endpoint is known.
        mOnBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                step5();
            }
        });

        mOffBtn = (Button) findViewById(R.id.auto_test_off);
        mOffBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                step6();
            }
        });
        // Starts hidden regardless of the checkbox; initData, called next in onCreate, sets the
        // real visibility.
        controlShow(false);
    }

    /**
     * On API 26 and later the flags overload is used with RECEIVER_EXPORTED so the system Wi‑Fi
     * broadcast is delivered.
     */
    private void registerReceiverWifi() {
        IntentFilter networkFilter = new IntentFilter(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            registerReceiver(netConnReceiver, networkFilter, Context.RECEIVER_EXPORTED);
        } else {
            registerReceiver(netConnReceiver, networkFilter);
        }
    }

    /**
     * Shows one to three string resources in a CustomDialog; arrays of other lengths show no
     * message text. Retry repeats the current mStep when retry is non-zero, cancel only closes it,
     * and the previous dialog is closed first so the field holds one dialog.
     */
    private void showRetryDialog(int[] messageIds, int retry) {
        dialogDismiss();
        dialog = new CustomDialog(getContext());
        if (messageIds.length == 1) {
            dialog.showCommonContent(getContext(), getString(messageIds[0]));
        } else if (messageIds.length == 2) {
            dialog.showCommonContent(getContext(), getString(messageIds[0]), getString(messageIds[1]));
        } else if (messageIds.length == 3) {
            dialog.showCommonContent(getContext(), getString(messageIds[0]), getString(messageIds[1]), getString(messageIds[2]));
        }
        dialog.setConfirmText(R.string.text_retry);
        dialog.setConfirmListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // a non-zero value repeats the current step
                if (retry != 0) {
                    handlerMsg(mStep);
                }
                dialog.dismiss();
            }
        });
        dialog.setCancelListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Also clears WifiHelper.connected so a late broadcast cannot advance. unregisterReceiver
     * throws when the receiver is not registered, as in onDestroy without a join, and that
     * exception is caught and printed.
     */
    private void unregisterReceiverWifi() {
        try {
            WifiHelper.connected = false;
            unregisterReceiver(netConnReceiver);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void cancleWifiSignalTimer() {
        if (mWIFISignalTimer != null) {
            mWIFISignalTimer.cancel();
            mWIFISignalTimer = null;
        }
    }

    /**
     * mTask is canceled but left set; the next showTimerMsg replaces it.
     */
    public void closeTimer() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        if (mTask != null) {
            mTask.cancel();
        }
    }

    /**
     * The receiver is registered before the join starts so the CONNECTED broadcast is not missed.
     */
    public void connectWifi(WifiDeviceBean wifiDeviceBean) {
        registerReceiverWifi();
        isConnect = true;
        connect(wifiDeviceBean);
    }

    /**
     * 40001 reposts the current step, 40009 rewinds mStep to 1 without posting it, and 40008 opens
     * the access-point picker at most once at a time; other codes do nothing here, and only the
     * handler path also stops the timer.
     */
    @Override
    public void doError(int msgWhat) {
        switch (msgWhat) {
        case 40001: {
            handlerMsg(mStep);
        }
        break;
        case 40009: {
            mStep = 1;
        }
        break;
        case 40008:
            if (!mShowWifiDialogFlag) {
                mShowWifiDialogFlag = true;
                showWifiDialog();
            }
            break;
        default:
            break;
        }
    }

    @Override
    public void getMessage(ResponseBean respond) {

    }

    /**
     * Carries only the step or error number as the message what, and can be called from any thread
     * because it posts to mHandler.
     */
    public void handlerMsg(int msgWhat) {
        mHandler.sendEmptyMessage(msgWhat);
    }

    /**
     * Called from the scan thread in step1 and on every signal tick, so each of those scans uses a
     * newly built WifiHelper and an empty list.
     */
    public void initWifiData() {
        if (mWifiAdmin != null || wifiDeviceBeanList != null) {
            mWifiAdmin = null;
            wifiDeviceBeanList = null;
        }
        mWifiAdmin = new WifiHelper(this);
        wifiDeviceBeanList = new Vector < WifiDeviceBean > ();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.auto_test_start) {
            start();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.auto_test_layout);
        FontUtil.applyFont((ViewGroup) getWindow().getDecorView(), this, "fonts/Kelson Sans Regular.ttf");

        mSharePreferenceUtil = new SharePreferenceUtil(this, "owon_info");

        // mowonsdkutil belongs to the base class; it is created here only if not already present.
        if (mowonsdkutil == null)
            mowonsdkutil = new DeviceFacade(this);

        initView();

        initData();
    }

    @Override
    protected void onDestroy() {
        // Receiver, step timer and signal timer are all stopped so nothing is posted to a
        // destroyed screen.
        unregisterReceiverWifi();
        closeTimer();
        cancleWifiSignalTimer();
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Every third call rebuilds the helper: calls 1 and 2 reuse it, call 3 resets mFreshTime to 0
     * and builds a new one. A general scan runs first, then the list is replaced by the result of
     * scanOwonDevices(flag).
     */
    public void refreshWifi(boolean flag) {
        mWifiArr = null;
        mFreshTime++;
        if (mFreshTime >= 3) { // refresh time
            mFreshTime = 0;
            initWifiData();
        }

        mWifiAdmin.scanDevices(false);
        wifiDeviceBeanList = mWifiAdmin.scanOwonDevices(flag);
    }

    public void setStatusMsg(int resourceId) {
        mStatusTV.setText(getString(resourceId));
    }

    /**
     * type is the timeout in milliseconds. Any running timeout is canceled first, so only the
     * newest step's deadline is armed; when it elapses, 40016 takes the handler's error path,
     * which stops the timer.
     */
    public void showTimerMsg(String msg, int type) {
        setStatusMsg(msg);
        closeTimer();
        mTimer = new Timer();
        mTask = new TimerTask() {

            @Override
            public void run() {
                mHandler.sendEmptyMessage(40016);
            }
        };
        mTimer.schedule(mTask, type);
    }

    /**
     * Lists the SSIDs of the current scan list in order, so the chosen index points into the same
     * list. Refresh rescans and reopens the picker, cancel resets to idle, and choosing an entry
     * arms a 60 s timeout, records the SSID and starts the join.
     */
    public void showWifiDialog() {
        mWifiArr = new String[wifiDeviceBeanList.size()];
        for (int i = 0; i < wifiDeviceBeanList.size(); i++) {
            WifiDeviceBean wifiDevice = wifiDeviceBeanList.get(i);
            mWifiArr[i] = wifiDevice.getSsid();
        }
        AlertDialog.Builder wifiListDialog = new AlertDialog.Builder(this);
        wifiListDialog.setTitle(R.string.auto_login_X3list);
        wifiListDialog.setPositiveButton(R.string.auto_login_refresh, new AlertDialog.OnClickListener() {

            @Override
            public void onClick(DialogInterface arg0, int arg1) {
                mShowWifiDialogFlag = false;
                refreshWifi(true);
                showWifiDialog();
            }
        });
        wifiListDialog.setNegativeButton(R.string.text_cancel, new AlertDialog.OnClickListener() {

            @Override
            public void onClick(DialogInterface arg0, int arg1) {
                mShowWifiDialogFlag = false;
                initData();
                mStartBtn.setEnabled(true);
                mStartBtn.setText(getResources().getString(R.string.auto_config_btn_start));
            }
        });
        wifiListDialog.setItems(mWifiArr, new AlertDialog.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                mShowWifiDialogFlag = false;
                if (wifiDeviceBeanList != null && wifiDeviceBeanList.size() >= which) {
                    showTimerMsg(getString(R.string.auto_config_msg12), 60000);
                    mWIFIAPName = wifiDeviceBeanList.get(which).getSsid();
                    connectWifi(wifiDeviceBeanList.get(which));
                } else {
                    return;
                }
            }

        });
        wifiListDialog.create().show();
    }

    /**
     * With mStep 0 a new cycle begins: the local device database, cache and records are cleared,
     * auto and start are locked, and step 1 is posted. Otherwise the button acts as stop: with an
     * endpoint known it runs step10, then step11 and step9; without one it resets at once.
     */
    public void start() {
        if (mStep == 0) {
            mStep = 1;
            mStartBtn.setText(getResources().getString(R.string.text_stop));

            DeviceManager db = DeviceManager.getInstance(getApplicationContext());
            db.clearDevices();
            db.clearCache();
            db.clearRecords();

            mAutoCB.setEnabled(false);
            mStartBtn.setEnabled(false);

            handlerMsg(mStep);

        } else {
            if (mDeviceInfoBean != null) {
                mStartBtn.setEnabled(false);
                mStep = 10;
                handlerMsg(mStep);
            } else {
                initData();
                mStartBtn.setText(getResources().getString(R.string.auto_config_btn_start));
            }
        }
    }

    /**
     * The scan runs on a worker thread, with a 2 s pause after turning Wi‑Fi on. Exactly one
     * result is joined directly; zero or several results post 40008 so the user picks from a list.
     */
    public void step1() {
        setStatusMsg(getString(R.string.auto_config_msg3));
        mStep = 1;

        new Thread(new Runnable() {

            @Override
            public void run() {
                boolean connectFlag = false;
                WifiManager wifiManager = (WifiManager) getContext().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                if (!wifiManager.isWifiEnabled()) {
                    // enable wifi
                    wifiManager.setWifiEnabled(true);

                    try {
                        Thread.sleep(2000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }

                initWifiData();
                wifiDeviceBeanList = mWifiAdmin.scanDevices(true);
                WifiDeviceBean wifiDeviceBean = null;

                if (wifiDeviceBeanList != null && wifiDeviceBeanList.size() != 0) {
                    if (wifiDeviceBeanList.size() == 1) {
                        wifiDeviceBean = wifiDeviceBeanList.get(0);
                        mWIFIAPName = wifiDeviceBean.getSsid();
                        connectFlag = true;
                    }
                }

                if (connectFlag) {
                    connectWifi(wifiDeviceBean);
                } else {
                    handlerMsg(40008);
                }
            }
        }).start();
    }

    /**
     * Stop path: permitJoin(true, 0) under a 10 s timeout; its 1010 reply while mStep is 10 leads
     * to step11.
     */
    public void step10() {
        cancleWifiSignalTimer();
        mStep = 10;
        showTimerMsg("Stop permit Join...", DEFAULTTIME);
        mowonsdkutil.permitJoin(true, 0);
    }

    /**
     * Calls updateDeviceName on the chosen endpoint, and its 1011 reply posts step9; without an
     * endpoint it goes straight to step9.
     */
    public void step11() {
        cancleWifiSignalTimer();
        mStep = 11;
        showTimerMsg("Stop delete device...", DEFAULTTIME);
        if (mDeviceInfoBean != null) {
            mowonsdkutil.updateDeviceName(mDeviceInfoBean);
        } else {
            mStep = 9;
            handlerMsg(mStep);
        }
    }

    /**
     * Runs once the receiver sees the join. It stops listening for Wi‑Fi changes, re-enables the
     * button as stop, arms a 60 s timeout, starts the 500 ms signal poll and begins the cloud
     * login, whose 1017 reply advances to step3.
     */
    public void step2() {
        unregisterReceiverWifi();

        mStep = 2;
        mStartBtn.setEnabled(true);
        showTimerMsg(getString(R.string.auto_config_msg4), DEFAULTTIME * 6);
        mSharePreferenceUtil.setSavedValue("");
        cancleWifiSignalTimer();
        mWIFISignalTimer = new Timer();
        mWIFISignalTimer.schedule(new TimerTask() {

            @Override
            public void run() {
                handlerMsg(12);
            }
        }, 0, 500);

        mowonsdkutil.initCloudAccount(this);
    }

    /**
     * Opens pairing with permitJoin(true, 60) under a 60 s timeout; a successful 1010 reply while
     * mStep is 3 posts step4.
     */
    public void step3() {
        mStep = 3;
        mSegX3TV.setText(mWIFIAPName);
        showTimerMsg("Permit Join...", 60000);
        mowonsdkutil.permitJoin(true, 60);
    }

    /**
     * Waits 5 s, then calls disconnectDevices every 5 s up to ten times, about 55 s in all,
     * stopping early once mStep passes 4, as when an endpoint list starts step5 in auto mode. The
     * 300 s timeout covers the whole wait.
     */
    public void step4() {
        mStep = 4;
        showTimerMsg("Scan control device...", 300000);
        new Thread(new Runnable() {

            @Override
            public void run() {
                try {
                    Thread.sleep(5000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                for (int i = 0; i < 10; i++) {
                    if (mStep <= 4)
                        mowonsdkutil.disconnectDevices();
                    else
                        break;
                    try {
                        Thread.sleep(5000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }).start();
    }

    /**
     * Sends on; its 1220 reply while mStep is 5 reports ON OK and, in auto mode, posts step6.
     */
    public void step5() {
        if (mDeviceInfoBean == null) {
            handlerMsg(40999);
            return;
        } else {
            mStep = 5;
            setStatusMsg("Control ON now...");
            mowonsdkutil.setDeviceOnline(mDeviceInfoBean, true);
        }
    }

    /**
     * Sends off; a successful 1220 reply while mStep is not 5 reports OFF OK and, in auto mode,
     * posts step7.
     */
    public void step6() {
        if (mDeviceInfoBean == null) {
            handlerMsg(40999);
            return;
        } else {
            mStep = 6;
            setStatusMsg("Control OFF now...");
            mowonsdkutil.setDeviceOnline(mDeviceInfoBean, false);
        }
    }

    /**
     * Closes pairing with permitJoin(true, 0); the 1010 reply while mStep is 7 falls to the
     * default branch and posts step8.
     */
    public void step7() {
        if (mDeviceInfoBean == null) {
            handlerMsg(40999);
            return;
        } else {
            mStep = 7;
            showTimerMsg("Close permit Join...", DEFAULTTIME);
            mowonsdkutil.permitJoin(true, 0);
        }
    }

    /**
     * Calls updateDeviceName on the endpoint under a 10 s timeout; 1011 success posts step9.
     */
    public void step8() {
        if (mDeviceInfoBean == null) {
            handlerMsg(40999);
            return;
        } else {
            mStep = 8;
            showTimerMsg("Delete device...", DEFAULTTIME);
            mowonsdkutil.updateDeviceName(mDeviceInfoBean);
        }
    }

    /**
     * Clears AppConfig and returns to idle through initData, which also stops the timeout just
     * armed and the signal timer. In auto mode start() then begins the next cycle from step 1.
     */
    public void step9() {
        AppConfig.instance.reset();
        mStep = 9;
        showTimerMsg("Handle new device...", DEFAULTTIME);
        initData();
        if (mAutoCB.isChecked()) {
            start();
        }
    }

    public void toastMsg(String msg) {
        ToastUtil.showText(getContext(), msg);
    }

    @Override
    public void connect(boolean b, int id) {
        // Each connect attempt bumps index, so callbacks from earlier attempts no longer match and
        // are dropped. A failure clears isConnect so it is reported once; on success isConnect
        // stays set so the broadcast receiver can advance the flow.
        if (id != index)
            return;
        if (isConnect) {
            if (b) {
                // Codes 10045 and 10001 match no handler case, so neither posts a step.
                mHandler.sendEmptyMessage(10045);
            } else {
                isConnect = false;
                mHandler.sendEmptyMessage(10001);
            }
        }
    }

    /**
     * Replies from the SDK arrive here by type. A null bean with an error code goes straight to
     * doError, except 40006, and returns before the switch, so no cast below sees a null error
     * reply.
     */
    @Override
    public void getMessage(int type, BaseBean bean) {
        super.getMessage(type, bean);
        if (bean == null && (type >= 40001 && type <= 40999)) {
            if (type != 40006) {
                doError(type); // error code control
            }
            return;
        }
        switch (type) {
        // Permit-join reply shared by steps 3, 7 and 10, so mStep picks the successor: 3 goes to
        // 4, 10 to 11, and any other step to 8.
        case 1010: {
            if (bean.isResult()) {
                if (mStep == 3) {
                    mStep = 4;
                    handlerMsg(mStep);
                } else if (mStep == 10) {
                    mStep = 11;
                    handlerMsg(mStep);
                } else {
                    mStep = 8;
                    handlerMsg(mStep); // back to step8
                }
            } else {
                handlerMsg(40999);
            }
        }
        break;
        // Update reply from steps 8 and 11; success always leads to step9.
        case 1011: {
            if (bean.isResult()) {
                mStep = 9;
                handlerMsg(mStep);
            } else {
                handlerMsg(40999);
            }
            break;
        }
        case 1017: {
            // Login reply from step2; a success outside step 2 is ignored, the description "login
            // failed" maps to 40014 and any other failure to 40999.
            LoginBean loginBean = (LoginBean) bean;
            if (loginBean.isResult()) {
                if (mStep == 2) {
                    mStep = 3;
                    handlerMsg(mStep);
                }
            } else {
                if (loginBean.getDescription().equalsIgnoreCase("login failed"))
                    handlerMsg(40014);
                else
                    handlerMsg(40999);
            }
            break;
        }
        case 1009:
        case 50006: {
            // Endpoint list: mDeviceInfoBean takes each entry in turn, so it ends as the first
            // type-9 entry or, with none, the last entry. For example, types [3, 9, 5] stop at the
            // 9, while [3, 5] leave the 5 selected with ON/OFF still disabled. An empty or null
            // list only stops the timeout.
            mDeviceInfoBeans = ((EPListBean) bean).getEpList();
            if (mDeviceInfoBeans != null && !mDeviceInfoBeans.isEmpty()) {
                for (int i = 0; i < mDeviceInfoBeans.size(); i++) {
                    DeviceAllInfoBean deviceInfoBean = mDeviceInfoBeans.get(i);
                    mDeviceInfoBean = deviceInfoBean;
                    if (deviceInfoBean != null && deviceInfoBean.getDeviceType() == 9) {
                        // auto deep detection
                        if (mAutoCB.isChecked()) {
                            mStep = 5;
                            handlerMsg(mStep);
                        }

                        mOnBtn.setEnabled(true);
                        mOffBtn.setEnabled(true);

                        break;
                    }
                }
            } else {
                closeTimer();
            }
            break;
        }
        case 1220: {
            // On/off reply: mStep 5 counts as ON, and any other step is treated as OFF.
            if (bean.isResult()) {
                if (mStep == 5) {
                    setStatusMsg("Control ON OK...");
                    if (mAutoCB.isChecked()) {
                        mStep = 6;
                        handlerMsg(mStep);
                    }
                } else {
                    setStatusMsg("Control OFF OK...");
                    if (mAutoCB.isChecked()) {
                        mStep = 7;
                        handlerMsg(mStep);
                    }
                }
            } else {
                handlerMsg(40999);
            }
            break;
        }
        default:
            break;
        }
    }

    public void setStatusMsg(String msg) {
        mStatusTV.setText(msg);
    }

    public void toastMsg(int resourceId) {
        ToastUtil.showResource(getContext(), resourceId);
    }

}
