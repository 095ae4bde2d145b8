/*
 * Second wizard step: it lists nearby Wi-Fi networks, lets the user pick the home network and type
 * its password, then hands that network to X3AStep3Activity. Before any scan it requires location
 * to be on and the location and Wi-Fi permissions to be granted, sending the user to system
 * settings or a permission screen and resuming in onActivityResult. Scan results live in one
 * shared Vector that the list adapter displays, so a refresh refills that Vector and notifies the
 * adapter. A connect attempt, started from the retry dialog, registers a network-state receiver
 * and asks WifiHelper to connect. Results from that receiver and from the ConnectCallback both go
 * through mHandler, and isConnect plus the index counter let only one current result count.
 */
package com.app.owon.cluster.x3a;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.LocationManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.app.owon.base.WizardActionBarActivity;
import com.app.smartowon.R;

import app.adapter.WifiListAdapter;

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
import owon.sdk.util.WifiHelper.CipherType;

import app.text.ToastUtil;

import app.dialog.CustomDialog;

public class X3AStep2Activity extends WizardActionBarActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener, ConnectCallback {
    /**
     * Request code for the permission screen; a result code of 1 from it makes onActivityResult
     * finish this step.
     */
    private static final int REQUEST_CODE = 0; // 请求码
    /**
     * Request code for the system location settings screen opened from the location dialog.
     */
    private static final int LOCAL_CODE = 1; // 请求码

    // 所需的全部权限
    static final String[] PERMISSIONS = new String[]{
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_WIFI_STATE
    };
    /**
     * Created on the first resetList call and bound to wifiDeviceBeanList, so later refreshes only
     * refill that Vector and notify.
     */
    WifiListAdapter wifiListAdapter;
    WifiHelper mWifiAdmin;
    /**
     * Created in setMainContainer and shared with the adapter; it must keep the same instance,
     * because the adapter was built on it.
     */
    Vector<WifiDeviceBean> wifiDeviceBeanList;
    private PermissionChecker mPermissionsChecker; // 权限检测器
    private CustomDialog dialog;
    private WifiDeviceBean bean;
    /**
     * Set to 1 while a connect attempt from showConnectDialog runs and back to 0 on failure;
     * message 10050 closes the progress dialog only when it is 0.
     */
    private int flag = 0;
    ListView wifiList;
    Button scanBtn;

    private void findView() {
        wifiList = (ListView) findViewById(R.id.list_view);
        scanBtn = (Button) findViewById(R.id.login_wizard_wifi_scan);
    }

    private void iniView() {
        scanBtn.setOnClickListener(this);
        wifiList.setOnItemClickListener(this);
    }

    private void startPermissionsActivity() {
        PermissionsActivity.startActivityForResult(this, REQUEST_CODE, PERMISSIONS);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Location is checked first, GPS then passive, and permissions only after that, so the
        // scan runs only when both hold; onClick repeats the same chain for the scan button.
        UnregisterReceiver();

        findView();
        iniView();
        SharePreferenceUtil shareutil = new SharePreferenceUtil(this, "owon_info");
        shareutil.saveFlag(false);
        mPermissionsChecker = new PermissionChecker(this);

        LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        boolean locationEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        if (!locationEnabled)
            locationEnabled = locationManager.isProviderEnabled(LocationManager.PASSIVE_PROVIDER);

        if (!locationEnabled) openLocalServerDialog();
        else if (mPermissionsChecker.anyPermissionMissing(PERMISSIONS)) {
            startPermissionsActivity();    // 权限不够
        } else {
            resetList();    // 权限全部
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public View setMainContainer() {
        View view = getLayoutInflater().inflate(R.layout.config_step_2_layout, null);

        setActionBarTitle(R.string.text_wizard);

        setLeftImageButton(false, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // onResume checks this for null because it is only assigned here.
        mWifiAdmin = new WifiHelper(this);
        wifiDeviceBeanList = new Vector<WifiDeviceBean>();

        return view;
    }

    /**
     * Clears and refills the shared Vector in place; with Wi-Fi off it posts 10041 (open-Wi-Fi
     * toast) and leaves the list empty.
     */
    private Vector<WifiDeviceBean> getAllNetWorkList() {
        wifiDeviceBeanList.clear();
        if (!mWifiAdmin.isWifiEnabled()) {
            mHandler.sendEmptyMessage(10041);
        } else {
            wifiDeviceBeanList.addAll(mWifiAdmin.scanDevices(false));
        }
        return wifiDeviceBeanList;
    }

    /**
     * The first call creates and attaches the adapter; later calls rescan into the same Vector and
     * only notify it.
     */
    public void resetList() {
        if (wifiListAdapter == null) {
            wifiListAdapter = new WifiListAdapter(getApplicationContext(), getAllNetWorkList());
            wifiList.setAdapter(wifiListAdapter);
        } else {
            getAllNetWorkList();
            wifiListAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void getMessage(ResponseBean msg) {

    }

    @Override
    public void getMessage(int type, BaseBean bean) {

    }

    /**
     * Ignores callbacks from older requests: after an item click sets index to 1 and connect()
     * raises it to 2, a late callback carrying 1 is dropped. isConnect is cleared so that only the
     * first current result, from here or from netConnReceiver, is handled.
     */
    @Override
    public void connect(boolean connected, int index) {
        if (index == this.index) {
            if (isConnect) {
                isConnect = false;
                if (connected) {
                    mHandler.sendEmptyMessage(10044);
                } else {
                    mHandler.sendEmptyMessage(10001);
                }
            }
        }
    }

    @Override
    public void doError(int msgId) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.login_wizard_wifi_scan: {
                LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
                boolean locationEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
                if (!locationEnabled)
                    locationEnabled = locationManager.isProviderEnabled(LocationManager.PASSIVE_PROVIDER);

                if (!locationEnabled) openLocalServerDialog();
                else if (mPermissionsChecker.anyPermissionMissing(PERMISSIONS)) {
                    startPermissionsActivity();    // 权限不够
                } else {
                    resetList();    // 权限全部
                }
                break;
            }
            default:
                break;
        }
    }

    private void openLocalServerDialog() {
        dialogDismiss();
        // Any open dialog is dismissed first, so only one CustomDialog is shown at a time.
        dialog = new CustomDialog(getContext());
        dialog.setTitleVisibility(0);
        dialog.setTitleText(getString(R.string.local_server_close_title));
        dialog.setConfirmText(R.string.text_setting);
        dialog.setConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogDismiss();
                Intent intent = new Intent();
                intent.setAction(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                // Opened for a result so that onActivityResult can check location again under
                // LOCAL_CODE when the user returns.
                startActivityForResult(intent, LOCAL_CODE);
            }
        });
        dialog.setCancelText(R.string.text_cancel);
        dialog.setCancelListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogDismiss();
            }
        });
        dialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE) {
            // A result code of 1 from the permission screen ends this step; any other result
            // builds a new adapter over a fresh scan.
            if (resultCode == 1) {
                finish();
            } else {
                wifiListAdapter = new WifiListAdapter(getApplicationContext(), getAllNetWorkList());
                wifiList.setAdapter(wifiListAdapter);
            }
        } else if (requestCode == LOCAL_CODE) {
            LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
            // Only the GPS provider is checked on return from settings; if it is off, a toast
            // repeats the location-off message and nothing is scanned.
            if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {

                if (mPermissionsChecker.anyPermissionMissing(PERMISSIONS)) {
                    startPermissionsActivity();    // 权限不够
                } else {
                    resetList();    // 权限全部
                }
            } else ToastUtil.show(this, R.string.local_server_close_title);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // With Wi-Fi turned off while away, the stale scan results are cleared so the list shows
        // nothing.
        if (mWifiAdmin != null && !mWifiAdmin.isWifiEnabled()) {
            wifiDeviceBeanList.clear();
            if (wifiListAdapter != null) {
                wifiListAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Runs before super.onDestroy so the receiver is released while the context is still live.
        unregisterReceiverWifi();
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        // Back finishes the step directly; returning false means the key event is not reported as
        // consumed.
        return false;
    }

    private void dialogDismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    private void showEditPasswordDialog() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
        dialog = new CustomDialog(this);
        dialog.setTitleVisibility(View.GONE);
        View mContent = getLayoutInflater().inflate(R.layout.dialog_edit_no_title_content, null);
        TextView passwordText = (TextView) mContent.findViewById(R.id.password_text);
        passwordText.setText(getString(R.string.text_password));
        dialog.replaceContentLayout(mContent);
        final EditText passwordEdit = (EditText) dialog.findViewById(R.id.wifi_input_password);
        passwordEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence arg0, int arg1, int arg2,
                                      int arg3) {
                // Only warns while typing; a password with spaces is not rejected by this watcher.
                if (passwordEdit.getText().toString().contains(" ")) {
                    ToastUtil.show(getContext(), R.string.x3_gateway_config_wifi_psw_space);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
            }

            @Override
            public void afterTextChanged(Editable arg0) {

            }
        });
        dialog.setConfirmListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The password is stored in bean before validation, then must pass
                // RegexUtil.isValidText and have at least 8 characters; for example "abc1234" has
                // 7 and shows the too-short toast.
                bean.setPassword(passwordEdit.getText().toString());
                if (!RegexUtil.isValidText(bean.getPassword())) {
                    ToastUtil.show(getContext(), R.string.value_is_not_reasonable);
                } else if (bean.getPassword().length() < 8) {
                    ToastUtil.show(getContext(), R.string.length_too_short);
                } else {
                    dialog.dismiss();
                    getWIFISSID();
                    showConnectSuccessDialog();
                }
            }
        });
        dialog.show();
    }

    private void showConnectSuccessDialog() {
        disMissMyDialog();
        // The receiver is released before moving on so that a later network broadcast cannot act
        // on this step.
        unregisterReceiverWifi();
        Intent intent = new Intent(this, X3AStep3Activity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("homewifi", bean);
        // The model extra is forwarded with 255 when the caller gave none; gmac is forwarded as
        // received.
        bundle.putInt("model", getIntent().getIntExtra("model", 255));
        intent.putExtras(bundle);
        intent.putExtra("gmac", getIntent().getStringExtra("gmac"));
        startActivity(intent);
    }

    private void unregisterReceiverWifi() {
        // Resets the static WifiHelper.connected flag even if unregistering throws;
        // unregisterReceiver throws IllegalArgumentException when the receiver is not registered,
        // which happens because several paths and onDestroy all call this.
        try {
            WifiHelper.connected = false;
            unregisterReceiver(netConnReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showConnectFaildDialog() {
        disMissMyDialog();
        flag = 0;
        unregisterReceiverWifi();
        ToastUtil.show(getContext(), R.string.connect_fail);
    }

    /**
     * @param resIds 要显示几个提示 取决于传进来的数组长度
     */
    private void showRetryDialog(int[] resIds) {
        dialogDismiss();
        dialog = new CustomDialog(getContext());
        if (resIds.length == 1) {
            dialog.showCommonContent(getContext(), getString(resIds[0]));
        } else if (resIds.length == 2) {
            dialog.showCommonContent(getContext(), getString(resIds[0]), getString(resIds[1]));
        } else if (resIds.length == 3) {
            dialog.showCommonContent(getContext(), getString(resIds[0]), getString(resIds[1]), getString(resIds[2]));
        }
        dialog.setConfirmText(R.string.text_retry);
        dialog.setConfirmListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Retry starts a fresh connect attempt, which gets a new index, before this dialog
                // closes.
                showConnectDialog();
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

    private void showNoFindWifiDialog() {
        unregisterReceiverWifi();
        ToastUtil.show(getContext(), R.string.no_find_wifi);
    }

    private void registerReceiverWifi() {
        IntentFilter connIntentFilter = new IntentFilter(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        // The receiver flag is chosen by SDK level: on 26 and above it is registered with
        // RECEIVER_EXPORTED.
        if (Build.VERSION.SDK_INT >= 26) {
            registerReceiver(netConnReceiver, connIntentFilter, Context.RECEIVER_EXPORTED);
        } else {
            registerReceiver(netConnReceiver, connIntentFilter);
        }
    }

    private void showConnectDialog() {
        // Order matters: flag and the progress dialog come first, then the receiver is registered
        // and isConnect is set before connect(), so an early broadcast or callback finds the
        // attempt marked active.
        flag = 1;
        showMyDialog(R.string.auto_config_msg12, 40000, mHandler);
        registerReceiverWifi();
        isConnect = true;
        connect(bean);
    }

    /**
     * Linear search of the latest scan for the selected SSID by exact equality; it returns true at
     * the first match and false for an empty list.
     */
    protected boolean checkWifi() {
        String wifi = "";
        boolean isExist = false;
        for (WifiDeviceBean belelim : wifiDeviceBeanList) {
            wifi = belelim.getSsid();
            if (wifi.equals(bean.getSsid())) {
                isExist = true;
                return isExist;
            }
        }
        return isExist;
    }

    private int index = 0;

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Each click raises index, so any callback still pending from an earlier selection no
        // longer matches.
        index++;
        this.bean = wifiDeviceBeanList.get(position);
        if (checkWifi()) {
            String encriptionType = bean.getCapabilities();
            // Capabilities containing WPA or WEP in either case need a password; any other network
            // goes straight to the next step with no password set.
            if (encriptionType.contains("WPA") || encriptionType.contains("wpa")) {
                showEditPasswordDialog();
            } else if (encriptionType.contains("wep") || encriptionType.contains("WEP")) {
                showEditPasswordDialog();
            } else {
                showConnectSuccessDialog();
            }
        } else {
            showNoFindWifiDialog();
        }
    }

    private BroadcastReceiver netConnReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String actionStr = intent.getAction();
            if (WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(actionStr)) {
                Parcelable parcelableExtra = intent
                        .getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
                if (null != parcelableExtra) {
                    NetworkInfo.State state = ((NetworkInfo) parcelableExtra).getState();
                    String currentSsid = getWIFISSID();
                    if (state == NetworkInfo.State.CONNECTED) {
                        // Success needs the attempt to still be active, WifiHelper to report
                        // connected, and the current SSID to equal the chosen one; both flags are
                        // then cleared so the callback path cannot report success a second time.
                        if (isConnect && WifiHelper.connected) {
                            if (currentSsid.equals(bean.getSsid())) {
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

    public String getWIFISSID() {
        // The SSID is read from the current connection info on every API level, and the
        // surrounding quotes are removed, so "\"Home\"" becomes Home for comparison with the
        // scan's SSID.
        if (Build.VERSION.SDK_INT > 26 && Build.VERSION.SDK_INT < 28) {
            if (Build.VERSION.SDK_INT == 27) {
                WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                return wifiInfo.getSSID().replace("\"", "");
            }
            return "";
        } else {
            WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            return wifiInfo.getSSID().replace("\"", "");
        }
    }

    /**
     * True from showConnectDialog until the first success or failure is handled.
     */
    private boolean isConnect = false;

    private void connect(WifiDeviceBean bean) {
        // A new index per attempt; WifiHelper gets it with the request, and connect(boolean, int)
        // matches it on the way back.
        index++;
        mWifiAdmin.setCallback(this);
        String encriptionType = bean.getCapabilities();
        // WPA is tested before WEP, so capabilities mentioning both connect as WPA; anything else
        // connects with no cipher.
        if (encriptionType.contains("WPA") || encriptionType.contains("wpa")) {
            mWifiAdmin.connectNetwork(bean.getSsid(), bean.getPassword(), CipherType.WIFICIPHER_WPA, index);
        } else if (encriptionType.contains("wep") || encriptionType.contains("WEP")) {
            mWifiAdmin.connectNetwork(bean.getSsid(), bean.getPassword(), CipherType.WIFICIPHER_WEP, index);
        } else {
            mWifiAdmin.connectNetwork(bean.getSsid(), bean.getPassword(), CipherType.WIFICIPHER_NOPASS, index);
        }
    }

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 10041:
                    ToastUtil.show(getContext(), R.string.open_wifi);
                    break;
                case 10044:
                    showConnectSuccessDialog();
                    break;
                case 10045:
                case 10001:
                    showConnectFaildDialog();
                    break;
                // Three-line error with a retry option; the receiver is released first because the
                // retry registers it again.
                case 40016: {
                    int[] res = new int[3];
                    res[0] = R.string.auto_config_err6;
                    res[1] = R.string.auto_config_err6_msg2;
                    res[2] = R.string.auto_config_err6_msg3;
                    unregisterReceiverWifi();
                    showRetryDialog(res);
                    break;
                }
                case 10050: {
                    // A rescan notice closes the progress dialog only when no connect attempt is
                    // running, then refreshes the list in place.
                    if (flag == 0) {
                        disMissMyDialog();
                    }
                    getAllNetWorkList();
                    wifiListAdapter.notifyDataSetChanged();
                    break;
                }
                default:
                    break;
            }
        }

    };

}
