/*
 * Walks a gateway through the third wizard step: it gets the gateway onto the home Wi-Fi and then
 * binds it to the signed-in account. The "model" intent extra picks one of three paths: EspTouch
 * broadcast over Wi-Fi (1), BLE provisioning (0), or the device's own access point (2). On the BLE
 * path, a scan and connect lead to a chain of mHandler messages 1002, 1001, 1003, 1004 and 1005.
 * That chain writes Wi-Fi, server, time-zone and registration payloads to the "custom-data"
 * endpoint, each write only after the previous one succeeds. The Wi-Fi and AP paths instead run a
 * service discovery for "_x3a_cfg._tcp", deduplicate the results into a static list and pass the
 * chosen entry to the device facade's configureWifiDevice. Binding goes through message 999, which
 * message 1005 and facade progress codes 316 and 336 schedule. getMessage(int, BaseBean) shows
 * progress, retries on response code 314 and opens the main tab screen on success.
 */
package com.app.owon.cluster.x3a;

import android.Manifest;
import android.app.Dialog;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.nsd.NsdServiceInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.ParcelUuid;
import android.provider.Settings;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import com.app.owon.base.WizardActionBarActivity;
import com.app.owon.cluster.TabMainActivity;
import com.app.owon.widget.AppManager;
import com.app.smartowon.R;
import com.espressif.provisioning.DeviceConnectionEvent;
import com.espressif.provisioning.ESPConstants;
import com.espressif.provisioning.ESPProvisionManager;
import com.espressif.provisioning.listeners.BleScanListener;
import com.espressif.provisioning.listeners.ResponseListener;

import app.gateway.AppConfig;
import app.adapter.WifiDeviceAdapter;
import app.aircon.db.DeviceManager;
import app.command.CommandBuilder;
import app.command.DeviceResponseParser;
import app.database.IpcDatabase;
import app.dialog.CustomDialog;
import app.text.FontUtil;
import app.text.TimeUtil;
import app.text.ToastUtil;

import com.espressif.iot.esptouch.IEsptouchTask;
import com.espressif.iot.esptouch.EsptouchTask;
import com.espressif.iot.esptouch.IEsptouchResult;
import com.espressif.iot.esptouch.util.TouchNetUtil;
import com.espressif.iot.esptouch.util.ByteUtil;

import bonjour.OnServiceFoundListener;
import bonjour.BonjourTool;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;

import owon.sdk.entity.BaseBean;
import owon.sdk.entity.BaseHttpResponseBean;
import owon.sdk.entity.BleDevice;
import owon.sdk.entity.LoginBean;
import owon.sdk.entity.ResponseBean;
import owon.sdk.entity.WifiDeviceBean;
import owon.sdk.util.DeviceFacade;
import owon.sdk.util.PermissionChecker;
import owon.sdk.util.PermissionsActivity;
import owon.sdk.util.SharePreferenceUtil;
import owon.sdk.util.WifiHelper;

/**
 * Owns all provisioning state for one run of the step. mHandler is the single place where BLE
 * writes, discovery results and bind retries come back to the main thread.
 */
public class X3AStep3Activity extends WizardActionBarActivity implements View.OnClickListener
{
    private static final String TAG = "Step3Activity";
    /**
     * Equals the literal 999 that other methods pass to mHandler, so sendEmptyMessageDelayed(999,
     * …) and removeMessages(BIND_RETRY) target the same message.
     */
    private static final int BIND_RETRY = 999;
    
    /**
     * Android 12 runtime Bluetooth permissions. onCreate and onActivityResult request them through
     * PermissionsActivity only when the SDK level is above R.
     */
    static final String[] PERMISSIONS = new String[]{
            Manifest.permission.BLUETOOTH_SCAN,
            Manifest.permission.BLUETOOTH_CONNECT
    };
    /**
     * Request code handed to PermissionsActivity; no result handling in this class checks it.
     */
    private static final int REQUEST_CODE = 0;
    /**
     * Marks the return from the location settings screen opened by openLocalServerDialog, which
     * onActivityResult then re-checks.
     */
    private static final int LOCAL_CODE = 1;
    
    private Dialog mWifiDialog;
    /**
     * mSSIDPsd and mSSIDWifi are not read or written by any method in this class.
     */
    private String mSSIDPsd;
    private String mSSIDWifi;
    private ESPProvisionManager provisionManager;
    /**
     * Maps each scanned BLE device to the first service UUID in its advertisement, or to "" when
     * it advertised none. connectBLEDevice is later called with that UUID.
     */
    private HashMap<BluetoothDevice, String> bluetoothDevices;
    /**
     * Scan results in discovery order. A list position chosen in the BLE picker indexes straight
     * into this list, so it must not be reordered while that dialog is open.
     */
    private ArrayList<BleDevice> deviceList;
    /**
     * At most one EspTouch broadcast runs at a time; wifiModelConfig cancels the previous task
     * before storing a new one, and onDestroy cancels whatever is left.
     */
    private EspTouchTask mTask;
    private List<WifiDeviceBean> mWifiDeviceBeanList = new ArrayList<WifiDeviceBean>();
    /**
     * Last progress code received with a null bean in getMessage; code 300 stores 203 instead of
     * itself.
     */
    private int mCurrentState = 0;
    /**
     * Home network chosen in the earlier step, read from the "homewifi" extra. Its SSID and
     * password feed both the BLE Wi-Fi payload and the EspTouch task, so every config path needs
     * it non-null.
     */
    private WifiDeviceBean mHomeWifiBean;
    private WifiHelper mWifiAdmin;
    private CustomDialog dialog;
    private LoginBean mLoginBean;
    private SharePreferenceUtil mSharePreferenceUtil;
    private String mUser;
    private String mPass;
    private String mMac;
    private String mEnterMac;
    /**
     * Passed to showMyDialog by the 999 message. It is false on the first bind attempt and set
     * true by the 314 retry branch in getMessage.
     */
    boolean bind_retry_flag = false;
    private WifiDeviceBean mX3WifiDeviceBean;
    private PermissionChecker mPermissionsChecker;
    /**
     * Provisioning mode from the "model" extra. 0xFF, the default, matches no case in startConfig,
     * so pressing the button then does nothing.
     */
    private int mModel = 0xFF;
    /**
     * Name of the custom endpoint that every BLE write in mHandler targets.
     */
    String blePath = "custom-data";
    /**
     * MAC sent to setDeviceOnOff when message 999 fires. It comes from the registration response
     * (1005) on the BLE path, or from mEnterMac on progress code 336.
     */
    String bindMac = "";
    /**
     * Number of 314 bind responses seen since the button was last pressed; getMessage stops
     * retrying once it reaches 30.
     */
    int bindCount = 0;
    private int mPosision;

    /**
     * Receives results from provisionManager.searchBleEspDevices. It gathers unique devices during
     * the scan and decides on completion whether to connect directly or show a picker.
     */
    private BleScanListener bleScanListener = new BleScanListener() {
        
        @Override
        public void onPeripheralFound(BluetoothDevice device, ScanResult scanResult) {
    
            // Only the first advertised service UUID is kept. A device without service UUIDs is
            // still recorded, with an empty string.
            String ssUuid = "";
            if(scanResult.getScanRecord().getServiceUuids() != null && scanResult.getScanRecord().getServiceUuids().size() > 0) {
                ParcelUuid uuid = scanResult.getScanRecord().getServiceUuids().get(0);
                ssUuid = uuid.toString();
            }
            
            Log.d(TAG, "Add service UUID : " + ssUuid);
            
            // The same device is reported many times during a scan, so keying on the
            // BluetoothDevice keeps one entry per device. The first UUID seen for it wins.
            if (!(bluetoothDevices.containsKey(device))) {
                BleDevice bleDevice = new BleDevice();
                bleDevice.setName(scanResult.getScanRecord().getDeviceName());
                bleDevice.setBluetoothDevice(device);
                bluetoothDevices.put(device,ssUuid);
                deviceList.add(bleDevice);
            }
        }
        
        @Override
        public void scanCompleted() {
            
            Log.d(TAG, "====== scanCompleted ===== ");
            disMissMyDialog();
            // More than one device goes through mHandler message 1000 to the picker dialog,
            // exactly one device is connected at once without asking, and none gives a failure
            // toast.
            if (deviceList.size() > 1) {
                mHandler.sendEmptyMessage(1000);
            }else if (deviceList.size() == 1){

                BleDevice bleDevice = deviceList.get(0);
                
                String uuid = bluetoothDevices.get(bleDevice.getBluetoothDevice());
                
                Log.d(TAG, "=================== Connect to device : " + bleDevice.getName() + " UUID : " + uuid);
                
                if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                    // The connection result arrives later as a DeviceConnectionEvent in onEvent.
                    // onEvent removes the 20-second disconnectDeviceTask posted on the next line
                    // for any event type.
                    provisionManager.getEspDevice().connectBLEDevice(bleDevice.getBluetoothDevice(), uuid);
                    handler.postDelayed(disconnectDeviceTask, 20000);
                    showMyDialog(getString(R.string.x3a_step_3_start_pair_ble));
                } else {
                    Log.e(TAG, "Not able to connect device as Location permission is not granted.");
                    ToastUtil.showToast(getContext(), "Please give location permission to connect device");
                }
            }else{
                
                ToastUtil.showToast(getContext(),getString(R.string.x3a_step_3_find_gateway_fail));
            }
        }
        
        @Override
        public void scanStartFailed() {
            // The library reports a scan start failure here; the toast assumes Bluetooth is off.
            ToastUtil.showToast(getContext(), "Please turn on Bluetooth to connect BLE device");
        }
        
        @Override
        public void onFailure(Exception e) {
    
            Log.e(TAG, e.getMessage());
            e.printStackTrace();
        }
    };
    
    private ListView mDeviceListView;
    private ListView mDeviceX3AListView;
    private WifiDeviceAdapter mGatewayDeviceListAdapter = null;
    private Vector<WifiDeviceBean> wifiDeviceBeanList = new Vector<WifiDeviceBean>();
    WifiManager wifiMgr ;
    
    BonjourTool findBonjourTool;
    /**
     * Created during field initialisation on the UI thread, so handleMessage runs there. The BLE
     * write callbacks, the discovery timer and getMessage all post here to get back to UI state.
     */
    private Handler mHandler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            // Code 40016 is passed to doError before the switch, and no case below handles it.
            if( msg.what == 40016){
                doError(msg.what);
            }
            switch (msg.what)
            {
                
            // Builds the BLE picker dialog and then replaces its adapter with one over the current
            // deviceList. searchX3AGWListDialog has already deduplicated that list by name.
            case 1000:
                searchX3AGWListDialog();
                mX3AGatewayDeviceListAdapter = new X3AGatewayDeviceListAdapter(getApplicationContext(), deviceList);
                mDeviceX3AListView.setAdapter(mX3AGatewayDeviceListAdapter);
                mDeviceX3AListView.deferNotifyDataSetChanged();
                break;
            // Third BLE write: the phone's default time zone ID and its UTC offset in hours. On
            // success it chains to the registration write (1004).
            case 1003:
    
                try {
                    TimeZone tz = TimeZone.getDefault();
                    CommandBuilder commandBuilder = new CommandBuilder();
                    String netConfigStr = commandBuilder.setTimeZone("", TimeUtil.getUtcOffsetHours(tz.getID()), false, tz.getID());
    
                    provisionManager.getEspDevice().sendDataToCustomEndPoint(blePath, netConfigStr.getBytes(), new ResponseListener() {
    
                        @Override
                        public void onSuccess(byte[] returnData) {
                            // The ResponseListener callbacks are not assumed to run on the UI
                            // thread, so they post the next step to mHandler and show text through
                            // showInfo rather than touching views directly.
                            Log.e(TAG,"==============发送时间信息成功");
                            mHandler.sendEmptyMessage(1004);
                            showInfo(getString(R.string.x3a_step_3_ble_send_time_success));
                        }
    
                        @Override
                        public void onFailure(Exception e) {
                            Log.e(TAG,"==============发送时间信息失败===" + e.toString());
                            onBleSendFailed();
                        }
                    });
        
                } catch (JSONException e) {
            
                    e.printStackTrace();
                }
                break;
            // Fourth BLE write: account user and password from preferences. The device's reply
            // bytes go on to message 1005 as a string for parsing.
            case 1004:
                try {
                    TimeZone tz = TimeZone.getDefault();
                    CommandBuilder commandBuilder = new CommandBuilder();
                    String netConfigStr = commandBuilder.buildRegister("", mUser, mPass, "YOUR_REGISTER_KEY");
    
                    provisionManager.getEspDevice().sendDataToCustomEndPoint(blePath, netConfigStr.getBytes(), new ResponseListener() {
        
                        @Override
                        public void onSuccess(byte[] returnData) {
                            Log.e(TAG,"==============发送注册云端信息成功" + new String(returnData));
                            showInfo(getString(R.string.x3a_step_3_ble_send_cloud_success));
                            Message message = new Message();
                            message.what = 1005;
                            message.obj = new String(returnData);
                            mHandler.sendMessage(message);
                        }
        
                        @Override
                        public void onFailure(Exception e) {
                            Log.e(TAG,"==============发送注册云端信息失败===" + e.toString());
                            onBleSendFailed();
                        }
                    });
    
                } catch (JSONException e) {
        
                    e.printStackTrace();
                }
                break;
            // Parses the registration reply for a "mac" entry. If parsing throws or no MAC is
            // present, nothing else is scheduled and the chain ends with the last status shown.
            case 1005: {
                String result = msg.obj.toString();
                Map sessionMap = null;
                try {
                    DeviceResponseParser parser = new DeviceResponseParser();
                    sessionMap = parser.parseAgentLogin(result);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (sessionMap != null && sessionMap.get("mac") != null)
                {
                    String mac = sessionMap.get("mac").toString();
                    Log.e(TAG,"==============mac===" + mac);
                    bindMac = mac;
                    bind_retry_flag = false;
                    // The MAC found becomes bindMac, and the first bind attempt runs 5 seconds
                    // later with the retry flag cleared.
                    mHandler.sendEmptyMessageDelayed(999, 5000);
                }
            }
            break;
            // Second BLE write: server address, device id, timeout seconds and retry count, all
            // read from preferences. On success it chains to the time-zone write (1003).
            case 1001:
                try {
                    
                    CommandBuilder commandBuilder = new CommandBuilder();
                    String netConfigStr = commandBuilder.buildNetConfig("", mSharePreferenceUtil.getServerAddress(), mSharePreferenceUtil.getDeviceId(), String.valueOf(mSharePreferenceUtil.getTimeoutSeconds()), String.valueOf(mSharePreferenceUtil.getRetryCount()));

                    provisionManager.getEspDevice().sendDataToCustomEndPoint(blePath, netConfigStr.getBytes(), new ResponseListener() {

                        @Override
                        public void onSuccess(byte[] returnData) {
                            Log.e(TAG,"==============发送域名信息成功");
                            showInfo(getString(R.string.x3a_step_3_ble_send_domain_success));
                            mHandler.sendEmptyMessage(1003);
                        }
        
                        @Override
                        public void onFailure(Exception e) {
                            Log.e(TAG,"==============发送域名信息失败===" + e.toString());
                            onBleSendFailed();
                        }
                    });
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            // First BLE write, sent right after the connected event: the home SSID, with a null
            // password sent as "". Success moves to 1001; any failure stops the chain through
            // onBleSendFailed.
            case 1002:
    
                try {
    
                    CommandBuilder commandBuilder = new CommandBuilder();
                    String netConfigStr = commandBuilder.buildWifiStaConfig("", mHomeWifiBean.getSsid(), mHomeWifiBean.getPassword() == null ? "" : mHomeWifiBean.getPassword());
                    Log.e(TAG,"==============发送WIFI信息成功内容：");

                    provisionManager.getEspDevice().sendDataToCustomEndPoint(blePath, netConfigStr.getBytes(), new ResponseListener() {
        
                        @Override
                        public void onSuccess(byte[] returnData) {
    
                            Log.e(TAG,"==============发送WIFI信息成功");
                            showInfo(getString(R.string.x3a_step_3_ble_send_wifi_success));
                            mHandler.sendEmptyMessage(1001);
                        }
        
                        @Override
                        public void onFailure(Exception e) {
    
                            Log.e(TAG,"==============发送WIFI信息失败===" + e.toString());
                            onBleSendFailed();
                        }
                    });
                } catch (JSONException e) {
    
                    e.printStackTrace();
                }
                break;

            // Posted by the 10-second timer in startConfigX3AAP. setX3AGWList deduplicates
            // gatewayList into mUDPX3ADeviceList, and the AP picker then reads that list.
            case 1007:
                disMissMyDialog();
                setX3AGWList(gatewayList);
                searchX3AAPGWListDialog();
                break;
                
            // Each attempt asks the facade to bind bindMac, using the current session token or ""
            // when AppConfig.current is null. getMessage's 1356 branch reacts to the response
            // codes and may post this message again.
            case BIND_RETRY:
                showMyDialog(R.string.bindinggateway, 50000,bind_retry_flag);
                if (AppConfig.current != null ) mowonsdkutil.setDeviceOnOff(getContext(), bindMac,AppConfig.current.getToken(), false, 1);
                else mowonsdkutil.setDeviceOnOff(getContext(), bindMac,"", false, 1);
                break;
            default:
                break;
            }
        }
    };
    private X3AGatewayDeviceListAdapter mX3AGatewayDeviceListAdapter = null;
    
    // Runs when the BLE connection attempt times out
    private Runnable disconnectDeviceTask = new Runnable() {
        @Override
        public void run() {
            Log.e(TAG, "Disconnect device");
        }
    };
    private ListView mX3ADeviceListView;
    /**
     * Filled by the discovery listener in startConfigX3AAP. setX3AGWList stores this same list
     * object in mUDPX3ADeviceList, so clearing it also empties the static list.
     */
    List<NsdServiceInfo> gatewayList = new ArrayList<NsdServiceInfo>();
    /**
     * Static, so it outlives any single instance of the activity. It is only ever assigned by
     * setX3AGWList.
     */
    private static List<NsdServiceInfo> mUDPX3ADeviceList;
    private GatewayX3ADeviceListAdapter mGatewayX3ADeviceListAdapter = null;
    /**
     * AP mode needs the phone joined to the gateway's own hotspot. Only when the current SSID
     * contains "X3A" does it go straight to discovery; otherwise a dialog asks the user to switch
     * networks.
     */
    private void apModelConfig()
    {
        AppConfig.current.refresh();
        {
            X3AStep3Activity.this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            if (wifiMgr == null)
                wifiMgr = (WifiManager) getApplicationContext().getSystemService(android.content.Context.WIFI_SERVICE);
            WifiInfo wifiInfo = wifiMgr.getConnectionInfo();
            String ssid = wifiInfo == null ? null : wifiInfo.getSSID();
            if (!wifiMgr.isWifiEnabled()){
                searchGWListDialog(getString(R.string.x3a_ap_manually_config));
            }else{
                if (!ssid.contains("X3A")){
                    searchGWListDialog(getString(R.string.x3a_ap_manually_config));
                }else{
                    startConfigX3AAP();
                }
            }
        }

    }

    /**
     * Both scan collections are cleared first so results from an earlier scan cannot be mixed into
     * the picker. The scan is filtered with the "X3A" prefix and needs fine location permission.
     */
    private void bleModelConfig(){
        if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            bluetoothDevices.clear();
            deviceList.clear();
            provisionManager.searchBleEspDevices("X3A", bleScanListener);
            showMyDialog(R.string.x3a_step_3_find_gateway);
        } else {
            Log.e(TAG, "Not able to start scan as Location permission is not granted.");
            ToastUtil.showToast(getContext(), "Please give location permission to start BLE scan");
        }
    }
    /**
     * Shown on progress code 313. Confirm opens the system Wi-Fi settings. Cancel checks the SSID
     * again: while it still contains "GW" the dialog is shown again, otherwise the facade's local
     * service is stopped.
     */
    private void connectHomerouterDialog()
    {
        dialogDismiss(true);
        dialog = new CustomDialog(getContext(), R.layout.dialog_video_add_device, getString(R.string.text_retry), getString(R.string.setting_text));
        dialog.setContentText(R.string.connect_homewifi);
        dialog.setConfirmListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

                startActivity(new Intent("android.settings.WIFI_SETTINGS"));
            }
        });
        dialog.setCancelListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

                dialogDismiss();
                if (getSSid().contains("GW"))
                {
                    connectHomerouterDialog();
                }else{
                    mowonsdkutil.stopLocalService();
                }
            }
        });
        dialog.show();
    }
    
    /**
     * Closes only the shared CustomDialog; the boolean overload below also closes the progress
     * dialog and mWifiDialog.
     */
    private void dialogDismiss()
    {
        if (dialog != null)
            dialog.dismiss();
    }

    private void dialogDismiss(boolean disMissP)
    {
        if (disMissP)
            disMissMyDialog();
        if (dialog != null)
            dialog.dismiss();
        if (mWifiDialog != null)
            mWifiDialog.dismiss();
    }
    /**
     * Refills the shared wifiDeviceBeanList in place and returns it. When Wi-Fi is off it posts
     * 10041, which falls to mHandler's default branch, so the returned vector stays empty.
     */
    private Vector<WifiDeviceBean> getAllNetWorkList()
    {
        wifiDeviceBeanList.clear();
        mWifiAdmin = new WifiHelper(this);
        if (!mWifiAdmin.isWifiEnabled())
        {
            mHandler.sendEmptyMessage(10041);
        }
        else
        {
            List<WifiDeviceBean> tempWifiDeviceBeanList = mWifiAdmin.scanDevices(true);
            wifiDeviceBeanList.addAll(tempWifiDeviceBeanList);
        }
        return wifiDeviceBeanList;
    }
    /**
     * Returns the SSID reported by the system, or null when there is no connection info. Callers
     * match it with contains() so quoting around the name does not matter.
     */
    private String getSSid(){
        if (wifiMgr == null)
            wifiMgr = (WifiManager) getApplicationContext().getSystemService(WIFI_SERVICE);
        WifiInfo wifiInfo = wifiMgr.getConnectionInfo();
        String ssid = wifiInfo == null ? null : wifiInfo.getSSID();
        return ssid;
    }
    /**
     * Asks the user to turn on location, which BLE scanning needs. Settings is opened with
     * LOCAL_CODE so that onActivityResult can check again when the user comes back.
     */
    private void openLocalServerDialog()
    {
        dialogDismiss();
        dialog = new CustomDialog(getContext());
        dialog.setTitleVisibility(View.VISIBLE);
        dialog.setTitleText(getString(R.string.local_server_ble_title));
        dialog.setConfirmText(R.string.text_setting);
        dialog.setConfirmListener(new View.OnClickListener()
        {
            
            @Override
            public void onClick(View v)
            {
                dialogDismiss();
                Intent intent = new Intent();
                intent.setAction(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                startActivityForResult(intent, LOCAL_CODE);
            }
        });
        dialog.setCancelText(R.string.text_cancel);
        dialog.setCancelListener(new View.OnClickListener()
        {
            
            @Override
            public void onClick(View arg0)
            {
                dialogDismiss();
            }
        });
        dialog.show();
    }
    /**
     * Generic "join the right network" prompt. Confirm opens Wi-Fi settings; cancel restarts
     * whichever mode startConfig selects, which re-checks the SSID.
     */
    private void searchGWListDialog(String ssidInfo)
    {
        dialogDismiss(true);
        dialog = new CustomDialog(getContext(), R.layout.dialog_video_add_device, getString(R.string.text_retry), getString(R.string.setting_text));
        dialog.setContentText(ssidInfo);
        dialog.setConfirmListener(new View.OnClickListener()
        {
            
            @Override
            public void onClick(View arg0)
            {
                
                startActivity(new Intent("android.settings.WIFI_SETTINGS"));
            }
        });
        dialog.setCancelListener(new View.OnClickListener()
        {
            
            @Override
            public void onClick(View arg0)
            {
                dialogDismiss();
                startConfig();
            }
        });
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        
    }
    
    /**
     * Acts on the deduplicated discovery result. With no service it shows a toast, with one it
     * configures it right away, and with more it shows a picker.
     */
    private void searchX3AAPGWListDialog()
    {
        disMissMyDialog();
        dialogDismiss();
        if (mUDPX3ADeviceList.size() == 0){
            ToastUtil.showToast(getContext(), R.string.x3a_step_3_find_gateway_fail);
        }else if (mUDPX3ADeviceList.size() == 1){
            Map<String, byte[]> map = mUDPX3ADeviceList.get(0).getAttributes();
            // The service's TXT attribute "MAC" is decoded as the gateway MAC and kept in
            // mEnterMac, which becomes bindMac when the facade reports code 336.
            mEnterMac = new String(map.get("MAC"));
            String address = mUDPX3ADeviceList.get(0).getHost().toString();
            address = address.substring(1,address.length());
            mowonsdkutil.configureWifiDevice(getContext(), mUser, mPass, mEnterMac, address, mUDPX3ADeviceList.get(0).getPort(), mHomeWifiBean);
        }else{
            dialog = new CustomDialog(this, R.layout.dialog_video_add_device, getString(R.string.text_cancel), getString(R.string.text_video_refresh), getString(R.string.auto_login_X3list));
            dialog.clearContentLayout();
            View view = LayoutInflater.from(this).inflate(R.layout.z_dialog_gateway_list_layout, null);
            mX3ADeviceListView = (ListView) view.findViewById(R.id.list_view);
            mGatewayX3ADeviceListAdapter = new GatewayX3ADeviceListAdapter(this, mUDPX3ADeviceList);
            mX3ADeviceListView.setAdapter(mGatewayX3ADeviceListAdapter);
            mX3ADeviceListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
            {
                @Override
                public void onItemClick(AdapterView parent, View view, int position, long id)
                {
                    mPosision = position;

                    Map<String, byte[]> map = mUDPX3ADeviceList.get(mPosision).getAttributes();
                    mEnterMac = new String(map.get("MAC"));
                    String address = mUDPX3ADeviceList.get(position).getHost().toString();
                    address = address.substring(1,address.length());
                    mowonsdkutil.configureWifiDevice(getContext(), mUser, mPass, mEnterMac, address, mUDPX3ADeviceList.get(position).getPort(), mHomeWifiBean);
                    dialogDismiss();
                }
            });


            dialog.replaceContentLayout(view);
            // Confirm reruns the 10-second discovery so the list can be refreshed.
            dialog.setConfirmListener(new View.OnClickListener()
            {
                
                @Override
                public void onClick(View arg0)
                {
                    dialogDismiss();
                    startConfigX3AAP();
                }
            });
            dialog.setCancelListener(new View.OnClickListener()
            {
                
                @Override
                public void onClick(View arg0)
                {
                    dialogDismiss();
                    
                }
            });
            dialog.show();
        }
    }
    /**
     * Builds the BLE picker. resetX3AGWList deduplicates deviceList by name and attaches the
     * adapter before the empty check, so an empty list only shows a toast and no dialog.
     */
    private void searchX3AGWListDialog()
    {
        dialogDismiss(true);
        dialog = new CustomDialog(getContext(), R.layout.dialog_video_add_device, getString(R.string.text_cancel), getString(R.string.text_retry));
        View view = LayoutInflater.from(getContext()).inflate(R.layout.z_dialog_gateway_list_layout, null);
        mDeviceX3AListView = (ListView) view.findViewById(R.id.list_view);
        resetX3AGWList();
        if (deviceList.size() == 0)
        {
            ToastUtil.showToast(getContext(), R.string.x3a_step_3_find_gateway_fail);
            return;
        }
        
        // A tap connects exactly like the single-device path in scanCompleted: the UUID comes from
        // the scan map, a 20-second timeout task is posted, and fine location permission is
        // required.
        mDeviceX3AListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {

            @Override
            public void onItemClick(AdapterView parent, View view, int position, long id)
            {
                BluetoothDevice mBluetoothDevice = deviceList.get(position).getBluetoothDevice();
                BleDevice bleDevice = deviceList.get(position);

                String uuid = bluetoothDevices.get(bleDevice.getBluetoothDevice());

                if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                    provisionManager.getEspDevice().connectBLEDevice(bleDevice.getBluetoothDevice(), uuid);
                    handler.postDelayed(disconnectDeviceTask, 20000);
                    showMyDialog(getString(R.string.x3a_step_3_start_pair_ble));
                } else {
                    Log.e(TAG, "Not able to connect device as Location permission is not granted.");
                    ToastUtil.showToast(getContext(), "Please give location permission to connect device");
                }
                dialogDismiss();
            }
        });


        dialog.replaceContentLayout(view);
        // Confirm runs startConfig again, which in BLE mode disconnects and starts a fresh scan.
        dialog.setConfirmListener(new View.OnClickListener()
        {
            
            @Override
            public void onClick(View arg0)
            {
                dialogDismiss();
                startConfig();
            }
        });
        dialog.setCancelListener(new View.OnClickListener()
        {
            
            @Override
            public void onClick(View arg0)
            {
                dialogDismiss();
                
            }
        });
        dialog.show();
    }
    /**
     * Deduplicates discovered services by service name in place, keeping the earliest entry for
     * each name, and publishes the same list object as mUDPX3ADeviceList.
     */
    public static void setX3AGWList(List<NsdServiceInfo> list3)
    {
        // A copy of the first entry is appended and then removed again by the loop below, because
        // it shares the first entry's name.
        if (!list3.isEmpty())
            list3.add(list3.get(0));
        Log.e("---------size:", "" + list3.size());
        // Remove entries with duplicate service names
        for (int i = 0; i < list3.size() - 1; i++)
        {
            // j walks down from the end, so a removal never shifts an index that still has to be
            // checked. For example, [A,B,A] plus an appended A is [A,B,A,A], and i=0 removes
            // positions 3 and 2, leaving [A,B].
            for (int j = list3.size() - 1; j > i; j--)
            {
                NsdServiceInfo tempB = list3.get(i);
                if (list3.get(j).getServiceName().equals(tempB.getServiceName()))
                {
                    list3.remove(j);
                }
            }
        }
        Log.e("---------size1111:", "" + list3.size());
        mUDPX3ADeviceList = list3;
    }
    /**
     * Done-only dialog built from one to three string ids; two ids use the single-line layout, and
     * any other count leaves the content area empty.
     */
    private void showConfirmDialog(int[] contentIds)
    {
        dialogDismiss(true);
        dialog = new CustomDialog(getContext());
        if (contentIds.length == 1)
            dialog.showCommonContent(getContext(), getString(contentIds[0]));
        else if (contentIds.length == 2)
            dialog.showSingleLineContent(getContext(), getString(contentIds[0]), getString(contentIds[1]));
        else if (contentIds.length == 3)
            dialog.showCommonContent(getContext(), getString(contentIds[0]), getString(contentIds[1]), getString(contentIds[2]));
        dialog.setConfirmText(R.string.text_done);
        dialog.setConfirmListener(new View.OnClickListener()
        {
            
            @Override
            public void onClick(View arg0)
            {
                dialogDismiss(true);
            }
        });
        dialog.hideCancelButton();
        dialog.show();
    }
    /**
     * Retry dialog. For errorCode 999, confirm schedules another bind attempt in 3 seconds; any
     * other code stops the facade's local service. Cancel finishes the activity only when
     * mTimeoutFlag is set, and clears the flag.
     */
    private void showRetryDialog(int[] contentIds, final int errorCode)
    {
        dialogDismiss(true);
        dialog = new CustomDialog(getContext());
        if (contentIds.length == 1)
            dialog.showCommonContent(getContext(), getString(contentIds[0]));
        else if (contentIds.length == 2)
            dialog.showCommonContent(getContext(), getString(contentIds[0]), getString(contentIds[1]));
        else if (contentIds.length == 3)
            dialog.showCommonContent(getContext(), getString(contentIds[0]), getString(contentIds[1]), getString(contentIds[2]));
        dialog.setConfirmText(R.string.text_retry);
        dialog.setConfirmListener(new View.OnClickListener()
        {
            
            @Override
            public void onClick(View arg0)
            {
                if (errorCode == 999)
                {
                    mHandler.sendEmptyMessageDelayed(999, 3000);
                }
                else
                {
                    mowonsdkutil.stopLocalService();
                }
                dialogDismiss(true);
            }
        });
        dialog.setCancelListener(new View.OnClickListener()
        {
            
            @Override
            public void onClick(View arg0)
            {
                dialogDismiss(true);
                if (mTimeoutFlag)
                {
                    mTimeoutFlag = false;
                    finish();
                }
            }
        });
        dialog.show();
    }
    /**
     * Only logs; 40002 gets an extra log line and no user-visible effect.
     */
    @Override
    public void doError(int err)
    {
        Log.e(TAG, "err=" + err);
        if (err == 40002)
        {
            Log.e("====---======","Constants.ERROR_SEQ.REMOTE_ERROR");
        }
    }
    
    /**
     * Lets the BLE ResponseListener callbacks show a status line by moving the showMyDialog call
     * onto the UI thread.
     */
    void showInfo(String info)
    {
        runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                Log.e(TAG,"===========info");
                showMyDialog(info);
            }
        });
    }

    /**
     * Shared failure handler for every BLE write. It shows the failure text with the extra
     * argument 5 and posts no next message, so the chain stops there.
     */
    private void onBleSendFailed()
    {
        runOnUiThread(() -> showMyDialog(getString(R.string.esptouch1_configure_result_failed), 5));
    }

    /**
     * The start button clears the bind retry count, so each press gets the full 30 retries for
     * code 314.
     */
    @Override
    public void onClick(View arg0) {
        if (arg0.getId() == R.id.config_login_btn) {
            bindCount = 0;
            startConfig();
        }
    }
    
    @Override
    public void getMessage(ResponseBean result)
    {

    }

    /**
     * Reads the wizard extras and preferences, checks location and Bluetooth permission on SDK
     * levels above R, then sets up the BLE provisioning device and EventBus.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        UnregisterReceiver();
        FontUtil.applyFont((ViewGroup) this.getWindow().getDecorView(), this, "fonts/Kelson Sans Regular.ttf");

        mSharePreferenceUtil = new SharePreferenceUtil(this, "owon_info");

        mowonsdkutil = new DeviceFacade(this);
        mHomeWifiBean = (WifiDeviceBean) getIntent().getSerializableExtra("homewifi");
        mModel = getIntent().getIntExtra("model", 0xFF);
        findViewById(R.id.config_login_btn).setOnClickListener(this);
        mSharePreferenceUtil.setAutoLogin(false);
        mUser = mSharePreferenceUtil.getUser();
        mPass = mSharePreferenceUtil.getPass();
        mMac = getIntent().getStringExtra("gmac");
        mPermissionsChecker = new PermissionChecker(this);
        // On these levels location must be on, through GPS or the passive provider, before the
        // Bluetooth permissions are requested. If it is off, the settings dialog comes first and
        // onActivityResult asks for permissions afterwards.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.R) {
            LocationManager locationManager = (LocationManager) this.getSystemService(Context.LOCATION_SERVICE);
            boolean gpsProvider = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
            if (!gpsProvider){
                gpsProvider = locationManager.isProviderEnabled(LocationManager.PASSIVE_PROVIDER);
            }
            if (!gpsProvider) {
                openLocalServerDialog();
            } else {
                if (mPermissionsChecker.anyPermissionMissing(PERMISSIONS)) {
                    startPermissionsActivity();
                }
            }
        }

        provisionManager = ESPProvisionManager.getInstance(getApplicationContext());
        // getEspDevice() is called by every BLE step and by onDestroy, so this BLE device with
        // security level 1 has to exist before any of them runs.
        provisionManager.createESPDevice(ESPConstants.TransportType.TRANSPORT_BLE, ESPConstants.SecurityType.SECURITY_1);
        bluetoothDevices = new HashMap<>();
        deviceList = new ArrayList<>();

        handler = new Handler();
        // Registration lets onEvent receive DeviceConnectionEvent; onDestroy unregisters it.
        EventBus.getDefault().register(this);

    }

    /**
     * Runs on the main thread for each connection event from the provisioning library. Every event
     * cancels the pending timeout, but only type 1 (connected) starts the write chain.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(DeviceConnectionEvent event) {

        Log.d(TAG, "ON Device Prov Event RECEIVED : " + event.getEventType());

        handler.removeCallbacks(disconnectDeviceTask);

        switch (event.getEventType()) {

            // device connected
            case 1:

                Log.e(TAG, "Device Connected Event Received");
                showMyDialog(getString(R.string.x3a_step_3_send_wifi));
                // The proof-of-possession must be set before the first endpoint write, because the
                // secured session is set up on that write.
                provisionManager.getEspDevice().setProofOfPossession("12345678");
                mHandler.sendEmptyMessage(1002);
                break;

            default:
                break;
        }
    }
    
    /**
     * Only the return from the location settings screen is handled. Unlike onCreate, only the GPS
     * provider counts here; if it is still off, a toast repeats the location prompt.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode == LOCAL_CODE && Build.VERSION.SDK_INT > Build.VERSION_CODES.R) {
            LocationManager locationManager = (LocationManager) this.getSystemService(Context.LOCATION_SERVICE);
            boolean gpsProvider = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
            if (gpsProvider) {
                if (mPermissionsChecker.anyPermissionMissing(PERMISSIONS)) {
                    startPermissionsActivity();
                }
            } else {
                ToastUtil.showToast(this, R.string.local_server_ble_title);
            }
        }
    }

    private void startPermissionsActivity() {
        PermissionsActivity.startActivityForResult(this, REQUEST_CODE, PERMISSIONS);
    }
    /**
     * The pending bind retry is removed so it cannot reach the facade after the activity is gone.
     * The BLE link and any running EspTouch broadcast are also torn down.
     */
    @Override
    protected void onDestroy() {
        mHandler.removeMessages(BIND_RETRY);
        EventBus.getDefault().unregister(this);
        provisionManager.getEspDevice().disconnectDevice();
        if (mTask != null) {
            mTask.cancelTask();
        }
        super.onDestroy();
    }

    /**
     * Runs one EspTouch broadcast off the main thread. It holds the activity only through a
     * WeakReference, so a running task does not keep a finished activity alive.
     */
    private static class EspTouchTask extends AsyncTask<byte[], IEsptouchResult, List<IEsptouchResult>> {
        private final WeakReference<X3AStep3Activity> activityRef;

        private AlertDialog progressDialog;

        private IEsptouchTask espTouchTask;

        /**
         * Guards creation of espTouchTask inside doInBackground.
         */
        private final Object lock = new Object();

        EspTouchTask(X3AStep3Activity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        /**
         * Forwards results reported by the EspTouch listener into AsyncTask progress, which
         * onProgressUpdate delivers on the UI thread.
         */
        private static void publishTaskProgress(EspTouchTask task, IEsptouchResult... values) {
            task.publishProgress(values);
        }

        /**
         * Cancels the AsyncTask, dismisses progressDialog if one exists, and interrupts the
         * broadcast so the blocking executeForResults call returns.
         */
        void cancelTask() {
            cancel(true);
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            if (espTouchTask != null) {
                espTouchTask.interrupt();
            }
        }

        @Override
        protected void onPreExecute() {
        }

        /**
         * params hold, in order, SSID, BSSID, password, expected device count and broadcast flag,
         * as built in wifiModelConfig.
         */
        @Override
        protected List<IEsptouchResult> doInBackground(byte[]... params) {
            X3AStep3Activity activity = activityRef.get();
            int taskResultCount = -1;
            synchronized (lock) {
                final byte[] apSsid = params[0];
                final byte[] apBssid = params[1];
                final byte[] apPassword = params[2];
                byte[] deviceCountData = params[3];
                byte[] broadcastData = params[4];
                // An empty count becomes -1; otherwise the text is parsed, so "1" expects one
                // device.
                taskResultCount = deviceCountData.length == 0 ? -1 : Integer.parseInt(new String(deviceCountData));
                Context context = activity.getApplicationContext();
                espTouchTask = new EsptouchTask(apSsid, apBssid, apPassword, context);
                // The flag compares the raw first byte with 1. "0".getBytes() starts with 48, so
                // wifiModelConfig's call sets it to false.
                espTouchTask.setPackageBroadcast(broadcastData[0] == 1);
                espTouchTask.setEsptouchListener(result -> publishTaskProgress(EspTouchTask.this, result));
            }
            // Blocks until the expected number of devices respond, the task times out, or
            // cancelTask interrupts it.
            return espTouchTask.executeForResults(taskResultCount);
        }

        @Override
        protected void onProgressUpdate(IEsptouchResult... values) {
            handleTaskProgress(values);
        }

        @Override
        protected void onPostExecute(List<IEsptouchResult> result) {
            handleTaskResult(result);
        }

        /**
         * Each device the broadcast reaches updates the progress text. The values themselves are
         * not inspected.
         */
        private void handleTaskProgress(IEsptouchResult... values) {

            X3AStep3Activity activity = activityRef.get();

            if (activity != null) {
                activity.showMyDialog(activity.getString(R.string.esptouch1_configure_route));
            }

        }

        /**
         * Only the first result is checked. null means the task could not run, a cancelled result
         * ends silently, a failed one shows the failure text, and success moves on to service
         * discovery with startConfigX3AAP.
         */
        private void handleTaskResult(List<IEsptouchResult> result) {

            X3AStep3Activity activity = activityRef.get();
            if (result == null) {
                activity.showMyDialog(activity.getString(R.string.esptouch1_configure_result_failed_port), 5);
                return;
            }

            IEsptouchResult firstResult = result.get(0);
            if (firstResult.isCancelled()) {
                return;
            }
            if (!firstResult.isSuc()) {
                activity.showMyDialog(activity.getString(R.string.esptouch1_configure_result_failed), 5);
                return;
            }

            activity.showMyDialog(activity.getString(R.string.esptouch1_configure_route1));
            activity.startConfigX3AAP();
        }
    }
    
    /**
     * Back finishes the step at once; false is returned for every key.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        switch (keyCode)
        {
        case KeyEvent.KEYCODE_BACK:
            finish();
            return false;
        }
        return false;
    }
    
    /**
     * Stops the BLE scan only when fine location permission is held; otherwise it logs and shows a
     * toast.
     */
    private void stopScan(){
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            provisionManager.stopBleScan();
        } else {
            Log.e(TAG, "Not able to stop scan as Location permission is not granted.");
            ToastUtil.showToast(this, "Please give location permission to stop BLE scan");
        }
    }
    /**
     * EspTouch needs the phone on the same home network that the gateway is to join, so the
     * broadcast starts only when the current SSID contains the chosen home SSID.
     */
    private void wifiModelConfig()
    {
        X3AStep3Activity.this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        if (wifiMgr == null)
            wifiMgr = (WifiManager) getApplicationContext().getSystemService(WIFI_SERVICE);
        WifiInfo wifiInfo = wifiMgr.getConnectionInfo();
        String ssid = wifiInfo == null ? null : wifiInfo.getSSID();
        if (!wifiMgr.isWifiEnabled()){
            searchGWListDialog(getString(R.string.x3a_ap_manually_config1)
                    + "\"" + mHomeWifiBean.getSsid() + "\"" + getString(R.string.x3a_ap_manually_config2));
        }else{
            if (!ssid.contains(mHomeWifiBean.getSsid())){
                searchGWListDialog(getString(R.string.x3a_ap_manually_config1)
                        + "\"" + mHomeWifiBean.getSsid() + "\"" + getString(R.string.x3a_ap_manually_config2));
            }else{

                // The password bytes stay null when the home network has no password; the BSSID is
                // parsed from its text form into bytes.
                byte[] ssid1 = mHomeWifiBean.getSsid().getBytes();
                CharSequence password = mHomeWifiBean.getPassword();
                byte[] pass1 = null;
                if (password != null ){
                    pass1 = ByteUtil.getBytesByString(password.toString());
                }
                String bssid = mHomeWifiBean.getBssid();
                byte[] bssid1 = TouchNetUtil.parseBssid2bytes(bssid);
                // One expected device, with the broadcast flag as text "0"; doInBackground decodes
                // both.
                byte[] deviceCount = "1".getBytes();
                byte[] broadCast = "0".getBytes();
                if (mTask != null) {
                    mTask.cancelTask();
                }
                mTask = new EspTouchTask(this);
                mTask.execute(ssid1, bssid1, pass1, deviceCount, broadCast);
                showMyDialog(R.string.x3a_step_3_find_gateway);
            }
        }

    }

    /**
     * Entry point for the start button and the retry dialogs. BLE mode drops any earlier BLE
     * connection before scanning, and an unlisted mModel does nothing.
     */
    public void startConfig(){
        switch (mModel)
        {
            // Wi-Fi (EspTouch)
            case 1:
                wifiModelConfig();
                break;
            // BLE provisioning
            case 0:
                provisionManager.getEspDevice().disconnectDevice();
                bleModelConfig();
                break;
            // device access point
            case 2:
                apModelConfig();
                break;
        }
    }
    /**
     * Searches the local network for "_x3a_cfg._tcp" services for 10 seconds and then posts 1007
     * to show the results.
     */
    public void startConfigX3AAP(){
        // Clearing gatewayList also empties mUDPX3ADeviceList after any earlier run, because both
        // fields refer to the same list.
        gatewayList.clear();
        showMyDialog(R.string.x1_gateway_find_gateway);

        X3AStep3Activity.this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        findBonjourTool = new BonjourTool(this, "_x3a_cfg._tcp", new OnServiceFoundListener() {
            @Override
            public void onServiceFound(NsdServiceInfo info) {
                Log.d("acme--------list", String.valueOf(info));
                gatewayList.add(info);
            }
        });
        findBonjourTool.start();
        // The TimerTask runs on the Timer's own thread, so it only stops discovery and hands the
        // result to mHandler.
        Timer timer = new Timer();
        timer.schedule(new TimerTask()
        {
            @Override
            public void run()
            {
                if(findBonjourTool!=null) {
                    findBonjourTool.stop();
                    mHandler.sendEmptyMessageDelayed(1007,0);
                }
            }
        },10000);
    }

    /**
     * Read and reset by the retry dialog's cancel button, which finishes the activity while it is
     * set.
     */
    boolean mTimeoutFlag = false;
    /**
     * Plain main-thread handler, created in onCreate, used only for the BLE connect timeout.
     */
    private Handler handler;

    /**
     * Rebuilds the Wi-Fi list adapter from a fresh scan through getAllNetWorkList.
     */
    public void resetList()
    {
        mGatewayDeviceListAdapter = new WifiDeviceAdapter(getApplicationContext(), getAllNetWorkList());
        mDeviceListView.setAdapter(mGatewayDeviceListAdapter);
    }


    /**
     * Removes BLE devices whose name matches an earlier entry, keeping the first. For example,
     * names [X3A-1, X3A-2, X3A-1] become [X3A-1, X3A-2], and the adapter is rebuilt on the result.
     */
    public void resetX3AGWList()
    {
        // Remove devices with duplicate names
        for (int i = 0; i < deviceList.size() - 1; i++)
        {
            for (int j = deviceList.size() - 1; j > i; j--)
            {
                String tempB = deviceList.get(i).getName();
                if (deviceList.get(j).getName().equals(tempB))
                {
                    deviceList.remove(j);
                }
            }
        }
        mX3AGatewayDeviceListAdapter = new X3AGatewayDeviceListAdapter(getApplicationContext(), deviceList);
        mDeviceX3AListView.setAdapter(mX3AGatewayDeviceListAdapter);
    }

    
    /**
     * Supplies the step layout to the wizard base class and makes the action-bar back button
     * finish the activity.
     */
    @Override
    public View setMainContainer()
    {
        View root = getLayoutInflater().inflate(R.layout.config_step_3_layout, null);
        setActionBarTitle(R.string.text_wizard);
        
        setLeftImageButton(false, new View.OnClickListener()
        {
            
            @Override
            public void onClick(View arg0)
            {
                finish();
            }
        });
        return root;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
    
    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onStart(){
        super.onStart();
    }

    /**
     * Facade callback. With a null bean, arg0 is a progress code that updates the status text.
     * With a bean, 1017 carries a login result, 1018 refreshes AppConfig, and 1356 carries a
     * binding response.
     */
    @Override
    public void getMessage(int arg0, BaseBean arg1)
    {

        if (arg1 == null )
        {
            switch (arg0)
            {
                case 306:
                    mCurrentState = arg0;
                    showMyDialog(R.string.x3_gateway_configing);
                    break;

                case 307:
                    mCurrentState = arg0;
                    showMyDialog(R.string.x3_gateway_configing_success);
                    break;

                case 309:
                    mCurrentState = arg0;
                    showMyDialog(R.string.x3_gateway_domainname);
                    break;

                case 310:
                    mCurrentState = arg0;
                    showMyDialog(R.string.x3_gateway_domainname_success);
                    break;

                // Code 313 asks the user to move the phone to the home router instead of showing a
                // status line.
                case 313:
                    mCurrentState = arg0;
                    connectHomerouterDialog();

                    break;

                case 314:
                    mCurrentState = arg0;
                    showMyDialog(R.string.x3_gateway_connecting_home_wifi_success);
                    break;
                // Code 316 schedules the first bind attempt after 20 seconds, using whatever
                // bindMac already holds.
                case 316:
                    mCurrentState = arg0;
                    bind_retry_flag = false;
                    mHandler.sendEmptyMessageDelayed(999, 20000);

                    break;
                case 300:
                    mCurrentState = 203;
                    break;
                case 301:
                    mCurrentState = arg0;
                    showMyDialog(R.string.x3_gateway_connecting_success);
                    break;

                case 302:
                    mCurrentState = arg0;
                    showMyDialog(R.string.x3_gateway_connecting_fail);
                    break;

                case 303:
                    mCurrentState = arg0;
                    showMyDialog(R.string.x3_gateway_login_ap);
                    break;

                case 304:
                    mCurrentState = arg0;
                    showMyDialog(R.string.x3_gateway_login_ap_success);
                    break;
                case 333 :
                    showMyDialog(R.string.x1_gateway_domainname);
                    break;
                case 334 :
                    showMyDialog(R.string.x1_gateway_binding);
                    break;
                case 335 :
                    showMyDialog(R.string.x1_gateway_loging);
                    break;
                // Code 336 binds the gateway picked from the AP discovery list, using the MAC read
                // from its "MAC" attribute, after 2 seconds.
                case 336 :
                    bindMac = mEnterMac;
                    bind_retry_flag = false;
                    mHandler.sendEmptyMessageDelayed(999, 2000);
                    break;
                case 332 :
                    showMyDialog(R.string.x1_gateway_login_sta);
                    break;
                default:
                    break;
            }
        }
        else
        {
            if (arg0 != 1017)
            {
                switch (arg0)
                {
                    case 1018:
                        AppConfig.current.refresh();
                        break;
                    case 1356:
                    {
                        // 100 and 317 count as bound: every other activity is closed and the main
                        // tabs open. The listed failure codes just show a toast, and 314 leads to
                        // another attempt.
                        BaseHttpResponseBean response = (BaseHttpResponseBean) arg1;
                        Log.e("~~~~~~~~~~~~~", "" + response.getCode());
                        switch (response.getCode())
                        {
                            case 100:
                            case 317:
                                disMissMyDialog();
                                ToastUtil.showToast(this, R.string.bindgateway_success);
                                AppManager.getInstance().finishOtherActivities(X3AStep3Activity.this);
                                startActivity(new Intent(X3AStep3Activity.this, TabMainActivity.class));
                                finish();
                                break;
                            case 110:
                            case 301:
                            case 311:
                            case 316:
                                disMissMyDialog();
                                ToastUtil.showToast(this, R.string.bind_failed);
                                break;
                            case 312:
                                disMissMyDialog();
                                ToastUtil.showToast(this, getString(R.string.bind_failed) +"\n"+ getString(R.string.bind_failed_upperlimit));
                                break;
                            case 313:
                                disMissMyDialog();
                                ToastUtil.showToast(this, getString(R.string.bind_failed) +"\n"+ getString(R.string.bind_failed_bindedbyother));
                                break;
                            case 315:
                                disMissMyDialog();
                                ToastUtil.showToast(this, getString(R.string.bind_failed) +"\n"+ getString(R.string.bind_failed_gatewayrestricted));
                                break;
                            case 314:
                                // Code 314 retries every 3 seconds, at most 30 times, so about 90
                                // seconds of waiting plus request time. Login info is saved only
                                // before the first retry, when bindCount is still 0.
                                if (bindCount < 30)
                                {
                                    if (bindCount < 1)mowonsdkutil.saveLoginInfo(getContext(), mSharePreferenceUtil.getUser(), mSharePreferenceUtil.getPass());
                                    bindCount++;
                                    bind_retry_flag = true;
                                    mHandler.sendEmptyMessageDelayed(BIND_RETRY, 3000);
                                }
                                else
                                {
                                    disMissMyDialog();
                                    ToastUtil.showToast(this, R.string.bind_failed);
                                }
                                break;
                            default:
                                break;
                        }
                        break;
                    }
                }
                // Every bean code other than 1017 stops here, so the login handling below runs
                // only for 1017.
                return;
            }
            // The login result decides whether cached local device data still belongs to this
            // gateway.
            mLoginBean = (LoginBean) arg1;
            if (!mLoginBean.isResult())
            {
                disMissMyDialog();
                ToastUtil.showToast(getContext(), R.string.login_failed);
            }
            else
            {
                mMac = mLoginBean.getMac();
                DeviceManager manager = DeviceManager.getInstance(this);
                manager.initialize();
                IpcDatabase.getInstance(getContext()).openDatabase();
                // A stored MAC that differs from the logged-in gateway's MAC unbinds and resets
                // devices, clears the IPC database and marks a full refresh. No stored MAC skips
                // this.
                if (mSharePreferenceUtil.getMac() == null || mLoginBean.getMac().equals(mSharePreferenceUtil.getMac()))
                {
                
                }
                else
                {
                    manager.unbindDevices();
                    manager.resetDevices();
                    IpcDatabase.getInstance(getContext()).clearAll();
                    mSharePreferenceUtil.setLastDeviceId(-1L);
                    mSharePreferenceUtil.setLastDeviceType(255);
                    mSharePreferenceUtil.setNeedRefresh(true);
                    mSharePreferenceUtil.setSyncMode(7);
                }
                // The same reset runs when the stored version differs from the reported one; both
                // resets can run in one login.
                if (mSharePreferenceUtil.getVersion() == null || mLoginBean.getVersion().equals(mSharePreferenceUtil.getVersion()))
                {
                
                }
                else
                {
                    manager.unbindDevices();
                    manager.resetDevices();
                    IpcDatabase.getInstance(getContext()).clearAll();
                    mSharePreferenceUtil.setLastDeviceId(-1L);
                    mSharePreferenceUtil.setLastDeviceType(255);
                    mSharePreferenceUtil.setNeedRefresh(true);
                    mSharePreferenceUtil.setSyncMode(7);
                }
                // Devices are reloaded only after any reset. The new session, MAC, version and
                // area details are then stored, and the next login compares against them.
                manager.loadDevices();
                mSharePreferenceUtil.setSession(mLoginBean.getSession());
                mSharePreferenceUtil.setDeviceType(mLoginBean.getDeviceType());
                mSharePreferenceUtil.setVersion(mLoginBean.getVersion());
                mSharePreferenceUtil.setMac(mLoginBean.getMac());
                mSharePreferenceUtil.setArea(mLoginBean.getArea());
                mSharePreferenceUtil.setTimezone(mLoginBean.getTimezone());
                mSharePreferenceUtil.setDst(mLoginBean.isDst());
            }
        }
    }
}
