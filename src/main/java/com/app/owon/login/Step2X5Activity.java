/*
 * Guides the user through finding a gateway on the local network and binding it to their cloud
 * account. A button press checks that Wi-Fi is on and starts a ten-second Bonjour browse. The
 * found services are de-duplicated into a static list; a single result is configured at once,
 * while several are offered in a list dialog. The DeviceFacade then reports progress through
 * getMessage: a null response carries a step code that is shown as dialog text, while login, bind
 * and timezone responses update the preferences, retry the bind or open the main tabs. Delayed
 * steps run through mHandler, which drops every message once the activity is destroyed.
 */
package com.app.owon.login;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.net.nsd.NsdServiceInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;

import app.adapter.NsdGatewayAdapter;
import app.gateway.AppConfig;
import bonjour.BonjourTool;
import bonjour.OnServiceFoundListener;
import app.database.IpcDatabase;
import app.aircon.db.DeviceManager;
import app.dialog.CustomDialog;
import app.text.FontUtil;
import app.text.ToastUtil;

import com.app.owon.base.WizardActionBarActivity;
import com.app.owon.cluster.TabMainActivity;
import com.app.owon.widget.AppManager;
import com.app.smartowon.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import owon.sdk.entity.BaseBean;
import owon.sdk.entity.BaseHttpResponseBean;
import owon.sdk.entity.LoginBean;
import owon.sdk.entity.ResponseBean;
import owon.sdk.entity.z_GetTimezoneFormSegX3Bean;
import owon.sdk.util.DeviceFacade;
import owon.sdk.util.PermissionChecker;
import owon.sdk.util.PermissionsActivity;
import owon.sdk.util.SharePreferenceUtil;

public class Step2X5Activity extends WizardActionBarActivity implements OnClickListener {

    /**
     * Preferences file "owon_info", holding the saved user name, password, session and gateway
     * data; read in onCreate and rewritten when a login response arrives.
     */
    private SharePreferenceUtil mSharePreferenceUtil;
    /**
     * Request code for the permission screen; onActivityResult only reacts to results that carry
     * it.
     */
    private static final int REQUEST_CODE = 0;
    /**
     * Handler message id for another bind attempt; the same value 999 is also the retry-dialog
     * code that reschedules it.
     */
    private static final int BIND_RETRY = 999;
    /**
     * Browser from the latest startConfig; the timer task stops it and posts the result only when
     * it is non-null.
     */
    BonjourTool findBonjourTool;
    boolean bind_retry_flag = false;  //账号第一次快速绑定后返回错误314====》第二次 获取session&&绑定
    /**
     * Counts bind replies with code 314; reset to 0 on each button press and capped at 30 retries,
     * with login info saved only on the first.
     */
    int bindCount = 0;
    private CustomDialog dialog;
    /**
     * Set by setGWList to the very list object passed in, which is gatewayList, so clearing
     * gatewayList in startConfig also empties what the list dialog and its adapter show.
     */
    private static List<NsdServiceInfo> mUDPX1DeviceList;
    /**
     * Filled by the Bonjour listener during a search; may hold repeated service names until
     * setGWList removes them.
     */
    List<NsdServiceInfo> gatewayList = new ArrayList<>();
    /**
     * Row last tapped in the gateway list, passed to startLocalService by some retry actions; it
     * is not updated when exactly one gateway is configured directly.
     */
    private int mPosision;
    /**
     * MAC text of the gateway being configured, taken from the service's "MAC" attribute; the
     * BIND_RETRY step sends it to setDeviceRoom.
     */
    private String mEnterMac;
    private String mUser;
    private String mPass;
    private ListView mDeviceListView;
    private NsdGatewayAdapter mGatewayDeviceListAdapter = null;
    /**
     * Set in onDestroy so late messages, such as the one posted by the search timer, are ignored.
     */
    private boolean mDestroyed = false;
    /**
     * Runs delayed wizard steps on the main thread: 1000 restarts the search, 1001 ends it and
     * shows the results, and BIND_RETRY repeats the bind.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            if (mDestroyed) {
                return;
            }

            // 40016 goes to doError before the switch, which has no case for it, so it only opens
            // the retry dialog.
            if (msg.what == 40016) {
                doError(msg.what);
            }
            switch (msg.what) {
                case 1000:
                    startConfig();
                    break;

                case 1001:
                    disMissMyDialog();
                    setGWList(gatewayList);
                    searchX1GWListDialog();

                    break;

                case BIND_RETRY:
                    // The flag is true when this retry follows a 314 reply and false when it was
                    // scheduled from step 331 or 336.
                    showMyDialog(R.string.bindinggateway, 50000, bind_retry_flag);
                    // Without a logged-in account the call still runs, with an empty account
                    // string.
                    if (AppConfig.loginInfo != null)
                        mowonsdkutil.setDeviceRoom(getContext(), mEnterMac, AppConfig.loginInfo.getAccount(), 1);
                    else
                        mowonsdkutil.setDeviceRoom(getContext(), mEnterMac, "", 1);
                    break;
                default:
                    break;
            }
        }

    };

    /**
     * Checked in onCreate; if this permission is missing, the permission screen opens.
     */
    static final String[] PERMISSIONS = new String[]{
            Manifest.permission.ACCESS_COARSE_LOCATION};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        FontUtil.applyFont((ViewGroup) getWindow().getDecorView(), this, "fonts/Kelson Sans Regular.ttf");
        mSharePreferenceUtil = new SharePreferenceUtil(this, "owon_info");
        // Auto login is turned off as soon as this step opens.
        mSharePreferenceUtil.setAutoLogin(false);
        // Credentials are read once here and passed to configureWifiSimple; the 314 retry path
        // reads them from the preferences again.
        mUser = mSharePreferenceUtil.getUserName();
        mPass = mSharePreferenceUtil.getPassword();
        initView();
        setDOLOGOUT(false);
        mowonsdkutil = new DeviceFacade(this);
        PermissionChecker mPermissionChecker = new PermissionChecker(this);
        // The screen keeps running while the permission screen is shown; onActivityResult decides
        // whether it finishes.
        if (mPermissionChecker.anyPermissionMissing(PERMISSIONS)) {
            startPermissionsActivity();
        }
    }

    @Override
    protected void onDestroy() {
        // Set before the queue is cleared, so a message posted afterwards from the timer thread is
        // still dropped by handleMessage.
        mDestroyed = true;
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    private void initView() {
        findViewById(R.id.config_login_btn).setOnClickListener(this);
    }

    @Override
    public View setMainContainer() {
        View view = getLayoutInflater().inflate(R.layout.config_x5_step_2_layout, null);
        setActionBarTitle(R.string.bindgateway_title);
        // The action bar's left button just finishes this step.
        setLeftImageButton(false, new OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        return view;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.config_login_btn:
                // The search needs Wi-Fi on; otherwise only a toast appears and nothing starts.
                WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                if (!wifiManager.isWifiEnabled()) {
                    ToastUtil.show(getContext(), R.string.open_wifi);
                } else {
                    // A fresh press restarts the 314 retry budget before searching.
                    bindCount = 0;
                    startConfig();

                }
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes the step, yet false is returned for every key, so the event is not
        // reported as consumed.
        if (keyCode == KeyEvent.KEYCODE_BACK)
            finish();
        return false;
    }

    @Override
    public void doError(int errorcode) {
        // Maps SDK error codes to retry dialogs whose confirm action depends on the code; 40014
        // only closes the dialogs and shows a reset hint, and any other code is ignored.
        switch (errorcode) {
            case 40007:
                showRetryDialog(new int[]{R.string.auto_config_err1, R.string.auto_config_err1_msg1,
                        R.string.auto_config_err1_msg2}, 40007);
                break;
            case 40010:
                showRetryDialog(new int[]{R.string.auto_config_err3, R.string.auto_config_err2_msg2}, 40010);
                break;
            case 40011:
                showRetryDialog(new int[]{R.string.auto_config_err4, R.string.auto_config_err1_msg1,
                        R.string.auto_config_err1_msg2}, 40011);
                break;
            case 40014:
                dialogDismiss(true);
                ToastUtil.show(getContext(), R.string.x1_config_fail_reset);
                break;
            case 40016:
                showRetryDialog(new int[]{R.string.auto_config_err6, R.string.auto_config_err6_msg1,
                        R.string.auto_config_err6_msg2}, 40016);
                break;
            case 40026:
                showRetryDialog(new int[]{R.string.auto_config_err6, R.string.find_gateway_x1_error,
                        R.string.find_gateway_x1_error1}, 40026);
                break;
            case 40027:
                showRetryDialog(new int[]{R.string.auto_config_err2, R.string.auto_config_err2_msg2}, 40027);
                break;
            case 40999:
                showRetryDialog(new int[]{R.string.auto_config_err_other, R.string.auto_config_err2_msg2}, 40999);
                break;
            default:
                break;
        }
    }

    @Override
    public void getMessage(ResponseBean bean) {
    }

    /**
     * With flag true, the base progress dialog is closed as well as the custom dialog; the
     * overload without a flag closes only the custom one.
     */
    private void dialogDismiss(boolean flag) {
        if (flag)
            disMissMyDialog();
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    private void dialogDismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * 搜索X1网关
     */
    public void startConfig() {
        // Clearing first drops results from an earlier search; this is the same list object that
        // setGWList stored as the static list.
        gatewayList.clear();
        showMyDialog(R.string.x1_gateway_find_gateway);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Browses "_x5_cfg._tcp" services; each service found is appended without filtering, so
        // one gateway can appear more than once.
        findBonjourTool = new BonjourTool(this, "_x5_cfg._tcp", new OnServiceFoundListener() {
            @Override
            public void onServiceFound(NsdServiceInfo serviceInfo) {
                Log.d("xm_owon--------list", String.valueOf(serviceInfo));
                gatewayList.add(serviceInfo);
            }
        });

        findBonjourTool.start();
        // The timer fires once, after 10000 ms, on its own thread; it stops the browse and hands
        // over to the main thread through message 1001 instead of touching views itself.
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (null != findBonjourTool) {
                    findBonjourTool.stop();
                    mHandler.sendEmptyMessageDelayed(1001, 0);
                }
            }
        }, 10000);
    }

    /**
     * Branches on the count of de-duplicated gateways: none gives a toast, one is configured at
     * once, and more open a pick list.
     */
    private void searchX1GWListDialog() {
        disMissMyDialog();
        dialogDismiss();
        if (mUDPX1DeviceList.size() == 0) {
            ToastUtil.show(getContext(), R.string.x3a_step_3_find_gateway_fail);

        } else if (mUDPX1DeviceList.size() == 1) {
            Map map;
            map = mUDPX1DeviceList.get(0).getAttributes();
            // The attribute bytes are turned into text with the platform's default charset.
            mEnterMac = new String((byte[]) map.get("MAC"));
            String deviceIP2 = mUDPX1DeviceList.get(0).getHost().toString();
            // InetAddress.toString gives "hostname/address", so dropping the first character
            // leaves the bare address when no host name is set.
            deviceIP2 = deviceIP2.substring(1, deviceIP2.length());
            // Configuration starts without a dialog; its progress comes back as null-response
            // codes in getMessage.
            mowonsdkutil.configureWifiSimple(getContext(), mUser, mPass, mEnterMac, deviceIP2, mUDPX1DeviceList.get(0).getPort());
        } else {
            // The two buttons are Cancel and Refresh; the list layout replaces the dialog's
            // content below.
            dialog = new CustomDialog(this, R.layout.dialog_video_add_device, getString(R.string.text_cancel), getString(R.string.text_video_refresh), getString(R.string.auto_login_X3list));
            dialog.clearContentLayout();
            View inflate = LayoutInflater.from(this).inflate(R.layout.z_dialog_gateway_list_layout, null);
            mDeviceListView = (ListView) inflate.findViewById(R.id.list_view);
            mGatewayDeviceListAdapter = new NsdGatewayAdapter(this, mUDPX1DeviceList);
            mDeviceListView.setAdapter(mGatewayDeviceListAdapter);

            mDeviceListView.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Kept for retry actions that call startLocalService with this index.
                    mPosision = position;
                    Map map = mUDPX1DeviceList.get(position).getAttributes();
                    mEnterMac = new String((byte[]) map.get("MAC"));
                    String deviceIP2 = mUDPX1DeviceList.get(position).getHost().toString();
                    deviceIP2 = deviceIP2.substring(1, deviceIP2.length());
                    mowonsdkutil.configureWifiSimple(getContext(), mUser, mPass, mEnterMac
                            , deviceIP2, mUDPX1DeviceList.get(position).getPort());
                    dialogDismiss();
                }
            });
            dialog.replaceContentLayout(inflate);
            // Refresh posts message 1000, which runs startConfig again from the handler.
            dialog.setConfirmListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialogDismiss();
                    mHandler.sendEmptyMessageDelayed(1000, 0);
                }
            });
            dialog.setCancelListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialogDismiss();
                }
            });
            dialog.show();
        }
    }

    /**
     * Removes later repeats in place and keeps the first of each name, e.g. names [A,B,A,C,B]: i=0
     * removes index 2 to give [A,B,C,B], then i=1 removes index 3 to give [A,B,C], and the loop
     * stops because i reaches size-1.
     */
    public static void setGWList(List<NsdServiceInfo> deviceGWList) {
        // drop entries whose service name appeared earlier in the list
        for (int i = 0; i < deviceGWList.size() - 1; i++) {
            // Walking j downward means a removal never shifts the indexes still to be checked.
            for (int j = deviceGWList.size() - 1; j > i; j--) {
                NsdServiceInfo devicei = deviceGWList.get(i);
                if (deviceGWList.get(j).getServiceName().equals(devicei.getServiceName())) {
                    deviceGWList.remove(j);
                }
            }
        }
        // The static field now refers to the caller's list, not a copy.
        mUDPX1DeviceList = deviceGWList;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void showMyDialog() {
        // Closes the custom dialog first, but not the progress dialog, before the base class shows
        // its own.
        dialogDismiss(false);
        super.showMyDialog();
    }

    @Override
    public void getMessage(int comm_id, BaseBean response) {
        super.getMessage(comm_id, response);
        int code;
        if (response == null) {
            switch (comm_id) {
                case 317:
                    showMyDialog(R.string.x1_gateway_check_net);
                    break;
                case 318:
                    disMissMyDialog();
                    ToastUtil.show(this, R.string.x1_gateway_check_net);
                    break;
                case 319:
                    showMyDialog(R.string.x1_gateway_find_gateway, 40000);
                    break;
                case 320:
                    searchX1GWListDialog();
                    break;
                case 321:
                    disMissMyDialog();
                    ToastUtil.show(this, R.string.x1_gateway_find_gateway_fail);
                    break;
                case 322:
                case 332:
                    showMyDialog(R.string.x1_gateway_login_sta);
                    break;
                case 323:
                    disMissMyDialog();
                    ToastUtil.show(this, R.string.x1_config_fail_reset);
                    break;
                case 324:
                case 333:
                    showMyDialog(R.string.x1_gateway_domainname);
                    break;
                case 325:
                    showMyDialog(R.string.x3_gateway_domainname_success);
                    break;
                case 328:
                    showMyDialog(R.string.x1_gateway_loging, 40000);
                    break;
                case 329:
                    showMyDialog(R.string.x1_gateway_loging_success);
                    break;
                case 331:
                    // Step 331 clears the retry flag and schedules a bind retry 30 s later.
                    showMyDialog(R.string.x1_gateway_binding, 40000);
                    bind_retry_flag = false;
                    mHandler.sendEmptyMessageDelayed(BIND_RETRY, 30000);
                    break;
                case 334:
                    showMyDialog(R.string.x1_gateway_binding);
                    break;
                case 335:
                    showMyDialog(R.string.x1_gateway_loging);
                    break;
                case 336:
                    showMyDialog(R.string.x1_gateway_binding, 40000);
                    bind_retry_flag = false;
                    // Step 336 does the same, but retries after only 2 s.
                    mHandler.sendEmptyMessageDelayed(BIND_RETRY, 2000);
                    break;
                default:
                    break;
            }
        } else {
            switch (comm_id) {
                case 1017:
                    LoginBean mLoginBean = (LoginBean) response;
                    DeviceManager dm = DeviceManager.getInstance(this);
                    dm.open();
                    IpcDatabase.getInstance(getContext()).openDatabase();
                    // When a MAC is already saved and the new gateway's MAC differs, the device
                    // and camera data are wiped and the last-device prefs reset to id -1, type
                    // 0xFF, mode 7; with no saved MAC nothing is cleared.
                    if (mSharePreferenceUtil.getMac() != null && !mLoginBean.getMac().equals(mSharePreferenceUtil.getMac())) {
                        dm.clear();
                        dm.reset();
                        IpcDatabase.getInstance(getContext()).clearAll();
                        mSharePreferenceUtil.setLastDeviceId(-1);
                        mSharePreferenceUtil.setLastDeviceType(0xFF);
                        mSharePreferenceUtil.setResetFlag(true);
                        mSharePreferenceUtil.setLastMode(7);
                    }
                    // version
                    if (mSharePreferenceUtil.getVersion() != null && !mLoginBean.getVersion().equals(mSharePreferenceUtil.getVersion())) {
                        dm.clear();
                        dm.reset();
                        IpcDatabase.getInstance(getContext()).clearAll();
                        mSharePreferenceUtil.setLastDeviceId(-1);
                        mSharePreferenceUtil.setLastDeviceType(0xFF);
                        mSharePreferenceUtil.setResetFlag(true);
                        mSharePreferenceUtil.setLastMode(7);
                    }
                    // The device manager is closed before the new values are saved.
                    dm.close();

                    // Saved only after the checks, so the comparisons above see the previous
                    // gateway's MAC and version.
                    mSharePreferenceUtil.setSession(mLoginBean.getSession());
                    mSharePreferenceUtil.setDeviceType(mLoginBean.getDeviceType());
                    mSharePreferenceUtil.setVersion(mLoginBean.getVersion());
                    mSharePreferenceUtil.setMac(mLoginBean.getMac());
                    mSharePreferenceUtil.setArea(mLoginBean.getArea());
                    mSharePreferenceUtil.setTimezone(mLoginBean.getTimezone());
                    mSharePreferenceUtil.setDst(mLoginBean.isDst());
                    break;
                case 1356:
                    // Cloud bind result; its code picks between success, a specific failure text,
                    // a generic failure or a retry.
                    BaseHttpResponseBean mCloudBindBean = (BaseHttpResponseBean) response;
                    code = mCloudBindBean.getCode();
                    switch (code) {
                        case 100:// success
                        case 317:
                            // Code 317 is treated the same as success: the main tabs open,
                            // AppManager is asked to finish the other activities, then this one
                            // closes.
                            ToastUtil.show(this, R.string.bindgateway_success);
                            startActivity(new Intent(this, TabMainActivity.class));
                            AppManager.getInstance().finishOtherActivities(this);
                            finish();
                            break;
                        case 312:// 用户绑定网关数量已到达上限
                            this.disMissMyDialog();
                            this.showMyDialog(this.getString(R.string.bind_failed) + "\n" + this.getString(R.string.bind_failed_upperlimit));
                            break;
                        case 313:
                            this.disMissMyDialog();
                            this.showMyDialog(this.getString(R.string.bind_failed) + "\n" + this.getString(R.string.bind_failed_bindedbyother));
                            break;
                        case 315:
                            this.disMissMyDialog();
                            this.showMyDialog(this.getString(R.string.bind_failed) + "\n" + this.getString(R.string.bind_failed_gatewayrestricted));
                            break;
                        case 110:
                        case 301:
                        case 311:
                        case 316:
                            this.disMissMyDialog();
                            this.showMyDialog(R.string.bind_failed);
                            break;
                        case 314:
                            // Example: the first 314 comes with bindCount 0, so login info is
                            // saved, the count becomes 1 and BIND_RETRY fires after 3 s; after 30
                            // retries the count is 30, and the next 314 gives up with a toast.
                            if (bindCount < 30) {
                                if (bindCount < 1) {
                                    mowonsdkutil.saveLoginInfo(getContext(), mSharePreferenceUtil.getUserName(),
                                            mSharePreferenceUtil.getPassword());
                                }
                                bindCount++;
                                bind_retry_flag = true;//账号第一次快速绑定后返回错误314
                                mHandler.sendEmptyMessageDelayed(BIND_RETRY, 3000);
                            } else {
                                this.disMissMyDialog();
                                ToastUtil.show(this, R.string.bind_failed);
                            }

                            break;
                        default:
                            break;
                    }
                    break;
                case 1023:
                    // Timezone and DST reply; only these two preference values change.
                    z_GetTimezoneFormSegX3Bean mGetTimezoneFormSegX3Bean = (z_GetTimezoneFormSegX3Bean) response;
                    // 存储改变后的timezone,dst
                    mSharePreferenceUtil.setTimezone(mGetTimezoneFormSegX3Bean.getTimezone());
                    mSharePreferenceUtil.setDst(mGetTimezoneFormSegX3Bean.isDst());
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Shows a message-only dialog with a Done button and no Cancel; msg must hold 1 to 3 string
     * ids, or no content is set.
     */
    private void showConfirmDialog(int[] msg) {
        disMissMyDialog();
        dialogDismiss(true);
        dialog = new CustomDialog(getContext());
        if (msg.length == 1) {
            dialog.showCommonContent(getContext(), getString(msg[0]));
        } else if (msg.length == 2) {
            // Two ids use the single-line layout here, unlike showRetryDialog, which uses common
            // content for every length.
            dialog.showSingleLineContent(getContext(), getString(msg[0]), getString(msg[1]));
        } else if (msg.length == 3) {
            dialog.showCommonContent(getContext(), getString(msg[0]), getString(msg[1]),
                    getString(msg[2]));
        }
        dialog.setConfirmText(R.string.text_done);
        dialog.setConfirmListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogDismiss(true);
            }
        });
        dialog.hideCancelButton();
        dialog.show();
    }

    /**
     * Shows 1 to 3 string ids with Retry and Cancel; errorCode picks the action Retry runs, and
     * either button then closes both dialogs.
     */
    private void showRetryDialog(int[] msg, int errorCode) {
        dialogDismiss(true);
        dialog = new CustomDialog(getContext());
        if (msg.length == 1) {
            dialog.showCommonContent(getContext(), getString(msg[0]));
        } else if (msg.length == 2) {
            dialog.showCommonContent(getContext(), getString(msg[0]), getString(msg[1]));
        } else if (msg.length == 3) {
            dialog.showCommonContent(getContext(), getString(msg[0]), getString(msg[1]),
                    getString(msg[2]));
        }
        dialog.setConfirmText(R.string.text_retry);
        dialog.setConfirmListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Search errors repeat the whole search, 999 schedules a bind retry after 10 s,
                // and 40027, 209 and 40011 restart the local service with the last picked row,
                // using 3 or 6 as the first argument.
                switch (errorCode) {
                    case 40007:
                        startConfig();
                        break;
                    case 40999:
                        startConfig();
                        break;
                    case 40010:
                        startConfig();
                        break;
                    case 40016:
                        startConfig();
                        break;
                    case 40026:
                        startConfig();
                        break;
                    case 40005:
                        startConfig();
                        break;
                    case 999:
                        mHandler.sendEmptyMessageDelayed(BIND_RETRY, 10000);
                        break;
                    case 40027:
                        mowonsdkutil.startLocalService(getContext(), 3, mPosision);
                        break;
                    case 209:
                        mowonsdkutil.startLocalService(getContext(), 3, mPosision);
                        break;
                    case 40011:
                        mowonsdkutil.startLocalService(getContext(), 6, mPosision);
                        break;
                    default:
                        break;
                }
                dialogDismiss(true);
            }
        });
        dialog.setCancelListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogDismiss(true);
            }
        });
        dialog.show();
    }

    private void startPermissionsActivity() {

        // Its result comes back to onActivityResult under REQUEST_CODE.
        PermissionsActivity.startActivityForResult(this, REQUEST_CODE, PERMISSIONS);
    }

    @Override
    protected void onActivityResult(int requestCode, final int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        // Only a result code of 1 from the permission screen ends this step; any other result
        // keeps it open.
        if (requestCode == REQUEST_CODE && resultCode == 1) {
            finish();
        }
    }
}
