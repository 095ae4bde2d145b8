/*
 * Runs an "About" screen that shows the installed app version and the current gateway's firmware
 * version, checks a server for a newer app build, and drives a gateway firmware upgrade with
 * progress and timeouts. onCreate wires DeviceFacade and preferences, builds the views, and loads
 * versions for the intent's mode. HTTP callbacks and Timer tasks run off the UI thread, so they
 * post numeric codes to mHandler, which updates the views. DeviceFacade notifications arrive
 * through getMessage(int, BaseBean) and move the upgrade forward. Hidden gestures, about ten
 * clicks within three seconds, open a factory screen or force a re-check.
 */
package com.app.owon.setting.activity;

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
import app.aircon.db.DeviceManager;
import app.dialog.CustomDialog;
import app.gateway.AppConfig;
import app.text.FontUtil;
import app.text.ToastUtil;
import app.update.UpdateManager;

import http.HttpUtil;

public class X5AboutActivity extends BaseActionBarActivity implements View.OnClickListener {
    private static final String TAG = "X5AboutActivity";
    /**
     * Request code for PermissionsActivity; onActivityResult acts only on results carrying this
     * code.
     */
    private static final int REQUEST_CODE = 10;
    /**
     * Created anew by initData or readyToPushVersion on the gateway path; cancelDown, the 11090
     * case and the 50009 progress branch dereference it, so it must have been created before they
     * run.
     */
    private UpdateManager mX3Manager;
    /**
     * Replaced on each app check by initData(0) or readyToPushVersion; checkPermission and the
     * handler's 2000 case use whichever instance is current.
     */
    private UpdateManager mAppManager;

    /**
     * Latest gateway firmware info from notification 11070, cleared to null on 11040/11050;
     * startUpgradeGateway sends it and the 50009 branch reads file sizes from it.
     */
    private X3VersionInfoBean mGatewayVersionbean;
    /**
     * mAppOld holds the installed version code; a server version not above it means no app update.
     */
    private int mAppOld, mAppNew;
    /**
     * mTimer/mTask form the three-minute download timeout armed by timeoutCheck;
     * mUpdateSoftTimer/mUpdateSoftTask form the thirty-second progress watchdog armed by
     * updateSoft.
     */
    private Timer mTimer;
    private TimerTask mTask, mUpdateSoftTask;

    private TextView mAppOldTV;
    private TextView mAppNewTV;
    private TextView mX3OldTV;
    private TextView mX3NewTV;
    private LinearLayout mCheckBtn;
    private LinearLayout mPrivacyPolicyBtn;
    private LinearLayout oldver_app;
    private LinearLayout oldver_x3;
    private TextView mCheckBtntv;
    private TextView privacy_policy_tv;

    private String mVerAPP;
    private String mURLApp;
    /**
     * Cached from the gateway record in readyToPushVersion and read by startUpgradeGateway and the
     * 50009 branch; while the model is still empty, it matches none of the listed models, so
     * progress uses the four-part sum.
     */
    private String mChipType;
    private String mDeviceModel = "";
    private int mGatewayOldVersion = 0;
    /**
     * Screen mode from the intent's "mode" extra, default 0; 0 selects the app-version path in
     * initData and Choosemode, and any other value selects the gateway path.
     */
    private int mMode;

    private Timer mUpdateSoftTimer;
    private GatewayInfoBean gatewayInfoBean;

    private SharePreferenceUtil mSharePreferenceUtil;
    private CommandBuilder mSocketAPI;
    private DeviceManager mdbManager;
    private CustomDialog dialog;
    /**
     * Set once the factory screen opens, so more clicks in the next five seconds don't open it
     * again while the click count is still high.
     */
    private boolean mLockClick = false;

    /**
     * Written in the connectivity probe's callback just before it posts 90001, then read by the
     * handler's 90001 case.
     */
    private boolean pingCommandStartFlag;
    private DeviceFacade deviceFacade;
    /**
     * Storage permissions checked on API 26 and above before the app update dialog is shown.
     */
    private String[] PERMISSIONS = {
            "android.permission.READ_EXTERNAL_STORAGE",
            "android.permission.WRITE_EXTERNAL_STORAGE"};

    /**
     * Handles the check button and the privacy policy button; the activity's own onClick(View)
     * handles the version labels and the back button.
     */
    View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.about_checkbtn:
                    // Re-runs the version load for the current mode, then on login mode 3
                    // re-probes internet access so a failure can be toasted.
                    initData(mMode);
                    if (mSharePreferenceUtil.getLoginMode() == 3) {
                        checkNetworkToInitData();
                    }
                    break;
                case R.id.privacy_policy_btn:
                    // Each click starts a thread that raises the shared count and lowers it three
                    // seconds later, so the count reaches 10 only when about ten clicks fall
                    // within three seconds.
                    ClickCounterThread clickCounterThread = new ClickCounterThread();
                    clickCounterThread.start();
                    if (ClickCounterThread.clickCount >= 10) {
                        if (!mLockClick) {
                            mLockClick = true;
                            Intent intent = new Intent(getContext(), FactoryInfoActivity.class);
                            intent.putExtra("mode", 1);
                            startActivity(intent);
                            // unlock the button after 5 seconds
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    mLockClick = false;
                                }
                            }, 5000);
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Probes internet access with a GET to a fixed public HTTPS address; every outcome sets
     * pingCommandStartFlag and posts 90001, and only a failed or non-200 probe leads to the error
     * toast.
     */
    private void checkNetworkToInitData() {
        HttpUtil.get("https://www.bing.com", new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                if (statusCode == 200) {
                    pingCommandStartFlag = true;
                    mHandler.sendEmptyMessage(90001);
                } else {
                    pingCommandStartFlag = false;
                    mHandler.sendEmptyMessage(90001);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                pingCommandStartFlag = false;
                mHandler.sendEmptyMessage(90001);
            }
        });
    }

    /**
     * Below API 26 it shows the app update dialog for mURLApp/mVerAPP at once; on 26 and above, a
     * missing storage permission routes through PermissionsActivity first, and the dialog then
     * comes from the 2000 case via onActivityResult.
     */
    private void checkPermission() {
        PermissionChecker mPermissionChecker = new PermissionChecker(getContext());
        if (Build.VERSION.SDK_INT < 26) {
            mAppManager.setDownloadUrl(mURLApp);
            mAppManager.showUpdateDialog(mVerAPP);
        } else {
            if (mPermissionChecker.anyPermissionMissing(PERMISSIONS)) {
                // permissions missing: ask for them first
                startPermissionsActivity();
            } else {
                mAppManager.setDownloadUrl(mURLApp);
                mAppManager.showUpdateDialog(mVerAPP);
            }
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
        // Any result code other than 1 for this request posts 2000, which shows the update dialog
        // with the URL and version stored before the permission screen opened.
        if (requestCode == REQUEST_CODE && resultCode != 1) {
            mHandler.sendEmptyMessage(2000);
        }
    }

    /**
     * Closes the shared dialog and also tears down the download state through cancelDown, which
     * needs mX3Manager to exist.
     */
    private void dialogDismiss() {

        if (dialog != null) {
            dialog.dismiss();
            cancelDown();
        }
    }

    /**
     * Mode 0 resets app update state and queries the server; otherwise login mode 3 reads the
     * stored gateway record and binds the gateway with mode 0, and other login modes show the
     * gateway version kept in preferences.
     */
    private void initData(int id) {

        if (0 == id) {
            mAppNew = 0;
            mAppOld = 0;
            mURLApp = "";
            mVerAPP = "";
            mAppManager = new UpdateManager(this, mHandler);
            mAppNewTV.setText(R.string.loading);
            String prefix = getString(R.string.text_app_version) + " : ";
            prefix += mAppManager.getVersionName(this);
            mAppOldTV.setText(prefix);
            mAppOldTV.setOnClickListener(this);
            mAppOld = mAppManager.getVersionCode(this);
            // Asynchronous; the result reaches mHandler as 11060 (update available), 11020 (up to
            // date) or 11010 (error).
            getApplastestversion(getContext(), "sys6000", 0);
        } else if (mSharePreferenceUtil.getLoginMode() == 3) {
            mX3Manager = new UpdateManager(this, mHandler);
            mX3NewTV.setText(R.string.loading);

            if (mdbManager == null) {
                mdbManager = DeviceManager.getInstance(this);
            }

            gatewayInfoBean = mdbManager.queryGatewayInfo(AppConfig.current.getGatewayMac(), mSharePreferenceUtil.getAccount());
            if (null != gatewayInfoBean) {
                String prefix = "";
                String subversion = gatewayInfoBean.getSubVersion();
                // The sub-version is a '|'-separated list, and the first part containing "Rootfs"
                // replaces it: "K_1|Rootfs_2" gives "Rootfs_2". If no part matches, the whole
                // string is kept.
                String strTemp[] = subversion.split("\\|");
                for (int i = 0; i < strTemp.length; i++) {
                    if (strTemp[i].contains("Rootfs")) {
                        subversion = strTemp[i];
                        break;
                    }
                }
                // Models containing X6 show only the gateway version; others show the Rootfs part
                // joined to it with an underscore.
                if (gatewayInfoBean.getDevmodel().contains("X6")) {
                    prefix = getString(R.string.text_x3_version) + " : " + gatewayInfoBean.getGversion();
                } else {
                    prefix = getString(R.string.text_x3_version) + " : " + subversion + "_" + gatewayInfoBean.getGversion();
                }

                mX3OldTV.setText(prefix + "\n\n" + getString(R.string.text_mac) + "\n" + AppConfig.current.getGatewayMac());
            }
            if (null != gatewayInfoBean) {
                deviceFacade.bindGateway(getContext(), gatewayInfoBean, AppConfig.current.getGatewayMac(), 0);
            }
        } else {
            // Other login modes skip the database lookup, so the shown version comes from
            // preferences.
            String prefix = getString(R.string.text_x3_version) + " : \n";
            prefix += mSharePreferenceUtil.getGatewayVersion();
            mX3OldTV.setText(prefix + "\n\n" + getString(R.string.text_mac) + "\n" + AppConfig.current.getGatewayMac());

            if (null != gatewayInfoBean) {
                deviceFacade.bindGateway(getContext(), gatewayInfoBean, AppConfig.current.getGatewayMac(), 0);
            }
        }
    }

    /**
     * Reads the login mode, so mSharePreferenceUtil must be set before this runs; both update
     * labels start non-clickable until a check enables them.
     */
    private void initView() {
        oldver_app = (LinearLayout) findViewById(R.id.first);
        oldver_x3 = (LinearLayout) findViewById(R.id.second);
        mAppOldTV = (TextView) findViewById(R.id.about_appoldver);
        mAppNewTV = (TextView) findViewById(R.id.about_appnewver);
        mX3OldTV = (TextView) findViewById(R.id.about_x3oldver);
        mX3NewTV = (TextView) findViewById(R.id.about_x3newver);

        View messageBlock = findViewById(R.id.message_block);
        messageBlock.setVisibility(View.VISIBLE);
        mAppNewTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the update flow only after a check has created mAppManager and stored a
                // non-empty version name.
                if (mAppManager != null) {
                    if (!mVerAPP.equals("")) {
                        checkPermission();
                    }
                }
            }
        });
        mAppNewTV.setClickable(false);

        mX3NewTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mX3Manager != null) {
                    // Offers the upgrade when either the gateway binary or the rootfs file name is
                    // non-empty; it dereferences mGatewayVersionbean, which setX5Data makes
                    // clickable only when the bean is set.
                    if (!mGatewayVersionbean.getFilex3().equals("") ||
                            !mGatewayVersionbean.getFilerootfs().equals("")) {
                        mX3Manager.showUpdateInfo(mGatewayVersionbean);
                    }
                }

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

        // Login mode 3 uses white text and keeps the update rows; other modes use dark grey and
        // hide both update-to labels.
        if (mSharePreferenceUtil.getLoginMode() == 3) {
            privacy_policy_tv.setTextColor(Color.rgb(0xff, 0xff, 0xff));
            mCheckBtntv.setTextColor(Color.rgb(0xff, 0xff, 0xff));
        } else {
            privacy_policy_tv.setTextColor(Color.rgb(0x4b, 0x4b, 0x4b));
            mAppNewTV.setVisibility(View.GONE);
            mX3NewTV.setVisibility(View.GONE);
            mCheckBtntv.setTextColor(Color.rgb(0x4b, 0x4b, 0x4b));
        }
    }

    /**
     * Gesture-driven variant of initData that refreshes the app, the gateway or both; appMode
     * becomes the request type and x3Mode the bind mode. It also caches chip type, model and
     * version number for the upgrade.
     */
    private void readyToPushVersion(boolean app, int appMode, boolean x3, int x3Mode) {
        if (app) {
            mAppNew = 0;
            mAppOld = 0;
            mURLApp = "";
            mVerAPP = "";
            mAppManager = new UpdateManager(this, mHandler);
            mAppNewTV.setText(R.string.loading);
            String prefix = getString(R.string.text_app_version) + " : ";
            prefix += mAppManager.getVersionName(this);
            mAppOldTV.setText(prefix);
            mAppOldTV.setOnClickListener(this);
            mAppOld = mAppManager.getVersionCode(this);
            getApplastestversion(getContext(), "sys6000", appMode);
        }

        if (x3) {
            mX3Manager = new UpdateManager(this, mHandler);
            mX3NewTV.setText(R.string.loading);

            if (mdbManager == null) {
                mdbManager = DeviceManager.getInstance(this);
            }

            gatewayInfoBean = mdbManager.queryGatewayInfo(AppConfig.current.getGatewayMac(), mSharePreferenceUtil.getAccount());
            if (null == gatewayInfoBean) {
                // Without a stored gateway record nothing is shown or bound, and the label keeps
                // its loading text.
                return;
            }
            String prefix = getString(R.string.text_x3_version) + " : " + gatewayInfoBean.getGversion();
            int wifitype = gatewayInfoBean.getWifitype();
            mChipType = gatewayInfoBean.getChiptype();
            mDeviceModel = gatewayInfoBean.getDevmodel();
            mGatewayOldVersion = gatewayInfoBean.getVersionnum();
            // A positive Wi-Fi type is appended, e.g. version "1.2" with type 3 shows "1.2_3".
            if (wifitype > 0) {
                prefix = prefix + "_" + wifitype;
            }

            mX3OldTV.setText(prefix + "\n\n" + getString(R.string.text_mac) + AppConfig.current.getGatewayMac());

            if (null != gatewayInfoBean) {
                deviceFacade.bindGateway(getContext(), gatewayInfoBean, AppConfig.current.getGatewayMac(), x3Mode);
            }
        }
    }


    /**
     * Created on the UI thread with the activity, so HTTP callbacks and Timer tasks post codes
     * here to reach the views; each case maps one code to its UI step.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Bundle messBundle;
            switch (msg.what) {
                case 90001:
                    if (!pingCommandStartFlag) {
                        ToastUtil.showMessage(getContext(), getString(R.string.auto_config_err6_msg1));
                    }
                    break;
                case 11090:
                    // The watchdog fired because no progress report came within thirty seconds;
                    // the dialog closes, and 255 selects the timeout message.
                    mX3Manager.dismissDialog();
                    showRetryDialog(255);
                    break;
                case 40016:
                    doError(40016);
                    break;
                case 11100:
                    startUpgradeGateway();
                    break;
                case 11060:
                    messBundle = msg.getData();
                    // The bundle carries the version name and download URL put there by
                    // getApplastestversion.
                    mVerAPP = messBundle.getString("name");
                    mURLApp = messBundle.getString("url");
                    Log.e(TAG, "mverapp=" + mVerAPP + " murlapp=" + mURLApp);
                    setAppData(mVerAPP);
                    break;

                // Error (11010) and up-to-date (11020) both clear the stored update, so the
                // new-version label can't start a download.
                case 11010:
                case 11020:
                    mVerAPP = "";
                    mURLApp = "";
                    setAppData("");
                    break;
                case 2000:
                    // Reached after the permission screen returns, using the URL and version
                    // stored before it launched.
                    mAppManager.setDownloadUrl(mURLApp);
                    mAppManager.showUpdateDialog(mVerAPP);
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onDestroy() {
        // Stops the download timeout and drops every DeviceFacade registration before the activity
        // is destroyed.
        cancelTimer();
        deviceFacade.unregisterAll();
        super.onDestroy();
    }

    /**
     * Shows the alert that the gateway is upgrading.
     */
    private void showUpgradeAlert() {
        // Closes any progress dialog and the previous shared dialog first, so only this alert
        // remains.
        disMissMyDialog();
        dialogDismiss();
        String[] content = new String[]{getString(R.string.about_x3upgrade_upgradewait_content)};
        dialog = new CustomDialog(getContext());
        dialog.setTitleVisibility(View.VISIBLE);
        dialog.setTitleText(getString(R.string.about_x3upgrade_upgradewait_title));
        dialog.showPlainContent(getContext(), content);
        dialog.setConfirmText(R.string.text_done);
        dialog.setConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Done clears the other activities, opens the main tab screen and closes this one.
                dialogDismiss();
                AppManager.getInstance().finishOtherActivities(X5AboutActivity.this);
                Intent intent = new Intent(getContext(), TabMainActivity.class);
                startActivity(intent);
                finish();
            }
        });

        // Without a cancel button, Done is the only way out of the alert.
        dialog.hideCancelButton();
        dialog.show();
    }

    /**
     * Called from the 11100 case; it shows a progress dialog and hands the cached model, chip type
     * and firmware info to DeviceFacade.
     */
    public void startUpgradeGateway() {
        showMyDialog(R.string.about_x3upgrade_downwait, 480000);
        deviceFacade.upgradeFirmware(mDeviceModel, mChipType, mGatewayVersionbean);
    }

    @Override
    public void getMessage(ResponseBean rsp) {
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Arms one timer that posts 40016 after 180000 ms, three minutes, unless cancelTimer runs
     * first; any earlier timer is cancelled so only one is live.
     */
    public void timeoutCheck() {
        cancelTimer();
        mTimer = new Timer();
        mTask = new TimerTask() {
            @Override
            public void run() {
                mHandler.sendEmptyMessage(40016);
                // Timer tasks run on the Timer's own thread, which is why the task posts to
                // mHandler instead of touching views.
                cancelTimer();
            }
        };
        mTimer.schedule(mTask, 180000);
    }

    public void cancelTimer() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }

    /**
     * Closes the download dialog, stops the timeout and hides the progress dialog together for the
     * timeout, retry and dismiss paths.
     */
    public void cancelDown() {
        mX3Manager.dismissDialog();
        cancelTimer();
        disMissMyDialog();
    }

    /**
     * Restarts a thirty-second watchdog; because each progress report calls this, the 11090
     * timeout fires only once reports stop.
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
        mUpdateSoftTimer.schedule(mUpdateSoftTask, 30000);
    }

    public void cancelUpdateSoftTimer() {
        if (mUpdateSoftTimer != null) {
            mUpdateSoftTimer.cancel();
            mUpdateSoftTimer = null;
        }
    }

    /**
     * Posts a JSON request built by CommandBuilder for the given SKU and type to the portal API
     * and compares the returned version with mAppOld.
     */
    public void getApplastestversion(Context context, String productsku, final int type) {
        // Creates the preferences helper if this is called before onCreate has set it.
        if (mSharePreferenceUtil == null) {
            mSharePreferenceUtil = new SharePreferenceUtil(context.getApplicationContext(), "owon_info");
        }
        try {
            String mApplastestversion_url = mSocketAPI.buildAppUpdateCommand(productsku, type);
            HttpUtil.postJson(context.getApplicationContext(), "portal/api/json", mApplastestversion_url, new JsonHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    // A non-200 success posts nothing, so the label keeps its loading text.
                    if (statusCode == 200) {
                        JSONTokener jsonParser = new JSONTokener(response.toString());
                        try {
                            int version = 0;

                            JSONObject body = (JSONObject) jsonParser.nextValue();
                            JSONObject jsonResponse = body.getJSONObject("response");
                            String softVer = jsonResponse.optString("version");
                            // A missing version gives an empty string, which Integer.valueOf
                            // rejects, and the catch below then reports 11010.
                            version = Integer.valueOf(softVer);
                            // With an installed version of 25, a server version of 25 posts 11020
                            // and 26 posts 11060 with the name and URL.
                            if (mAppOld >= version) {
                                mHandler.sendEmptyMessage(11020);
                            } else {
                                String name = jsonResponse.optString("name");
                                mURLApp = jsonResponse.optString("url");
                                Message mesg = new Message();
                                Bundle mbundle = new Bundle();
                                mbundle.putString("name", name);
                                mbundle.putString("url", mURLApp);
                                mesg.what = 11060;
                                mesg.setData(mbundle);
                                mHandler.sendMessage(mesg);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            mHandler.sendEmptyMessage(11010);
                        }
                    }
                }
            });
        } catch (Exception e) {
            // Building or sending the request threw before any callback could report.
            mHandler.sendEmptyMessage(11010);
        }
    }

    /**
     * An empty name shows the no-updates text and disables clicks; otherwise the version is
     * underlined and made clickable. The label ends hidden in both cases.
     */
    public void setAppData(String ver) {
        String prefix = "";
        if (ver.equals("")) {
            mAppNewTV.setText(R.string.no_available_updates);
            mAppNewTV.setClickable(false);
        } else {
            prefix = getString(R.string.about_updateto) + " : \n";
            prefix += ver;
            mAppNewTV.setText(prefix);
            mAppNewTV.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
            mAppNewTV.setClickable(true);
        }
        mAppNewTV.setVisibility(View.GONE);
    }

    /**
     * A missing bean, an empty name or a server version not above mGatewayOldVersion means no
     * update; installed 40 with server 41 shows "update to" with the name.
     */
    public void setX3Data(String ver, String log) {
        if (mGatewayVersionbean == null || ver.equals("")) {
            mX3NewTV.setText(R.string.no_available_updates);
            mX3NewTV.setClickable(false);
        } else {
            if (mGatewayOldVersion >= mGatewayVersionbean.getVersion()) {
                mX3NewTV.setText(R.string.no_available_updates);
                mX3NewTV.setClickable(false);
            } else {
                String prefix = getString(R.string.about_updateto) + " : \n" + ver;
                mX3NewTV.setText(prefix);
                mX3NewTV.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
                mX3NewTV.setClickable(true);
            }
        }
    }

    @Override
    public void doError(int errorType) {
        if (errorType == 40016) {
            ToastUtil.showMessageRes(getContext(), R.string.dialog_time_out);
            cancelDown();
        }
    }

    @Override
    public void getMessage(int ntyType, BaseBean bb) {
        super.getMessage(ntyType, bb);
        // A null payload with 11040 or 11050 clears the firmware info, so the label shows no
        // updates.
        if (bb == null) {
            if (ntyType == 11040
                    || ntyType == 11050) {
                mGatewayVersionbean = null;
                setX5Data();
            }

        } else {
            switch (ntyType) {
                case 1008:
                    disMissMyDialog();
                    ZigbeeQueryNetworkBean networkBean = (ZigbeeQueryNetworkBean) bb;
                    // Shows the Zigbee PAN ID and radio channel in decimal and hex, e.g. 4660
                    // alongside 0x1234.
                    Toast.makeText(this, "PanID:" + networkBean.getPanID() + "    0x" + Integer.toHexString(networkBean.getPanID()) +
                            "\nradioChannel:" + networkBean.getRadioChannel() + "   0x" + Integer.toHexString(networkBean.getRadioChannel()), Toast.LENGTH_LONG).show();
                    break;
                case 1310:
                    // firmware upgrade x3 bin
                    if (bb.isResult()) {
                        timeoutCheck();
                        mX3Manager.showDownloadingDialog();
                    } else {
                        ToastUtil.showMessage(this, bb.getDescription());
                    }
                    disMissMyDialog();
                    break;

                case 11070:
                    mGatewayVersionbean = (X3VersionInfoBean) bb;
                    setX5Data();
                    break;

                case 50009:
                    // upgrade status report
                    if (mGatewayVersionbean == null) {
                        return;
                    }
                    UpgradeX3StatusBean up = (UpgradeX3StatusBean) bb;
                    if (up.isResult()) {
                        // Status 1 ends with the upgrade alert, 2 just closes everything, 0
                        // reports progress, and any other value goes to showRetryDialog.
                        if (up.getStatus() == 1) {
                            disMissMyDialog();
                            mX3Manager.dismissDialog();
                            showUpgradeAlert();
                            cancelUpdateSoftTimer();
                            cancelTimer();
                        } else if (up.getStatus() == 2) {
                            disMissMyDialog();
                            mX3Manager.dismissDialog();
                            cancelUpdateSoftTimer();
                            cancelTimer();
                        } else if (up.getStatus() == 0) {
                            // These models sum three parts (gateway binary, rootfs, Zigbee); all
                            // others add a BLE part too.
                            if (mDeviceModel.equals("X3") || mDeviceModel.equals("X3_N") ||
                                    mDeviceModel.equals("X3U") || mDeviceModel.equals("X3_E_U") ||
                                    mDeviceModel.contains("X5")) {
                                int x3 = up.getFilex3();
                                int rootfs = up.getFilerootfs();
                                int zb = up.getFilezb();

                                // Progress is the done amount over the total size: 200+300+0 done
                                // of 1000+2000+500 gives 500 of 3500.
                                int ta = x3 + rootfs + zb;
                                int tt = mGatewayVersionbean.getFilex3size() + mGatewayVersionbean.getFilerootfssize() + mGatewayVersionbean.getFilezbsize();
                                mX3Manager.updateProgress(ta, tt);
                                updateSoft();
                            } else {
                                int x3 = up.getFilex3();
                                int rootfs = up.getFilerootfs();
                                int zb = up.getFilezb();
                                int ble = up.getFileble();

                                int ta = x3 + rootfs + zb + ble;
                                int tt = mGatewayVersionbean.getFilex3size() + mGatewayVersionbean.getFilerootfssize() + mGatewayVersionbean.getFilezbsize() + mGatewayVersionbean.getFileblesize();
                                mX3Manager.updateProgress(ta, tt);
                                updateSoft();
                            }
                        } else {
                            mX3Manager.dismissDialog();
                            cancelUpdateSoftTimer();
                            Log.e("----------status", up.getStatus() + "");
                            showRetryDialog(up.getStatus());
                        }
                    }

                    break;
            }

        }
    }

    /**
     * Closes the download state, then maps -1, -2 and -3 to their upgrade messages, 255 to the
     * timeout message and anything else to the network error.
     */
    private void showRetryDialog(int errorCode) {
        cancelDown();
        if (errorCode == -1) {
            ToastUtil.showMessage(this, getString(R.string.about_upgrade_msg1));
        } else if (errorCode == -2) {
            ToastUtil.showMessage(this, getString(R.string.about_upgrade_msg2));
        } else if (errorCode == -3) {
            ToastUtil.showMessage(this, getString(R.string.about_upgrade_msg3));
        } else if (errorCode == 255) {
            ToastUtil.showMessage(this, getString(R.string.about_x3update_timeout));
        } else {
            ToastUtil.showMessage(this, getString(R.string.network_error));
        }
    }

    /**
     * Prefers the rootfs file when its version is non-zero, then the gateway binary; if both
     * versions are zero the label keeps its text and clickability.
     */
    public void setX5Data() {
        if (mGatewayVersionbean == null) {
            mX3NewTV.setText(R.string.no_available_updates);
            mX3NewTV.setClickable(false);
        } else {
            if (mGatewayVersionbean.getVersionrootfs() != 0) {
                String prefix = getString(R.string.about_updateto) + " : \n" + mGatewayVersionbean.getFilerootfs();
                mX3NewTV.setText(prefix);
                mX3NewTV.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
                mX3NewTV.setClickable(true);
            } else if (mGatewayVersionbean.getVersion() != 0) {
                String prefix = getString(R.string.about_updateto) + " : \n" + mGatewayVersionbean.getFilex3();
                mX3NewTV.setText(prefix);
                mX3NewTV.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
                mX3NewTV.setClickable(true);
            }
        }
    }

    /**
     * Hides the views that the given mode doesn't use.
     */
    public void Choosemode(int status) {
        // Mode 0 hides the gateway rows and the check button, and other modes hide the app row;
        // the app update-to label is hidden either way.
        if (status == 0) {
            mX3NewTV.setVisibility(View.GONE);
            oldver_x3.setVisibility(View.GONE);
            mCheckBtn.setVisibility(View.GONE);
            mAppNewTV.setVisibility(View.GONE);
        } else {
            mAppNewTV.setVisibility(View.GONE);
            oldver_app.setVisibility(View.GONE);
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // DeviceFacade and preferences are created before initView and initData, which use them,
        // and initView runs before initData writes the labels.
        super.onCreate(savedInstanceState);
        deviceFacade = new DeviceFacade(this);
        ViewGroup contentLayout = (ViewGroup) this.getWindow().getDecorView();
        FontUtil.applyFont(contentLayout, this, "fonts/Kelson Sans Regular.ttf");
        mSharePreferenceUtil = new SharePreferenceUtil(this, "owon_info");
        mSocketAPI = new CommandBuilder();
        setLeftImageButton(false, this);
        mMode = getIntent().getIntExtra("mode", 0);
        initView();
        initData(mMode);
        if (mSharePreferenceUtil.getLoginMode() == 3) {
            checkNetworkToInitData();
        }
        Choosemode(mMode);
    }

    @Override
    public View setMainContainer() {
        // Inflates the about layout for the base class to host, and makes the left button finish
        // the activity.
        View parent = getLayoutInflater().inflate(R.layout.about_layout, null);
        setActionBarTitle(R.string.text_version);
        setLeftImageButton(false, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        return parent;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onClick(View v) {
        // Ten quick clicks on the app version re-check the app with request type 1; on the gateway
        // version they sync device data and re-read the gateway with bind mode 1.
        switch (v.getId()) {
            case R.id.left_iv:
                finish();
                break;
            case R.id.about_appoldver:
                ClickCounterThread clickCounterThread1 = new ClickCounterThread();
                clickCounterThread1.start();
                if (ClickCounterThread.clickCount >= 10) {
                    if (mSharePreferenceUtil.getLoginMode() == 3) {
                        readyToPushVersion(true, 1, false, 0);
                    }
                }
                break;
            case R.id.about_x3oldver:
                ClickCounterThread clickCounterThread = new ClickCounterThread();
                clickCounterThread.start();
                if (ClickCounterThread.clickCount >= 10) {
                    showMyDialog();
                    deviceFacade.syncDeviceData();
                    if (mSharePreferenceUtil.getLoginMode() == 3) {
                        readyToPushVersion(false, 0, true, 1);
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Counts recent clicks across all instances through one static counter, and each thread holds
     * its increment for three seconds.
     */
    static class ClickCounterThread extends Thread {
        public static volatile int clickCount = 0;

        @Override
        public void run() {
            clickCount++;
            try {
                Thread.sleep(3000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            // Keeps the count from going below zero.
            if (clickCount > 0) {
                clickCount--;
            }
            super.run();
        }
    }


}
