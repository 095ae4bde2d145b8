/*
 * Lists the Wi-Fi networks found by a scan so the user can pick a home network in a setup wizard,
 * then opens Step3Activity with the chosen network under "homewifi" and the incoming "gmac" extra.
 * onCreate, the scan button and the return from location settings all pass the same gate (location
 * provider on, then PERMISSIONS granted) before a scan fills the list. A tapped WPA or WEP network
 * goes to a password dialog and then straight to step 3. A tapped open network that is not the
 * current one is joined through WifiHelper, with success reported either by netConnReceiver or by
 * the ConnectCallback method connect(boolean, int); both post 10044 to mHandler. The fields bean,
 * dialog, isConnect and index are shared across these paths, and index plus isConnect make sure
 * only the newest attempt is acted on, and only once.
 */
package com.app.owon.login;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.LocationManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.app.owon.base.WizardActionBarActivity;
import com.app.smartowon.R;

import app.adapter.WifiListAdapter;
import app.dialog.CustomDialog;
import app.text.ToastUtil;

import java.util.Vector;

import owon.sdk.entity.BaseBean;
import owon.sdk.entity.ResponseBean;
import owon.sdk.entity.WifiDeviceBean;
import owon.sdk.util.ConnectCallback;
import owon.sdk.util.PermissionChecker;
import owon.sdk.util.PermissionsActivity;
import owon.sdk.util.RegexUtil;
import owon.sdk.util.SharePreferenceUtil;
import owon.sdk.util.WifiHelper;

public class Step2Activity extends WizardActionBarActivity implements
        OnClickListener, OnItemClickListener,ConnectCallback {
    /**
     * Created in setMainContainer; it scans and connects, and reports connect results back through
     * connect(boolean, int) because this activity registers itself as its callback.
     */
    WifiHelper mWifiAdmin;
    /**
     * This one Vector is cleared and refilled by getAllNetWorkList and is handed to the adapter,
     * so later refreshes only need notifyDataSetChanged.
     */
    Vector<WifiDeviceBean> wifiDeviceBeanList;
    ListView wifiList;
    WifiListAdapter wifiListAdapter;
    Button scanBtn;// 扫描按钮
    private PermissionChecker mPermissionsChecker; // 权限检测器
    /**
     * LOCAL_CODE marks the return from system location settings; REQUEST_CODE marks the return
     * from PermissionsActivity.
     */
    private final static int LOCAL_CODE = 1;
    private final static int REQUEST_CODE = 0;
    /**
     * If any of these is missing, the permission screen is opened instead of scanning.
     */
    static final String[] PERMISSIONS = new String[]{
            android.Manifest.permission.ACCESS_COARSE_LOCATION,
            android.Manifest.permission.ACCESS_FINE_LOCATION,
            android.Manifest.permission.ACCESS_WIFI_STATE
    };

    @Override
    protected void onActivityResult(int requestCode, final int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result code of 1 from the permission screen closes this step; any other result builds
        // a new adapter over a fresh scan.
        if (requestCode==REQUEST_CODE) {
            if (resultCode == 1) {
                this.finish();
            } else {
                wifiListAdapter = new WifiListAdapter(getApplicationContext(), getAllNetWorkList());
                wifiList.setAdapter(wifiListAdapter);
            }
        } else if (requestCode == LOCAL_CODE) {
            LocationManager locationManager = ((LocationManager) getSystemService(Context.LOCATION_SERVICE));
            // Only the GPS provider is checked here, without the passive fallback that onCreate
            // and onClick use.
            boolean b = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
            if (b) {
                // 缺少权限时, 进入权限配置界面
                if (mPermissionsChecker.anyPermissionMissing(PERMISSIONS)) {
                    startPermissionsActivity();
                } else {
                    resetList();
                }
            } else {
                ToastUtil.show(this, R.string.local_server_close_title);
            }
        }
    }

    @Override
    public void onClick(View arg0) {
        if (arg0.getId() == R.id.login_wizard_wifi_scan) {
            LocationManager locationManager = ((LocationManager) getSystemService(Context.LOCATION_SERVICE));
            boolean b = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
            // b stays true when GPS is on; otherwise the passive provider decides, so either
            // provider being enabled lets the scan proceed.
            b = b ? b : locationManager.isProviderEnabled(LocationManager.PASSIVE_PROVIDER);
            if (!b) {
                openLocalServerDialog();
            } else {
                // 缺少权限时, 进入权限配置界面
                if (mPermissionsChecker.anyPermissionMissing(PERMISSIONS)) {
                    startPermissionsActivity();
                } else {
                    resetList();
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UnregisterReceiver();
        findView();
        iniView();
        SharePreferenceUtil mSharePreferenceUtil = new SharePreferenceUtil(this,
                "owon_info");
        // The config flag in the "owon_info" preferences is cleared every time this step is
        // created.
        mSharePreferenceUtil.setConfigFlag(false);
        mPermissionsChecker = new PermissionChecker(this);
        LocationManager locationManager = ((LocationManager) getSystemService(Context.LOCATION_SERVICE));
        // Same gate as onClick: with location off only the settings dialog is shown, and the list
        // stays empty until both checks pass.
        boolean b = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        b = b ? b : locationManager.isProviderEnabled(LocationManager.PASSIVE_PROVIDER);
        if (!b) {//检测定位服务是否打开
            openLocalServerDialog();
        } else {
            // 缺少权限时, 进入权限配置界面
            if (mPermissionsChecker.anyPermissionMissing(PERMISSIONS)) {
                startPermissionsActivity();
            } else {
                resetList();
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Done before super.onDestroy; unregisterReceiverWifi swallows the exception thrown when
        // the receiver was never registered.
        unregisterReceiverWifi();
        super.onDestroy();
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
        // index is bumped here and again in connect, so a callback still pending from an earlier
        // attempt no longer matches and is ignored.
        index++;
        bean = wifiDeviceBeanList.get(arg2);
        if (checkWifi()) {
            String WifiCapabilities = bean.getCapabilities();
            // The capability string decides the path, e.g. "[WPA2-PSK-CCMP][ESS]" contains "WPA"
            // and opens the password dialog; with neither WPA nor WEP the network is treated as
            // open.
            if (WifiCapabilities.contains("WPA") || WifiCapabilities.contains("wpa")) {
                showEditPasswordDialog();
            } else if (WifiCapabilities.contains("wep") || WifiCapabilities.contains("WEP")) {
                showEditPasswordDialog();
            }else{
                // For an open network that is already the current connection, no connect is
                // attempted and step 3 opens at once.
                if (!(getWIFISSID().equals(bean.getSsid()))) {
                    showConnectDialog();
                }else{
                    showConnectSuccessDialog();
                }
            }
        } else {
            showNoFindWifiDialog();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // Back finishes the activity, and false is returned for every key, back included.
            case KeyEvent.KEYCODE_BACK:
                finish();
                break;
        }
        return false;
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // If Wi-Fi was turned off while the activity was away, the list is emptied so networks
        // that can no longer be reached cannot be tapped.
        if (mWifiAdmin != null && !mWifiAdmin.isWifiEnabled()) {
            wifiDeviceBeanList.clear();
            if (wifiListAdapter != null) {
                wifiListAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    public void resetList() {
        // The first call creates the adapter; later calls refill the shared Vector in place and
        // notify the adapter.
        if (wifiListAdapter == null) {
            wifiListAdapter = new WifiListAdapter(getApplicationContext(), getAllNetWorkList());
            wifiList.setAdapter(wifiListAdapter);
        } else {
            getAllNetWorkList();
            wifiListAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public View setMainContainer() {
        // mWifiAdmin and wifiDeviceBeanList are created here, so getAllNetWorkList, onResume and
        // onItemClick rely on this having run.
        View tmp = getLayoutInflater().inflate(R.layout.config_step_2_layout, null);
        setActionBarTitle(R.string.text_wizard);
        setLeftImageButton(false, new OnClickListener() {
            @Override
            public void onClick(View view) {
                Step2Activity.this.finish();
            }
        });
        mWifiAdmin = new WifiHelper(this);
        wifiDeviceBeanList = new Vector<WifiDeviceBean>();
        return tmp;
    }

    @Override
    public void getMessage(ResponseBean responseBean) {

    }

    private Vector<WifiDeviceBean> getAllNetWorkList() {
        wifiDeviceBeanList.clear();
        // With Wi-Fi off the list is left empty and message 10041 shows the open-Wi-Fi toast;
        // otherwise the list holds the results of scanDevices(false).
        if (!mWifiAdmin.isWifiEnabled()) {
            mHandler.sendEmptyMessage(10041);
        } else {
            wifiDeviceBeanList.addAll(mWifiAdmin.scanDevices(false));
        }
        return wifiDeviceBeanList;
    }

    private void findView() {
        wifiList = (ListView) findViewById(R.id.list_view);
        scanBtn = (Button) findViewById(R.id.login_wizard_wifi_scan);
    }

    private void iniView() {
        scanBtn.setOnClickListener(this);
        wifiList.setOnItemClickListener(this);

    }

    /**
     * Runs every connect outcome on the main thread: 10044 opens step 3, 10045 and 10001 show the
     * failure toast, 10041 asks to turn on Wi-Fi, and 40016 offers a retry.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(final Message msg) {
            switch (msg.what) {
                case 10045:
                    showConnectFailedDialog();
                    break;
                case 10044:
                    showConnectSuccessDialog();
                    break;
                case 10001:
                    showConnectFailedDialog();
                    break;

                case 10041:
                    ToastUtil.show(Step2Activity.this.getContext(),R.string.open_wifi);

                    break;
                case 10050:
                    if (flag == 0) {
                        disMissMyDialog();
                    }
                    wifiDeviceBeanList.addAll(wifiDeviceBeanList);
                    wifiListAdapter.notifyDataSetChanged();
                    break;

                // The receiver is unregistered before the retry dialog; choosing retry registers
                // it again through showConnectDialog.
                case 40016:
                    // Three ids, so showRetryDialog takes its three-line branch.
                    int[] messageIds = {R.string.auto_config_err6, R.string.auto_config_err6_msg2,
                            R.string.auto_config_err6_msg3};
                    unregisterReceiverWifi();
                    showRetryDialog(messageIds);
                    break;
            }
        }
    };

    /**
     * 还未连接
     */
    private void showConnectDialog() {

        // The progress dialog is shown, the receiver registered and isConnect set before connect
        // starts, so a result that arrives at once is not dropped.
        flag = 1;
        showMyDialog(R.string.auto_config_msg12, 40000, mHandler);
        registerReceiverWifi();
        isConnect = true;
        connect(bean);
    }

    /**
     * 连接成功
     */
    private void showConnectSuccessDialog() {
        // Dismisses the progress dialog, stops listening and opens Step3Activity; this activity is
        // not finished, so back returns here.
        disMissMyDialog();
        unregisterReceiverWifi();

        Intent intent = new Intent(this, Step3Activity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("homewifi", bean);
        intent.putExtras(bundle);
        intent.putExtra("gmac", getIntent().getStringExtra("gmac"));
        startActivity(intent);
    }

    /**
     * 连接失败
     */
    private void showConnectFailedDialog() {
        disMissMyDialog();
        // flag is reset to 0, which the 10050 case uses to decide whether to dismiss the progress
        // dialog.
        flag = 0;
        unregisterReceiverWifi();
        ToastUtil.show(getContext(), R.string.connect_fail);
    }

    /**
     * 注销广播
     */
    private void unregisterReceiverWifi() {
        try {
            // WifiHelper.connected is a static flag; clearing it stops netConnReceiver from
            // treating a later CONNECTED broadcast as this attempt's success.
            WifiHelper.connected = false;
            // Throws when the receiver is not registered; the catch lets this be called on any
            // path, any number of times.
            unregisterReceiver(netConnReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 未找到wifi 连接不上
     */
    private void showNoFindWifiDialog() {
        unregisterReceiverWifi();
        ToastUtil.show(getContext(), R.string.no_find_wifi);
    }

    private CustomDialog dialog;

    /**
     * 定位服务未打开时提示前往设置
     */
    private void openLocalServerDialog() {
        // Any earlier dialog is dismissed before the field is replaced, so none is left on screen
        // with no reference.
        dialogDismiss();
        dialog = new CustomDialog(getContext());
        dialog.setTitleVisibility(0);
        dialog.setTitleText(getString(R.string.local_server_close_title));
        dialog.setConfirmText(R.string.text_setting);
        dialog.setConfirmListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogDismiss();
                Intent intent = new Intent();
                // Opens the system location settings; the return is handled in onActivityResult
                // under LOCAL_CODE.
                intent.setAction("android.settings.LOCATION_SOURCE_SETTINGS");
                startActivityForResult(intent, LOCAL_CODE);
            }
        });
        dialog.setCancelText(R.string.text_cancel);
        dialog.setCancelListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogDismiss();
            }
        });
        dialog.show();
    }

    /**
     * 显示编辑密码窗口 只能是WEP或WPA类型才弹出编辑密码窗口
     */
    private void showEditPasswordDialog() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
        dialog = new CustomDialog(this);
        dialog.clearContentLayout();
        View conentView = getLayoutInflater().inflate(R.layout.dialog_edit_no_title_content, null);

        ((TextView) conentView.findViewById(R.id.password_text)).setText(getString(R.string.text_password));
        dialog.replaceContentLayout(conentView);
        EditText password = (EditText) dialog.findViewById(R.id.wifi_input_password);

        // 增加密码输入框文字改变监听器
        final EditText passwordInput = password;
        // A space only triggers a warning toast; it does not block the input.
        passwordInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String temp = passwordInput.getText().toString();
                if (temp.contains(" "))
                    ToastUtil.show(getContext(), R.string.x3_gateway_config_wifi_psw_space);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        dialog.setConfirmListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The password is checked in order: RegexUtil.isValidText first, then a minimum of
                // 8 characters; e.g. a six-character password that passes isValidText gets the
                // length toast, and the dialog stays open.
                bean.setPassword(passwordInput.getText().toString());

                if (!RegexUtil.isValidText(bean.getPassword())) {
                    ToastUtil.show(Step2Activity.this.getContext(), R.string.value_is_not_reasonable);
                    return;
                } else if (bean.getPassword().length() < 8) {
                    ToastUtil.show(getContext(), R.string.length_too_short);
                    return;
                } else {

                    dialog.dismiss();
                    getWIFISSID();
                    // The password is kept in bean for step 3; no connection is attempted from
                    // this dialog.
                    showConnectSuccessDialog();
                }

            }
        });
        dialog.show();
    }

    private void showRetryDialog(int[] messageIds) {
        dialogDismiss();

        dialog = new CustomDialog(getContext());
        // One to three ids map onto the matching showCommonContent overload; any other length
        // leaves the dialog content unset.
        if (messageIds.length == 1) {
            dialog.showCommonContent(getContext(), getString(messageIds[0]));
        } else if (messageIds.length == 2) {
            dialog.showCommonContent(getContext(), getString(messageIds[0]), getString(messageIds[1]));
        } else if (messageIds.length == 3) {
            dialog.showCommonContent(getContext(), getString(messageIds[0]), getString(messageIds[1]), getString(messageIds[2]));
        }
        dialog.setConfirmText(R.string.text_retry);
        dialog.setConfirmListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retries with the same bean; showConnectDialog calls connect, which bumps index
                // again.
                showConnectDialog();
                dialog.dismiss();
            }
        });
        dialog.setCancelListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    private void startPermissionsActivity() {
        PermissionsActivity.startActivityForResult(this, REQUEST_CODE, PERMISSIONS);
    }

    private BroadcastReceiver netConnReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(action)) {
                Parcelable networkInfo = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
                if (networkInfo != null) {
                    NetworkInfo.State state = ((NetworkInfo) networkInfo).getState();
                    String s = getWIFISSID();
                    if (state == NetworkInfo.State.CONNECTED) {
                        // Success needs a connect to be pending, WifiHelper.connected to be set
                        // and the current SSID to equal the chosen one; clearing both flags means
                        // 10044 is posted once, and the later callback finds isConnect false.
                        if (isConnect && WifiHelper.connected) {
                            if (s.equals(bean.getSsid())) {
                                WifiHelper.connected = false;
                                isConnect = false;
                                mHandler.sendEmptyMessage(10044);
                            }
                        }
                    }
                }
            }
        }
    };

    private WifiDeviceBean bean;
    private int flag = 0;

    private void registerReceiverWifi() {
        IntentFilter filter = new IntentFilter(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        // Below API 26 the two-argument overload is used; from API 26 the overload with a flags
        // argument is given RECEIVER_EXPORTED.
        if (android.os.Build.VERSION.SDK_INT < 26) {
            registerReceiver(netConnReceiver, filter);
        } else {
            registerReceiver(netConnReceiver, filter, Context.RECEIVER_EXPORTED);
        }

    }

    /**
     * True only while a connection attempt is awaiting its result; cleared by whichever of the
     * receiver or the callback reports first.
     */
    private boolean isConnect = false;
    /**
     * Counts taps and connect attempts; the value passed to connectNetwork comes back as
     * requestIndex.
     */
    private int index = 0;

    private void connect(WifiDeviceBean bean) {
        index++;
        mWifiAdmin.setCallback(this);
        String capabilities = bean.getCapabilities();
        // The cipher type is chosen by the same case-mixed WPA/WEP test used in onItemClick;
        // anything else connects as an open network.
        if (capabilities.contains("WPA") || capabilities.contains("wpa")) {
            mWifiAdmin.connectNetwork(bean.getSsid(),bean.getPassword(), WifiHelper.CipherType.WIFICIPHER_WPA,index);
        } else if (capabilities.contains("wep") || capabilities.contains("WEP")) {
            mWifiAdmin.connectNetwork(bean.getSsid(),bean.getPassword(), WifiHelper.CipherType.WIFICIPHER_WEP,index);
        } else {
            mWifiAdmin.connectNetwork(bean.getSsid(),bean.getPassword(), WifiHelper.CipherType.WIFICIPHER_NOPASS,index);
        }
    }

    private void dialogDismiss() {
        if (dialog != null)
            dialog.dismiss();
    }

    @Override
    public void doError(int errorCode) {

    }

    @Override
    public void getMessage(int i, BaseBean suc) {

    }

    @Override
    public void connect(boolean isSuc, int requestIndex) {
        // Results from older attempts are dropped, and isConnect makes sure only the first report
        // for this attempt posts a message.
        if(requestIndex==index){
            if(isConnect){
                isConnect=false;
                if(isSuc){
                    mHandler.sendEmptyMessage(10044);
                }else{
                    mHandler.sendEmptyMessage(10001);
                }
            }
        }

    }

    /**
     * 校验所选SSID是否在扫描到的WIFI列表中
     */
    protected boolean checkWifi() {
        for (WifiDeviceBean b : wifiDeviceBeanList
        ) {
            // Only the SSID is compared, so any list entry with the same name counts as a match.
            if (b.getSsid().equals(bean.getSsid())) {
                return true;
            }
        }
        return false;
    }

    /**
     * 获取当前连接的WIFI的SSID
     */
    public String getWIFISSID() {
        if (Build.VERSION.SDK_INT > 26 && Build.VERSION.SDK_INT < 28) {
            if (Build.VERSION.SDK_INT == 27) {
                WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                // The SSID from WifiManager is wrapped in double quotes; removing them lets it
                // compare with bean.getSsid(), e.g. "\"Home\"" becomes Home.
                String s = wifiManager.getConnectionInfo().getSSID().replace("\"", "");
                return s;
            } else {
                return "";
            }
        } else {
            WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            String s = wifiManager.getConnectionInfo().getSSID().replace("\"", "");
            return s;
        }

    }
}
