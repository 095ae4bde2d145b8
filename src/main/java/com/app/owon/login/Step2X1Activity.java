/*
 * Drives one gateway binding wizard step. A button press checks that Wi-Fi is on and hands the
 * stored user name and password to a DeviceFacade. The facade reports progress through getMessage
 * as numeric codes, which change the progress dialog text, open a list of found gateways, or save
 * login and bind results. Picking a gateway records its MAC and index and starts the local
 * service. Errors reach doError, which opens a retry dialog whose confirm button re-runs the step
 * tied to that error code, while a delayed BIND_RETRY message makes the handler query the bind
 * result for the chosen MAC.
 */
package com.app.owon.login;

import android.Manifest;
import android.app.Service;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;

import app.adapter.GatewayAdapter2;
import app.gateway.AppConfig;
import app.database.IpcDatabase;
import app.aircon.db.DeviceManager;
import app.dialog.CustomDialog;
import app.text.FontUtil;
import app.text.ToastUtil;

import com.app.owon.base.WizardActionBarActivity;
import com.app.owon.cluster.TabMainActivity;
import com.app.owon.widget.AppManager;
import com.app.smartowon.R;

import java.util.List;

import owon.sdk.entity.BaseBean;
import owon.sdk.entity.BaseHttpResponseBean;
import owon.sdk.entity.LoginBean;
import owon.sdk.entity.ResponseBean;
import owon.sdk.entity.UDPBean;
import owon.sdk.entity.z_GetTimezoneFormSegX3Bean;
import owon.sdk.util.DeviceFacade;
import owon.sdk.util.PermissionChecker;
import owon.sdk.util.PermissionsActivity;
import owon.sdk.util.SharePreferenceUtil;

public class Step2X1Activity extends WizardActionBarActivity implements View.OnClickListener {
    /**
     * Checked in onCreate; if this permission is missing, a permission screen is opened with
     * REQUEST_CODE.
     */
    static final String[] PERMISSIONS = new String[]{Manifest.permission.ACCESS_COARSE_LOCATION};// 定位权限
    /**
     * A result code of 1 returned for this request closes the activity in onActivityResult.
     */
    private static final int REQUEST_CODE = 0; // 请求码
    /**
     * Static, so the list set through setGWList is shared by every instance and outlives this
     * activity; the refresh button clears it and sets it to null.
     */
    private static List<UDPBean> mUDPX1DeviceList = null;
    /**
     * Serves both as the Handler message code for the delayed bind query and as an error code in
     * showRetryDialog, where confirming re-queues that query after 10 seconds.
     */
    private static final int BIND_RETRY = 999;
    private SharePreferenceUtil mSharePreferenceUtil;
    private String mUser;
    private String mPass;
    /**
     * MAC of the gateway picked from the list; the handler queries the bind result for it, and the
     * refresh button resets it to an empty string.
     */
    private String mEnterMac;
    private ListView mDeviceListView;// 设备列表
    /**
     * Index of the last picked list entry, reused by startLocalService on retries; it starts at 0
     * and keeps its old value when the list is refreshed.
     */
    private int mPosision;
    /**
     * Holds at most one custom dialog at a time; each dialog builder dismisses the previous one
     * before replacing it.
     */
    private CustomDialog dialog;
    private GatewayAdapter2 mGatewayDeviceListAdapter = null;

    /**
     * The no-argument Handler binds to the looper of the thread creating the activity, the main
     * thread, so the dialog calls below run on the UI thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Message code 40016 opens the same retry dialog that doError shows for that error
                // code.
                case 40016:
                    doError(msg.what);
                    break;
                default:
                    break;
            }
            // Checked outside the switch, so a BIND_RETRY message falls into the default branch
            // there and still triggers the bind query here.
            if (msg.what == BIND_RETRY) {
                showMyDialog();
                // Without a logged-in user, the query is still sent, with an empty user id.
                if (null != AppConfig.userInfo) {
                    mowonsdkutil.queryBindResult(getContext(), mEnterMac, AppConfig.userInfo.getUserId(), 1);
                } else {
                    mowonsdkutil.queryBindResult(getContext(), mEnterMac, "", 1);
                }
            }

        }

    };

    /**
     * Closes only the custom dialog; the progress dialog from the base class stays up.
     */
    private void dialogDismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * With true, the base-class progress dialog is closed first, then the custom dialog.
     */
    private void dialogDismiss(boolean disMissDialog) {
        if (disMissDialog) {
            disMissMyDialog();
        }
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    @Override
    public void getMessage(ResponseBean message) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 0 with result code 1 ends this step; any other result leaves the activity
        // open.
        if (requestCode == REQUEST_CODE && resultCode == 1) {
            finish();
        }
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.config_login_btn:
                // Configuration starts only when Wi-Fi is enabled; otherwise a toast asks for
                // Wi-Fi and nothing is sent to the facade.
                WifiManager wifi = (WifiManager) getApplicationContext().getSystemService(Service.WIFI_SERVICE);
                boolean bEnabled = wifi.isWifiEnabled();
                if (!bEnabled) {
                    ToastUtil.show(getContext(), R.string.open_wifi);
                } else {
                    startConfig();
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FontUtil.applyFont((ViewGroup) getWindow().getDecorView(), this, "fonts/Kelson Sans Regular.ttf");
        mSharePreferenceUtil = new SharePreferenceUtil(this, "owon_info");
        // Auto login is turned off each time this step opens; the user name and password read next
        // are the stored ones that startConfig later sends.
        mSharePreferenceUtil.setAutoLogin(false);
        mUser = mSharePreferenceUtil.getUserName();
        mPass = mSharePreferenceUtil.getPassword();
        initView();
        setDOLOGOUT(false);
        // The facade must exist before the button or the handler can use it, since startConfig,
        // the list dialog and the bind query all call it.
        mowonsdkutil = new DeviceFacade(this);
        PermissionChecker Permission = new PermissionChecker(this);
        // The permission screen is launched only when the location permission is missing.
        if (Permission.anyPermissionMissing(PERMISSIONS)) {
            startPermissionsActivity();
        }
    }

    private void initView() {
        findViewById(R.id.config_login_btn).setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        // Drops a pending bind query so the handler does not call the facade or show dialogs after
        // the activity is destroyed.
        mHandler.removeMessages(BIND_RETRY);
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes this step directly; false is returned for every key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return false;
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

    @Override
    public View setMainContainer() {
        // Inflated with no parent; the action bar title is set alongside it.
        View view = getLayoutInflater().inflate(R.layout.config_x1_step_2_layout, null);
        setActionBarTitle(R.string.bindgateway_title);
        // The action bar's left button finishes the step, the same as the back key.
        setLeftImageButton(false, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        return view;
    }

    @Override
    public void showMyDialog() {
        // Clears any custom dialog but leaves the progress dialog, so the progress view does not
        // sit under a list or retry dialog.
        dialogDismiss(false);
        super.showMyDialog();
    }

    public void startConfig() {
        // The keep-screen-on flag is never cleared here, so it stays for the rest of this
        // activity's life.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Sends the stored credentials to the facade; progress and results then come back through
        // getMessage.
        mowonsdkutil.setAccountCredentials(getContext(), mUser, mPass);
    }

    /************************************************* 自定义的方法 ***********************************************************************/
    @Override
    public void getMessage(int what, BaseBean message) {
        super.getMessage(what, message);
        // A null message carries only a progress code: most codes set the progress dialog text,
        // codes 318, 321 and 323 close it and show a failure toast, and code 320 opens the gateway
        // list.
        if (message == null) {
            switch (what) {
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
                    showMyDialog(R.string.x1_gateway_login_sta);
                    break;

                case 323:
                    disMissMyDialog();
                    ToastUtil.show(this, R.string.x1_config_fail_reset);
                    break;
                case 329:
                    showMyDialog(R.string.x1_gateway_loging_success);
                    break;
                case 324:
                    showMyDialog(R.string.x1_gateway_domainname);
                    break;
                case 325:
                    showMyDialog(R.string.x3_gateway_domainname_success);
                    break;
                case 331:
                    showMyDialog(R.string.x1_gateway_binding, 40000);
                    // Once binding starts, the handler queries the bind result after 30 seconds,
                    // unless onDestroy removed the message first.
                    mHandler.sendEmptyMessageDelayed(BIND_RETRY, 30 * 1000);
                    break;
                case 328:
                    showMyDialog(R.string.x1_gateway_loging, 40000);
                    break;
                default:
                    break;
            }
        } else {
            switch (what) {
                case 1023:
                    // Code 1023 carries a timezone bean; its timezone and DST flag overwrite the
                    // stored values.
                    z_GetTimezoneFormSegX3Bean mListBean1 = (z_GetTimezoneFormSegX3Bean) message;
                    mSharePreferenceUtil.setTimezone(mListBean1.getTimezone());
                    mSharePreferenceUtil.setDst(mListBean1.isDst());
                    break;
                // Bind result. Codes 100 and 317 count as success: they open the main tab screen,
                // finish every other activity and then this one. Codes 313, 315 and 312 show a
                // specific reason, the other listed codes show a plain failure toast, and any
                // unlisted code only closes the progress dialog.
                case 1356:
                    disMissMyDialog();
                    BaseHttpResponseBean mBaseHttpResponseBean = (BaseHttpResponseBean) message;
                    switch (mBaseHttpResponseBean.getCode()) {
                        case 100:
                        case 317:
                            ToastUtil.show(this, R.string.bindgateway_success);
                            startActivity(new Intent(this, TabMainActivity.class));
                            AppManager.getInstance().finishOtherActivities(this);
                            finish();
                            break;
                        case 313:
                            ToastUtil.showMessage(this, getString(R.string.bind_failed) + "\n" + getString(R.string.bind_failed_bindedbyother));
                            break;
                        case 315:
                            ToastUtil.showMessage(this, getString(R.string.bind_failed) + "\n" + getString(R.string.bind_failed_gatewayrestricted));
                            break;
                        case 312:
                            ToastUtil.showMessage(this, getString(R.string.bind_failed) + "\n" + getString(R.string.bind_failed_upperlimit));
                            break;
                        case 110:
                        case 301:
                        case 311:
                        case 314:
                        case 316:
                            ToastUtil.show(this, R.string.bind_failed);
                            break;
                    }
                    break;
                case 1017:
                    // Login result: stored device and camera data are wiped when the gateway MAC
                    // or the version differs from the stored one, and the new values are then
                    // saved.
                    LoginBean mLoginBean = (LoginBean) message;
                    DeviceManager deviceManger = DeviceManager.getInstance(this);
                    deviceManger.open();
                    IpcDatabase.getInstance(Step2X1Activity.this.getContext()).openDatabase();
                    // A null stored MAC skips the wipe. For example, with stored MAC A and a login
                    // reporting B, devices, data and the IPC database are cleared and the refresh
                    // state is reset.
                    if (mSharePreferenceUtil.getGatewayMac() != null && !mLoginBean.getMac().equals(mSharePreferenceUtil.getGatewayMac())) {
                        deviceManger.clearDevices();
                        deviceManger.clearData();
                        IpcDatabase.getInstance(Step2X1Activity.this.getContext()).clearAll();
                        mSharePreferenceUtil.setLastRefreshTime(-1);
                        mSharePreferenceUtil.setLastState(255);
                        mSharePreferenceUtil.setNeedRefresh(true);
                        mSharePreferenceUtil.setUseKindsFlag(7);
                    }

                    // Checked on its own, so when both MAC and version change, the same clearing
                    // runs twice and ends in the same state.
                    if (mSharePreferenceUtil.getGatewayVersion() != null && !mLoginBean.getVersion().equals(mSharePreferenceUtil.getGatewayVersion())) {
                        deviceManger.clearDevices();
                        deviceManger.clearData();
                        IpcDatabase.getInstance(Step2X1Activity.this.getContext()).clearAll();
                        mSharePreferenceUtil.setLastRefreshTime(-1);
                        mSharePreferenceUtil.setLastState(255);
                        mSharePreferenceUtil.setNeedRefresh(true);
                        mSharePreferenceUtil.setUseKindsFlag(7);
                    }
                    deviceManger.close();
                    // Session, type, version, MAC, area and timezone are saved on every login, so
                    // the next login compares against this gateway.
                    mSharePreferenceUtil.setSession(mLoginBean.getSession());
                    mSharePreferenceUtil.setDeviceType(mLoginBean.getDeviceType());

                    mSharePreferenceUtil.setGatewayVersion(mLoginBean.getVersion());
                    mSharePreferenceUtil.setGatewayMac(mLoginBean.getMac());
                    mSharePreferenceUtil.setArea(mLoginBean.getArea());

                    mSharePreferenceUtil.setTimezone(mLoginBean.getTimezone());
                    mSharePreferenceUtil.setDst(mLoginBean.isDst());
                    break;
                default:
                    break;
            }

        }
    }

    /**
     * Builds the list dialog from the static list, which setGWList must have filled before code
     * 320 arrives.
     */
    private void searchX1GWListDialog() {
        disMissMyDialog();
        dialogDismiss();
        // The button labels are cancel and refresh, with the gateway-list title as the heading.
        dialog = new CustomDialog(Step2X1Activity.this, R.layout.dialog_video_add_device, getString(R.string.text_cancel),
                getString(R.string.text_video_refresh), getString(R.string.auto_login_X3list));
        dialog.clearContentLayout();
        View view = LayoutInflater.from(Step2X1Activity.this).inflate(R.layout.z_dialog_gateway_list_layout, null);
        mDeviceListView = (ListView) view.findViewById(R.id.list_view);
        mGatewayDeviceListAdapter = new GatewayAdapter2(Step2X1Activity.this, mUDPX1DeviceList);
        mDeviceListView.setAdapter(mGatewayDeviceListAdapter);
        mDeviceListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mPosision = position;
                // The position indexes the same list the adapter was built from, so it maps
                // directly to the clicked gateway.
                mEnterMac = mUDPX1DeviceList.get(position).getMac();
                // Starts the local service in mode 3 with the picked index; later retries for
                // codes 40027 and 209 repeat this call.
                mowonsdkutil.startLocalService(getContext(), 3, mPosision);
                dialogDismiss();
            }
        });
        dialog.replaceContentLayout(view);
        // The confirm button acts as refresh: it forgets the chosen MAC, drops the shared list and
        // restarts the local service in mode 2 with the last picked index.
        dialog.setConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mEnterMac = "";
                mUDPX1DeviceList.clear();
                mUDPX1DeviceList = null;
                mowonsdkutil.startLocalService(getContext(), 2, mPosision);
                dialogDismiss();
            }
        });
        dialog.setCancelListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogDismiss();
            }
        });
        dialog.show();
    }

    /**
     * Replaces the shared list shown by the next list dialog; the reference is stored as given.
     */
    public static void setGWList(List<UDPBean> mUDPListNoRepeatDeviceuseful) {
        mUDPX1DeviceList = mUDPListNoRepeatDeviceuseful;
    }

    /**
     * Shows one to three strings with a Done button and no cancel button; any other array length
     * leaves the content empty but still shows the dialog.
     */
    private void showConfirmDialog(int[] resIDs) {
        disMissMyDialog();
        dialogDismiss(true);
        dialog = new CustomDialog(getContext());
        if (resIDs.length == 1) {
            dialog.showCommonContent(getContext(), getString(resIDs[0]));
        } else if (resIDs.length == 2) {
            // Two strings use the single-line layout here, unlike the two-string case in
            // showRetryDialog.
            dialog.showSingleLineContent(getContext(), getString(resIDs[0]), getString(resIDs[1]));
        } else if (resIDs.length == 3) {
            dialog.showCommonContent(getContext(), getString(resIDs[0]), getString(resIDs[1]), getString(resIDs[2]));
        }
        dialog.setConfirmText(R.string.text_done);
        dialog.setConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogDismiss(true);
            }
        });
        dialog.hideCancelButton();
        dialog.show();
    }

    /**
     * The error code chosen in doError decides what confirm re-runs; both buttons close the
     * progress and custom dialogs afterwards.
     */
    private void showRetryDialog(int[] resIDs, int errocCode) {
        dialogDismiss(true);
        dialog = new CustomDialog(getContext());
        if (resIDs.length == 1) {
            dialog.showCommonContent(getContext(), getString(resIDs[0]));
        } else if (resIDs.length == 2) {
            dialog.showCommonContent(getContext(), getString(resIDs[0]), getString(resIDs[1]));
        } else if (resIDs.length == 3) {
            dialog.showCommonContent(getContext(), getString(resIDs[0]), getString(resIDs[1]), getString(resIDs[2]));
        }
        dialog.setConfirmText(R.string.text_retry);
        dialog.setConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Codes 40005, 40007, 40010, 40016, 40026 and 40999 restart configuration from the
                // stored credentials. Codes 40027 and 209 restart the local service in mode 3, and
                // 40011 in mode 6, with the last picked index. BIND_RETRY re-queues the bind query
                // after 10 seconds.
                switch (errocCode) {
                    case 40005:
                        startConfig();
                        break;
                    case 40027:
                        mowonsdkutil.startLocalService(getContext(), 3, mPosision);
                        break;
                    case 40010:
                        startConfig();
                        break;
                    case 40999:
                        startConfig();
                        break;
                    case 40007:
                        startConfig();
                        break;
                    case 40016:
                    case 40026:
                        // 更新或重新配置
                        startConfig();
                        break;
                    case 40011:
                        mowonsdkutil.startLocalService(getContext(), 6, mPosision);
                        break;
                    case BIND_RETRY:
                        mHandler.sendEmptyMessageDelayed(BIND_RETRY, 10000);
                        break;
                    case 209:
                        mowonsdkutil.startLocalService(getContext(), 3, mPosision);
                        break;
                    default:
                        break;
                }
                // Runs after the retry call for every code, including codes with no action.
                dialogDismiss(true);
            }
        });
        dialog.setCancelListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogDismiss(true);
            }
        });
        dialog.show();
    }

    // 请求权限
    private void startPermissionsActivity() {
        // The result arrives in onActivityResult under REQUEST_CODE.
        PermissionsActivity.startActivityForResult(this, REQUEST_CODE, PERMISSIONS);
    }

    @Override
    public void doError(int errorCode) {
        // Maps each known error code to a title plus one or two message strings for the retry
        // dialog, passing the same code on so confirm knows what to re-run; code 40014 only closes
        // the dialogs and shows a toast, and unknown codes are ignored.
        switch (errorCode) {
            case 40007:
                showRetryDialog(new int[]{R.string.auto_config_err1, R.string.auto_config_err1_msg1,
                        R.string.auto_config_err1_msg2}, 40007);
                break;
            case 40010:
                showRetryDialog(new int[]{R.string.auto_config_err3, R.string.auto_config_err2_msg2}, 40010);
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
            case 40011: // 配置过程中出现异常
                showRetryDialog(new int[]{R.string.auto_config_err4, R.string.auto_config_err1_msg1,
                        R.string.auto_config_err1_msg2}, 40011);
                break;
            case 40016:
                showRetryDialog(new int[]{R.string.auto_config_err6, R.string.auto_config_err6_msg1,
                        R.string.auto_config_err6_msg2}, 40016);
                break;
            case 40014:
                dialogDismiss(true);
                ToastUtil.show(getContext(), R.string.x1_config_fail_reset);
                break;
            default:
                break;
        }
    }

}
