/*
 * Shows the installed app version and the connected gateway's firmware version, checks for newer
 * releases and drives the gateway firmware upgrade. onCreate runs initView, then initData and
 * Choosemode with the intent's mode: mode 0 shows the app section, any other value shows the
 * gateway section. The app check posts a request and turns the reply into handler messages that
 * setAppData renders. For the gateway, initData loads the stored gateway record and binds the
 * gateway through the SDK facade; replies return through getMessage, where a version reply enables
 * the upgrade link and status replies drive the progress dialog. Two Timers (a three-minute
 * watchdog and a thirty-second stall timer) and a shared tap counter for hidden gestures are the
 * state these paths share.
 */
package com.app.owon.setting.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.app.owon.base.BaseActionBarActivity;
import com.app.owon.cluster.TabMainActivity;
import com.app.owon.widget.AppManager;
import com.app.smartowon.R;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.JsonHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;
import org.json.JSONTokener;

import owon.sdk.entity.BaseBean;
import owon.sdk.entity.GatewayInfoBean;
import owon.sdk.entity.ResponseBean;
import owon.sdk.entity.UpgradeX3StatusBean;
import owon.sdk.entity.X3VersionInfoBean;
import owon.sdk.entity.ZigbeeQueryNetworkBean;
import owon.sdk.util.DeviceFacade;
import owon.sdk.util.PermissionChecker;
import owon.sdk.util.PermissionsActivity;
import owon.sdk.util.SharePreferenceUtil;

import app.command.CommandBuilder;
import app.gateway.AppConfig;
import app.aircon.db.DeviceManager;
import app.dialog.CustomDialog;
import http.HttpUtil;
import app.update.UpdateManager;
import app.text.FontUtil;
import app.text.ToastUtil;

/**
 * Serves as the click listener for the two installed-version rows and the back button; the check
 * and privacy buttons use the separate mOnClickListener instead.
 */
public class X3aAAboutActivity extends BaseActionBarActivity implements OnClickListener {
    private static final String TAG = "X3AAboutActivity";
    /**
     * Links onActivityResult to the permission screen launched by startPermissionsActivity.
     */
    private static final int REQUEST_CODE = 10; // 请求码
    /**
     * The "Old" views show installed versions and the "New" views show an offered update; the
     * "New" views act as update links only once made clickable.
     */
    private TextView mAppOldTV, mAppNewTV, mX3OldTV, mX3NewTV, mCheckBtntv;
    private LinearLayout mCheckBtn;
    private LinearLayout mPrivacyPolicyBtn;
    private TextView privacy_policy_tv;
    private CustomDialog dialog;
    /**
     * Whole rows that Choosemode hides: the app row in gateway mode, the gateway row in mode 0.
     */
    private LinearLayout oldver_app, oldver_x3;

    /**
     * ota升级管理
     */
    private UpdateManager mAppManager;
    /**
     * Rebuilt on each gateway refresh; the upgrade info, downloading and progress dialogs all go
     * through it, so the gateway path must have run before an upgrade starts.
     */
    private UpdateManager mX3Manager;
    /**
     * Latest firmware offer from reply type 11070, set to null when reply 11040 or 11050 has no
     * bean; its file sizes are the totals for progress, so status replies are ignored while it is
     * null.
     */
    private X3VersionInfoBean mGatewayVersionbean;

    /**
     * 数据库管理
     */
    private DeviceManager mdbManager;

    /**
     * Stored record for the current gateway, looked up by gateway MAC and account; it supplies
     * model, chip type and installed version number.
     */
    private GatewayInfoBean gatewayInfoBean;

    private SharePreferenceUtil mSharePreferenceUtil;
    private CommandBuilder mSocketAPI;

    /**
     * Three-minute watchdog armed when the gateway accepts the upgrade request; on expiry it sends
     * 40016, which doErrors the download.
     */
    private Timer mTimer;
    private TimerTask mTask;

    /**
     * Stall timer re-armed on every progress report, so it fires only after 30 seconds with no
     * report.
     */
    private Timer mUpdateSoftTimer;
    private TimerTask mUpdateSoftTask;

    /**
     * Starts non-null so the model checks in the upgrade status branch can run before a gateway
     * record has been loaded.
     */
    private String mDeviceModel = "";
    private String mChipType;
    /**
     * Installed numeric firmware version; setX3Data offers an update only when the offered version
     * is greater.
     */
    private int mGatewayOldVersion;
    /**
     * Read from the "mode" intent extra with default 0; it picks the app or gateway section in
     * initData and Choosemode.
     */
    private int mMode;
    /**
     * Set while the factory page is opening, so more taps in the next five seconds do not open a
     * second copy.
     */
    private boolean mLockClick = false;

    private String mVerAPP;
    private String mURLApp;
    /**
     * mAppOld is the installed version code compared against the server's version number.
     */
    private int mAppOld, mAppNew;
    /**
     * Outcome of the reachability probe, written before message 90001 is sent so the handler reads
     * the current result.
     */
    private boolean pingCommandStartFlag;
    /**
     * Storage permissions checked on API 26 and above before an app download is offered.
     */
    private String[] PERMISSIONS = {Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};


    /**
     * Handles the check button, which reloads the current section, and the privacy button, whose
     * rapid taps open the factory info page.
     */
    OnClickListener mOnClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.about_checkbtn:

                    // Reloading from scratch resets the offered version and shows the loading text
                    // until the new reply arrives.
                    initData(mMode);
                    if (mSharePreferenceUtil.getGatewayType() == 3) {
                        checkNetworkToInitData();
                    }
                    break;
                case R.id.privacy_policy_btn:
                    // ten taps within a few seconds open the factory info page
                    new SleepCounterThread().start();
                    // The counter holds one entry for each recent tap still inside its
                    // three-second window; at ten or more the factory page opens with mode 1.
                    if (SleepCounterThread.count >= 10 && (!mLockClick)) {
                        mLockClick = true;
                        Intent intent = new Intent(getContext(), FactoryInfoActivity.class);
                        intent.putExtra("mode", 1);
                        startActivity(intent);
                        // Releases the lock after 5 seconds so the page can be opened again later.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                mLockClick = false;
                            }
                        }, 5 * 1000);

                    }
                    break;
            }
        }
    };

    /**
     * Picks one of three paths: mode 0 checks the app version online; otherwise gateway type 3
     * reads the stored record and binds the gateway with mode 0; any other type only shows the
     * version saved in preferences and the current MAC.
     */
    private void initData(int mode) {
        if (mode == 0) {
            // Clears the previous offer so a stale URL cannot be used while the new check is
            // pending.
            mAppOld = 0;
            mAppNew = 0;
            mURLApp = "";
            mVerAPP = "";
            mAppManager = new UpdateManager(X3aAAboutActivity.this, mHandler);
            mAppNewTV.setText(R.string.loading);
            String str = getString(R.string.text_app_version) + " : " + mAppManager.getVersionName(X3aAAboutActivity.this);
            mAppOldTV.setText(str);
            // Taps on the installed app version also feed the hidden ten-tap gesture in onClick.
            mAppOldTV.setOnClickListener(this);
            mAppOld = mAppManager.getVersionCode(X3aAAboutActivity.this);
            // The reply is handled asynchronously through mHandler; until then the new-version row
            // shows the loading text.
            getApplastestversion(getContext(), "sys6000",
                    0);
        } else if (mSharePreferenceUtil.getGatewayType() == 3) {
            mX3Manager = new UpdateManager(X3aAAboutActivity.this, mHandler);
            mX3NewTV.setText(R.string.loading);
            // Fetched lazily and kept for later refreshes.
            if (mdbManager == null)
                mdbManager = DeviceManager.getInstance(X3aAAboutActivity.this);
            gatewayInfoBean = mdbManager.queryGatewayInfo(AppConfig.currentGateway.getMac(),
                    mSharePreferenceUtil.getAccount());
            // When no record is stored, the previous text stays and the gateway is not bound.
            if (gatewayInfoBean != null) {
                String str = getString(R.string.text_x3_version) + " : " + gatewayInfoBean.getGversion();
                int wifiVersion = gatewayInfoBean.getWifitype();
                mChipType = gatewayInfoBean.getChiptype();
                mDeviceModel = gatewayInfoBean.getDevmodel();
                mGatewayOldVersion = gatewayInfoBean.getVersionnum();
                // The Wi-Fi type is appended only when positive: version "2.0" with Wi-Fi type 3
                // shows "2.0_3"; with type 0 it shows just "2.0".
                if (wifiVersion > 0) {
                    str += "_";
                    str += wifiVersion;
                }
                str += "\n\n" + getString(R.string.text_mac) + "\n" + AppConfig.currentGateway.getMac();
                mX3OldTV.setText(str);
            }

            if (gatewayInfoBean != null){
                // Mode 0 is the normal bind; the gateway's replies arrive later through
                // getMessage.
                mowonsdkutil.bindGateway(getContext(), gatewayInfoBean, AppConfig.currentGateway.getMac(), 0);
            }
        } else {
            // Gateways of other types get no online check; the version comes from preferences.
            String str = getString(R.string.text_x3_version) + " : " + "\n" + mSharePreferenceUtil.getGatewayVersion();
            str += "\n\n" + getString(R.string.text_mac) + "\n" + AppConfig.currentGateway.getMac();
            mX3OldTV.setText(str);


            // This branch does not load gatewayInfoBean, so the bind happens only if a record was
            // loaded by an earlier call.
            if (gatewayInfoBean != null){
                mowonsdkutil.bindGateway(getContext(), gatewayInfoBean, AppConfig.currentGateway.getMac(), 0);
            }
        }
    }

    /**
     * Binds the views and listeners; the new-version rows start inert and become clickable only
     * through setAppData, setX3Data or setX5Data.
     */
    private void initView() {
        oldver_app = (LinearLayout) findViewById(R.id.first);
        oldver_x3 = (LinearLayout) findViewById(R.id.second);
        mAppOldTV = (TextView) findViewById(R.id.about_appoldver);
        mAppNewTV = (TextView) findViewById(R.id.about_appnewver);
        mX3OldTV = (TextView) findViewById(R.id.about_x3oldver);
        mX3NewTV = (TextView) findViewById(R.id.about_x3newver);
        findViewById(R.id.message_block).setVisibility(View.VISIBLE);

        mAppNewTV.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // mVerAPP is empty whenever no newer version is known, so taps before a successful
                // check do nothing.
                if (mAppManager != null && (!mVerAPP.equals(""))) {
                    checkPermission();
                }
            }
        });
        // setOnClickListener makes a view clickable, so this call has to follow it to keep the row
        // inert until a version is found.
        mAppNewTV.setClickable(false);

        mX3NewTV.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // The upgrade info opens only when the offer names an x3 file or a rootfs file.
                if (mX3Manager != null && (!mGatewayVersionbean.getFilex3().equals("") || !mGatewayVersionbean.getFilerootfs().equals("")))
                    mX3Manager.showUpdateInfo(mGatewayVersionbean);

            }
        });

        mX3NewTV.setClickable(false);

        mCheckBtn = (LinearLayout) findViewById(R.id.about_checkbtn);
        mCheckBtn.setOnClickListener(mOnClickListener);
        mCheckBtntv = (TextView) findViewById(R.id.about_checkbtn_tv);

        mX3OldTV.setOnClickListener(this);

        mPrivacyPolicyBtn = (LinearLayout) findViewById(R.id.privacy_policy_btn);
        mPrivacyPolicyBtn.setOnClickListener(mOnClickListener);
        privacy_policy_tv = (TextView) findViewById(R.id.privacy_policy_tv);

        // Gateway type 3 gets white text; other types get grey text and lose both new-version rows
        // because they have no online check.
        if (mSharePreferenceUtil.getGatewayType() == 3) {
            privacy_policy_tv.setTextColor(Color.rgb(255, 255, 255));
            mCheckBtntv.setTextColor(Color.rgb(255, 255, 255));
        } else {
            privacy_policy_tv.setTextColor(Color.rgb(75, 75, 75));
            mAppNewTV.setVisibility(View.GONE);
            mX3NewTV.setVisibility(View.GONE);
            mCheckBtntv.setTextColor(Color.rgb(75, 75, 75));
        }

    }

    /**
     * Cancels any earlier watchdog first, then schedules one shot after 3 × 60 × 1000 = 180000 ms
     * that sends 40016 to mHandler on the main thread.
     */
    public void timeoutCheck() {
        cancelTimer();
        mTimer = new Timer();
        mTask = new TimerTask() {
            @Override
            public void run() {
                mHandler.sendEmptyMessage(40016);
                // Releases the Timer after its single run; a later call builds a new one.
                cancelTimer();
            }
        };

        mTimer.schedule(mTask, 3 * 60 * 1000);
    }

    public void cancelTimer() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }

    /**
     * Called on each progress report: the previous countdown is dropped and a new 30000 ms one
     * starts, so 11090 is sent only after 30 seconds without a report.
     */
    public void updateSoft() {
        cancelUpdateSoftTimer();
        mUpdateSoftTimer = new Timer();
        mUpdateSoftTask = new TimerTask() {
            @Override
            public void run() {
                mHandler.sendEmptyMessage(11090);
                cancelUpdateSoftTimer();
            }
        };

        mUpdateSoftTimer.schedule(mUpdateSoftTask, 30 * 1000);
    }

    public void cancelUpdateSoftTimer() {
        if (mUpdateSoftTimer != null) {
            mUpdateSoftTimer.cancel();
            mUpdateSoftTimer = null;
        }
    }

    /**
     * Created on the thread that builds the activity, so Timer tasks and HTTP callbacks post here
     * to change views on that thread.
     */
    private Handler mHandler = new Handler() {

        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 11090: // no upgrade progress within the timeout
                    mX3Manager.dismissDialog();
                    // 255 is the same value as 0xff, which showRetryDialog maps to the
                    // upgrade-timeout text.
                    showRetryDialog(255);

                    break;
                case 11010: // latest version query failed
                    mVerAPP = "";
                    mURLApp = "";
                    setAppData(mVerAPP);
                    break;
                case 11060: // newer app version available
                    Bundle data = msg.getData();
                    // name and url come from the bundle built in getApplastestversion; the URL is
                    // kept for the download.
                    mVerAPP = data.getString("name");
                    mURLApp = data.getString("url");
                    Log.e(TAG, "mverapp=" + mVerAPP + " murlapp=" + mURLApp);
                    setAppData(mVerAPP);
                    break;
                case 11020: // no newer app version
                    mURLApp = "";
                    mVerAPP = "";
                    setAppData(mVerAPP);
                    break;
                // Sent by onActivityResult after the permission screen returns; sets the saved URL
                // and opens the app update dialog.
                case 2000:
                    mAppManager.setDownloadUrl(mURLApp);
                    mAppManager.showUpdateDialog(mVerAPP);
                    break;
                case 11100:
                    // Starts the firmware upgrade with the model, chip type and offer already
                    // stored.
                    startUpgradeGateway();
                    break;
                case 40016: // firmware download watchdog expired
                    doError(40016);
                    break;
                case 90001: // network check finished
                    // The toast appears only when the probe failed; success stays silent.
                    if (!pingCommandStartFlag)
                        ToastUtil.showText(getContext(), getString(R.string.auto_config_err6_msg1));
                    break;
                default:
                    break;
            }

        }

    };

    /**
     * Probes internet access with a GET to a fixed external page: status 200 sets the flag true,
     * any other status or a failure sets it false, and every path then sends 90001 so the result
     * is handled on the handler's thread.
     */
    private void checkNetworkToInitData() {
        HttpUtil.get("https://www.bing.com", new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                if (statusCode == 200) {
                    pingCommandStartFlag = true;
                    mHandler.sendEmptyMessage(90001);
                } else {
                    pingCommandStartFlag = false;
                    mHandler.sendEmptyMessage(90001);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable throwable) {
                pingCommandStartFlag = false;
                mHandler.sendEmptyMessage(90001);
            }
        });
    }

    /**
     * Below API 26 the update dialog opens at once; otherwise it opens only when both storage
     * permissions are granted, and a missing one sends the user to the permission screen, which
     * continues through onActivityResult.
     */
    private void checkPermission() {
        PermissionChecker checker = new PermissionChecker(getContext());
        if (android.os.Build.VERSION.SDK_INT < 26) {
            mAppManager.setDownloadUrl(mURLApp);
            mAppManager.showUpdateDialog(mVerAPP);
        } else if (checker.anyPermissionMissing(PERMISSIONS)) {
            startPermissionsActivity();
        } else {

            mAppManager.setDownloadUrl(mURLApp);
            mAppManager.showUpdateDialog(mVerAPP);
        }
    }

    public void startPermissionsActivity() {
        Intent intent = new Intent(getContext(), PermissionsActivity.class);
        intent.putExtra(PermissionsActivity.EXTRA_PERMISSIONS, PERMISSIONS);
        startActivityForResult(intent, REQUEST_CODE);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE) {
            // Any result code other than 1 goes on to the update dialog through message 2000; 1
            // stops here.
            if (resultCode != 1) {
                mHandler.sendEmptyMessage(2000);
            }
        }
    }

    /**
     * An empty version means no update: the row reads "no updates" and is not clickable; otherwise
     * it shows "update to" with the version, underlined and clickable.
     */
    public void setAppData(String strver) {
        if (strver.equals("")) {
            mAppNewTV.setText(R.string.no_available_updates);
            mAppNewTV.setClickable(false);
        } else {
            String str = getString(R.string.about_updateto) + " : " + "\n" + strver;
            mAppNewTV.setText(str);
            mAppNewTV.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); // 下划线
            mAppNewTV.setClickable(true);
        }
        mAppNewTV.setVisibility(View.GONE);
    }

    /**
     * An offer is shown only when the offer bean exists, its name is non-empty and its version is
     * above the installed one: installed 105 with offered 106 gives a link, while offered 105
     * gives "no updates".
     */
    public void setX3Data(String strver, String strurl) {
        if (mGatewayVersionbean == null || strver.equals("")) {
            mX3NewTV.setText(R.string.no_available_updates);
            mX3NewTV.setClickable(false);
        } else {
            if (mGatewayOldVersion >= mGatewayVersionbean.getVersion()) {
                mX3NewTV.setText(R.string.no_available_updates);
                mX3NewTV.setClickable(false);
            } else {
                String str = getString(R.string.about_updateto) + " : " + "\n" + strver;
                mX3NewTV.setText(str);
                mX3NewTV.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); // 下划线
                mX3NewTV.setClickable(true);
            }
        }
    }

    /**
     * Prefers the rootfs offer over the x3 offer; when both version numbers are 0 the row text is
     * left as it was.
     */
    public void setX5Data() {
        if (mGatewayVersionbean == null) {
            mX3NewTV.setText(R.string.no_available_updates);
            mX3NewTV.setClickable(false);
        } else {
            if (mGatewayVersionbean.getVersionrootfs() != 0) {
                String str = getString(R.string.about_updateto) + " : " + "\n" + mGatewayVersionbean.getFilerootfs();
                mX3NewTV.setText(str);
                mX3NewTV.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); // 下划线
                mX3NewTV.setClickable(true);
            } else if (mGatewayVersionbean.getVersion() != 0) {
                String str = getString(R.string.about_updateto) + " : " + "\n" + mGatewayVersionbean.getFilex3();
                mX3NewTV.setText(str);
                mX3NewTV.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); // 下划线
                mX3NewTV.setClickable(true);
            }
        }
    }

    /**
     * Closes the download dialog, the watchdog and the waiting dialog together; mX3Manager must
     * already exist.
     */
    public void cancelDown() {
        mX3Manager.dismissDialog();
        cancelTimer();
        disMissMyDialog();
    }

    /**
     * Closes the download first, then maps the status to a toast: -1, -2 and -3 have their own
     * texts, 0xff means timeout, and any other value shows the network error.
     */
    private void showRetryDialog(int status) {
        cancelDown();
        if (status == -1) {
            ToastUtil.showText(this, getString(R.string.about_upgrade_msg1));
        } else if (status == -2) {
            ToastUtil.showText(this, getString(R.string.about_upgrade_msg2));
        } else if (status == -3) {
            ToastUtil.showText(this, getString(R.string.about_upgrade_msg3));
        } else if (status == 0xff) {
            ToastUtil.showText(this, getString(R.string.about_x3update_timeout));
        } else {
            ToastUtil.showText(this, getString(R.string.network_error));
        }
    }

    /**
     * Acts only when a dialog was created, and then also tears down the download state.
     */
    private void dialogDismiss() {
        if (dialog != null) {
            dialog.dismiss();
            cancelDown();
        }
    }

    /**
     * Closes earlier dialogs first so just one is shown; the alert has only a done button, which
     * closes other activities, opens the main tab screen and finishes this one.
     */
    private void showUpgradeAlert() {
        disMissMyDialog();
        dialogDismiss();
        String[] content = new String[1];
        content[0] = getString(R.string.about_x3upgrade_upgradewait_content);
        dialog = new CustomDialog(getContext());

        dialog.setTitleVisibility(View.VISIBLE);
        dialog.setTitleText(getString(R.string.about_x3upgrade_upgradewait_title));

        dialog.showPlainContent(getContext(), content);

        dialog.setConfirmText(R.string.text_done);
        dialog.setConfirmListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogDismiss();
                AppManager.getInstance().finishOtherActivities(X3aAAboutActivity.this);
                Intent intent = new Intent(getContext(), TabMainActivity.class);
                startActivity(intent);
                finish();
            }
        });

        dialog.hideCancelButton();
        dialog.show();
    }

    /**
     * The waiting dialog stays up until the gateway's 1310 acknowledgement, or at most 480000 ms;
     * model, chip type and the offer must be loaded before this runs.
     */
    public void startUpgradeGateway() {
        showMyDialog(R.string.about_x3upgrade_downwait, 480000); // 8min
        mowonsdkutil.upgradeFirmware(mDeviceModel, mChipType, mGatewayVersionbean);
    }

    @Override
    public void doError(int errorCode) {
        // Only the watchdog code is handled; other codes are ignored here.
        if (errorCode == 40016) {
            ToastUtil.showTextRes(getContext(), R.string.dialog_time_out);
            cancelDown();
        }
    }

    /**
     * Handles gateway replies by type; a null bean clears the offer only for 11040 and 11050, and
     * is otherwise ignored.
     */
    @Override
    public void getMessage(int type, BaseBean baseBean) {
        super.getMessage(type, baseBean);
        if (baseBean == null) {
            if (type == 11040 || type == 11050) {
                mGatewayVersionbean = null;
                setX3Data("", "");
            }
            return;
        }
        switch (type) {
            case 11070: // gateway version info
                mGatewayVersionbean = (X3VersionInfoBean) baseBean;
                // The zigbee file name fills the second parameter, which setX3Data does not read.
                setX3Data(mGatewayVersionbean.getFilex3(), mGatewayVersionbean.getFilezb());
                break;
            case 1310://通知升级网关
                // When accepted, the three-minute watchdog starts and the download dialog opens;
                // when refused, the gateway's description is toasted. The waiting dialog closes in
                // both cases.
                if (baseBean.isResult()) {
                    timeoutCheck();
                    mX3Manager.showDownloadingDialog();
                } else {
                    ToastUtil.showText(this, baseBean.getDescription());
                }
                disMissMyDialog();
                break;
            case 1008:
                disMissMyDialog();
                ZigbeeQueryNetworkBean zigbeeQueryNetworkBean = (ZigbeeQueryNetworkBean) baseBean;
                // Each value is shown in decimal and hex, so PanID 4660 reads "4660    0x1234" and
                // channel 15 reads "15   0xf".
                String str = "PanID:" + zigbeeQueryNetworkBean.getPanID() + "    0x" + Integer.toHexString(zigbeeQueryNetworkBean.getPanID()) +
                        "\nradioChannel:" + zigbeeQueryNetworkBean.getRadioChannel() + "   0x" + Integer.toHexString(zigbeeQueryNetworkBean.getRadioChannel());
                Toast.makeText(this, str, Toast.LENGTH_LONG).show();
                break;
            case 50009://获取网关升级状态
                // Progress totals come from the offer's file sizes, so a status is ignored without
                // one.
                if (mGatewayVersionbean == null) {
                    return;
                }
                UpgradeX3StatusBean statusBean = (UpgradeX3StatusBean) baseBean;
                if (statusBean.isResult()) {
                    // Status 1 ends with the finished alert; status 2 closes everything without
                    // it; status 0 is progress; any other status goes to showRetryDialog. Both end
                    // states stop both timers.
                    if (statusBean.getStatus() == 1) {
                        disMissMyDialog();
                        mX3Manager.dismissDialog();
                        showUpgradeAlert();
                        cancelUpdateSoftTimer();
                        cancelTimer();
                    } else if (statusBean.getStatus() == 2) {
                        disMissMyDialog();
                        mX3Manager.dismissDialog();
                        cancelUpdateSoftTimer();
                        cancelTimer();
                    } else if (statusBean.getStatus() == 0) {
                        // these models have no BLE file in their upgrade package
                        if (mDeviceModel.equals("X3") || mDeviceModel.equals("X3_N") || mDeviceModel.equals("X3U") || mDeviceModel.equals("X3_E_U") || mDeviceModel.contains("X5")) {
                            // Sums bytes done over total bytes of the files these models carry: x3
                            // 300 + zb 100 + rootfs 0 of 600 + 200 + 0 gives updateProgress(400,
                            // 800). Each report restarts the 30-second stall timer.
                            int l_update_progress = statusBean.getFilex3() + statusBean.getFilezb() + statusBean.getFilerootfs();
                            int l_total_progress = mGatewayVersionbean.getFilex3size() + mGatewayVersionbean.getFilezbsize() + mGatewayVersionbean.getFilerootfssize();
                            mX3Manager.updateProgress(l_update_progress, l_total_progress);
                            updateSoft();
                        } else {
                            // Other models also count the BLE file in both the done and total
                            // sums.
                            int l_update_progress = statusBean.getFilex3() + statusBean.getFilezb() + statusBean.getFileble() + statusBean.getFilerootfs();
                            int l_total_progress = mGatewayVersionbean.getFilex3size() + mGatewayVersionbean.getFilezbsize() + mGatewayVersionbean.getFileblesize() + mGatewayVersionbean.getFilerootfssize();
                            mX3Manager.updateProgress(l_update_progress, l_total_progress);
                            updateSoft();
                        }
                    } else {
                        mX3Manager.dismissDialog();
                        cancelUpdateSoftTimer();
                        Log.e("----------status", "" + statusBean.getStatus());
                        showRetryDialog(statusBean.getStatus());
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void getMessage(ResponseBean responseBean) {
    }

    @Override
    public void onStart() {
        super.onStart();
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
    protected void onDestroy() {
        // Stops the watchdog before teardown so it does not send 40016 after the screen is gone.
        cancelTimer();
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.about_appoldver:
                new SleepCounterThread().start();
                if (SleepCounterThread.count >= 10) {
                    if (mSharePreferenceUtil.getGatewayType() == 3) {
                        readyToPushVersion(true, 1, false, 0);
                    }
                }
                break;
            case R.id.left_iv:
                finish();
                break;
            case R.id.about_x3oldver:
                new SleepCounterThread().start();
                if (SleepCounterThread.count >= 10) {
                    showMyDialog();
                    mowonsdkutil.syncDeviceData();
                    if (mSharePreferenceUtil.getGatewayType() == 3) {
                        readyToPushVersion(false, 0, true, 1);
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: the facade and preferences must exist before initView reads the gateway
        // type, initView must bind the views before initData fills them, and Choosemode runs last
        // to hide the unused section.
        super.onCreate(savedInstanceState);
        mowonsdkutil = new DeviceFacade(this);
        FontUtil.applyFont((ViewGroup) getWindow().getDecorView(), this, "fonts/Kelson Sans Regular.ttf");
        mSharePreferenceUtil = new SharePreferenceUtil(X3aAAboutActivity.this, "owon_info");
        mSocketAPI = new CommandBuilder();
        setLeftImageButton(false, this);

        mMode = getIntent().getIntExtra("mode", 0);

        initView();
        initData(mMode);
        if (mSharePreferenceUtil.getGatewayType() == 3)
            checkNetworkToInitData();
        Choosemode(mMode);

    }

    /**
     * Repeats the refresh steps of initData with caller-chosen modes for the app query and the
     * gateway bind, so both sections can be refreshed at once; here the MAC follows its label with
     * no line break.
     */
    private void readyToPushVersion(boolean isapp, int appMode, boolean isgateway, int gatewayMode) {
        if (isapp) {
            mAppOld = 0;
            mAppNew = 0;
            mURLApp = "";
            mVerAPP = "";
            mAppManager = new UpdateManager(X3aAAboutActivity.this, mHandler);
            mAppNewTV.setText(R.string.loading);
            String str = getString(R.string.text_app_version) + " : " + mAppManager.getVersionName(X3aAAboutActivity.this);
            mAppOldTV.setText(str);
            mAppOldTV.setOnClickListener(this);
            mAppOld = mAppManager.getVersionCode(X3aAAboutActivity.this);
            getApplastestversion(getContext(), "sys6000",
                    appMode);

        }

        if (isgateway) {
            mX3Manager = new UpdateManager(X3aAAboutActivity.this, mHandler);
            mX3NewTV.setText(R.string.loading);
            if (mdbManager == null)
                mdbManager = DeviceManager.getInstance(X3aAAboutActivity.this);
            gatewayInfoBean = mdbManager.queryGatewayInfo(AppConfig.currentGateway.getMac(),
                    mSharePreferenceUtil.getAccount());

            if (gatewayInfoBean != null) {
                String str = getString(R.string.text_x3_version) + " : " + gatewayInfoBean.getGversion();
                int wifiVersion = gatewayInfoBean.getWifitype();
                mChipType = gatewayInfoBean.getChiptype();
                mDeviceModel = gatewayInfoBean.getDevmodel();
                mGatewayOldVersion = gatewayInfoBean.getVersionnum();
                if (wifiVersion > 0) {
                    str += "_";
                    str += wifiVersion;
                }
                str += "\n\n" + getString(R.string.text_mac) + AppConfig.currentGateway.getMac();
                mX3OldTV.setText(str);
            }
            if (gatewayInfoBean != null){
                mowonsdkutil.bindGateway(getContext(), gatewayInfoBean, AppConfig.currentGateway.getMac(), gatewayMode);
            }

        }
    }

    /**
     * Posts a latest-version request built by CommandBuilder and compares the reply's numeric
     * "version" with mAppOld: installed 120 and server "121" send 11060 with name and URL, while
     * "120" sends 11020. Parse errors, a non-numeric version or a failure building the request
     * send 11010; non-200 replies send nothing.
     */
    public void getApplastestversion(Context context, String product, int mode) {
        // Lets the method run even if the preferences were not set up yet.
        if (mSharePreferenceUtil == null) {
            mSharePreferenceUtil = new SharePreferenceUtil(context.getApplicationContext(), "owon_info");
        }
        try {
            String request = mSocketAPI.getLatestVersionCommand(product, mode);
            HttpUtil.post(context.getApplicationContext(), "portal/api/json", request, new JsonHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    if (statusCode == 200) {
                        // Re-parses the reply from its string form, then reads the nested
                        // "response" object.
                        JSONTokener tokener = new JSONTokener(response.toString());
                        try {
                            JSONObject result = ((JSONObject) tokener.nextValue()).getJSONObject("response");
                            String version = result.optString("version");
                            if (mAppOld >= Integer.valueOf(version)) {
                                mHandler.sendEmptyMessage(11020);
                                return;
                            }
                            String name = result.optString("name");
                            // Written on the HTTP callback and passed in the bundle as well, so
                            // the handler gets the same URL.
                            mURLApp = result.optString("url");
                            Message message = new Message();
                            Bundle bundle = new Bundle();
                            bundle.putString("name", name);
                            bundle.putString("url", mURLApp);
                            message.what = 11060;
                            message.setData(bundle);
                            mHandler.sendMessage(message);
                        } catch (Exception e) {
                            e.printStackTrace();
                            mHandler.sendEmptyMessage(11010);
                        }
                    }
                }
            });
        } catch (Exception e) {
            mHandler.sendEmptyMessage(11010);
        }
    }


    @Override
    public View setMainContainer() {
        View view = this.getLayoutInflater().inflate(R.layout.about_layout, null);
        setActionBarTitle(R.string.text_version);
        setLeftImageButton(false, new OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        return view;
    }

    /**
     * Mode 0 hides the gateway row, its new-version text and the check button; any other mode
     * hides the app row. The app new-version text is hidden in both modes.
     */
    public void Choosemode(int mmode) {
        if (mmode == 0) {
            mX3NewTV.setVisibility(View.GONE);
            oldver_x3.setVisibility(View.GONE);
            mCheckBtn.setVisibility(View.GONE);
            mAppNewTV.setVisibility(View.GONE);
        } else {
            mAppNewTV.setVisibility(View.GONE);
            oldver_app.setVisibility(View.GONE);
        }
    }

    // counts taps made within the last three seconds
    static class SleepCounterThread extends Thread {
        /**
         * Shared by every tap source, static and volatile so all counter threads and the UI thread
         * see one value: ten taps each within three seconds of the first reach 10, while a pause
         * longer than three seconds lets earlier entries expire.
         */
        public volatile static int count = 0;

        @Override
        public void run() {
            count++;
            try {
                sleep(3000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            // Keeps the count from going below zero when entries expire.
            if (count > 0)
                count--;

            super.run();
        }
    }
}
