/*
 * Lets the user choose between two gateway login modes: AP direct link or STA. onCreate marks the
 * user as logged out and opens the device database. On each onResume the DeviceFacade is created
 * if needed, its commander is registered and the buttons are bound; onStop unregisters everything.
 * The AP path, startLoginAP, requires Wi-Fi on, and on Android 9 and later also location on and
 * the permissions granted. It then requires an SSID containing one of two markers before calling
 * initCloudAccount. The reply arrives as command 1017, which stores the gateway and opens
 * MainActivity; onActivityResult restarts the AP path after returning from the settings screens.
 */
package com.app.owon.cluster;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.RelativeLayout;

import app.aircon.db.DeviceManager;
import app.gateway.AppConfig;
import app.dialog.CustomDialog;
import app.text.ToastUtil;

import com.app.owon.MainActivity;
import com.app.owon.base.WizardActionBarActivity;
import com.app.smartowon.R;

import owon.sdk.entity.BaseBean;
import owon.sdk.entity.GatewayInfoBean;
import owon.sdk.entity.LoginBean;
import owon.sdk.entity.ResponseBean;
import owon.sdk.util.DeviceFacade;
import owon.sdk.util.PermissionChecker;
import owon.sdk.util.PermissionsActivity;
import owon.sdk.util.SharePreferenceUtil;

/**
 * 网关登录方式选择：AP 直连或 STA
 */
public class LoginProActivity extends WizardActionBarActivity implements OnClickListener {

    RelativeLayout   layoutbtn_ap;
    RelativeLayout   layoutbtn_sta;
    private CustomDialog dialog;
    private SharePreferenceUtil mSharePreferenceUtil;
    /**
     * Checked as a group; if any one of them is missing, the permission screen is opened with
     * REQUEST_CODE.
     */
    static final String[] PERMISSIONS = new String[]{
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_WIFI_STATE
       };
    /**
     * The two request codes tell onActivityResult whether it is returning from the permission
     * screen or from the location settings screen.
     */
    private static final int REQUEST_CODE = 0; // 请求码
    private static final int LOCAL_CODE = 1;
    private PermissionChecker mPermissionsChecker;
    DeviceManager dbDeviceDBManager;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mSharePreferenceUtil=new SharePreferenceUtil(this, "owon_info");
        // Clears the logged-in flag on entry; goMain sets it back to true only after a successful
        // gateway login.
        mSharePreferenceUtil.setLoggedIn(false);
        dbDeviceDBManager=DeviceManager.getInstance(this);
    }


    @Override
    public View setMainContainer() {
        View view = getLayoutInflater().inflate(R.layout.loginpro, null);

        // 标题
        setActionBarTitle(R.string.login_pro);

        setLeftImageButton(false, new OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        return view;

    }

    /**
     * 初始化UI
     */
    public void findView() {
        // Called from onResume, so the buttons are rebound each time the activity returns to the
        // foreground.
        layoutbtn_ap = (RelativeLayout) findViewById(R.id.loginpro_btn_ap);
        layoutbtn_ap.setOnClickListener(this);

        layoutbtn_sta = (RelativeLayout) findViewById(R.id.loginpro_btn_sta);
        layoutbtn_sta.setOnClickListener(this);
    }

    public String getWIFISSID(Activity act) {
        String ssid = "";
        // This range admits only API 27. There the SSID is read from the active network's extra
        // info; if that is unavailable, an empty string is returned. All other levels read the
        // SSID from the WifiManager connection info.
        if (Build.VERSION.SDK_INT > 26 && Build.VERSION.SDK_INT < 28) {
            if(Build.VERSION.SDK_INT==27) { //8.1版本获取ssid的方法
                ConnectivityManager connManager = (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo activeNetwork = connManager.getActiveNetworkInfo();
                if (activeNetwork != null) {
                    if (activeNetwork.isConnected()) {
                        if (activeNetwork.getExtraInfo() != null) {
                            // Quotes are removed, so "\"MyNet\"" becomes MyNet.
                            ssid = activeNetwork.getExtraInfo().replace("\"", "");
                            return ssid;
                        }
                    }
                }
            }

            return ssid;
        }
        else
        {
            WifiManager wifiManager = (WifiManager)getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            ssid = wifiInfo.getSSID().replace("\"", "");
            return ssid;
        }
    }

    /**
     * 关闭对话框
     */
    private void dialogDismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * 打开定位
     */
    private void openLocalServerDialog() {
        dialogDismiss();
        dialog = new CustomDialog(getContext());
        dialog.setTitleVisibility(View.VISIBLE);
        dialog.setTitleText(getString(R.string.local_server_close_title));
        dialog.setConfirmText(R.string.text_setting);
        dialog.setConfirmListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogDismiss();
                Intent intent = new Intent();
                intent.setAction(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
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

    @Override
    public void getMessage(ResponseBean response) {
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        // AP runs the checks in startLoginAP; STA simply opens LoginStaActivity.
        case R.id.loginpro_btn_ap:
            startLoginAP();

            break;

        case R.id.loginpro_btn_sta:
            Intent recvCodeIntent = new Intent(LoginProActivity.this, LoginStaActivity.class);
            startActivity(recvCodeIntent);
            break;

        default:
            break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The facade is created lazily here and in onStop, so registerCommander and unregisterAll
        // always have an object to call.
        if(mowonsdkutil==null)
        {
            mowonsdkutil = new DeviceFacade(this);

        }

        mowonsdkutil.registerCommander();

        findView();

    }

    @Override
    protected void onStop() {
        super.onStop();
        if(mowonsdkutil==null)
        {
            mowonsdkutil = new DeviceFacade(this);
        }

        mowonsdkutil.unregisterAll();
    }

    @Override
    public void getMessage(int cmdid, BaseBean bean) {
        super.getMessage(cmdid, bean);
        switch (cmdid) {
        case 1017:
            disMissMyDialog();
            LoginBean loginBean = (LoginBean) bean;
            // Failure shows a login-failed toast and stays on this screen.
            if(bean.isResult())
            {
                mSharePreferenceUtil.setGatewayVersion(loginBean.getVersion());
                // Known models below their threshold set versionState 1; all others, including
                // unlisted models, set 0. Example: model "X1" with versionnum 401 is below 402,
                // giving 1; "X3" with 20800 is not below 20800, giving 0. In the second branch a
                // stored login status of 4 is rewritten to 9.
                if((loginBean.getDevModel().equals("X3") && loginBean.getVersionnum() < 20800)
                        || (loginBean.getDevModel().equals("X3U") && loginBean.getVersionnum() < 20800)
                        || (loginBean.getDevModel().equals("X1") && loginBean.getVersionnum() < 402)
                        || (loginBean.getDevModel().equals("X3_N") && loginBean.getVersionnum() < 10300)
                        || (loginBean.getDevModel().equals("X3_E") && loginBean.getVersionnum() < 10300))
                {
                    AppConfig.versionState = 1;
                    if(mSharePreferenceUtil.getLoginStatus()==9)
                    {
                        mSharePreferenceUtil.setLoginStatus(9);
                    }

                }
                else {
                    AppConfig.versionState = 0;
                    if(mSharePreferenceUtil.getLoginStatus()==4)
                    {
                        mSharePreferenceUtil.setLoginStatus(9);
                    }
                }
                // The gateway record is built from the login reply with an empty name and online
                // set to 1, then saved before navigation.
                GatewayInfoBean gwbean = new GatewayInfoBean();
                gwbean.setName("");
                gwbean.setMac(loginBean.getMac());
                gwbean.setOnline(1);
                gwbean.setGversion(loginBean.getVersion());
                gwbean.setArea(loginBean.getArea());
                gwbean.setChiptype(loginBean.getChiptype());
                gwbean.setDevicetype(loginBean.getDeviceType());
                gwbean.setDevmodel(loginBean.getDevModel());
                gwbean.setVersionnum(loginBean.getVersionnum());
                AppConfig.setLinkageVersion(loginBean.getDevModel(), loginBean.getVersionnum());
                gwbean.setWifitype(loginBean.getWifitype());
                dbDeviceDBManager.saveGateway(gwbean,"");
                goMain();
            }
            else
            {
                ToastUtil.show(getContext(), R.string.login_failed);
            }
            break;
        }
    }

    public void goMain()
    {
        // Marks the session not yet connected and makes the session's current MAC the active
        // gateway. Finishing afterwards removes this screen from the back stack.
        AppConfig.session.setConnected(false);
        mSharePreferenceUtil.setLoggedIn(true);
        dbDeviceDBManager.setCurrentGateway(AppConfig.session.getCurrentMac());

        Intent intent = new Intent(LoginProActivity.this, MainActivity.class);
        startActivity(intent);
        finish();
    }

    public void startLoginAP() {
        // A progress dialog is shown first; every early return below closes it before showing its
        // own message.
        showMyDialog();

        //清除上一次保存的ssid
        mSharePreferenceUtil.setLastSsid("");
        
        //检查wifi是否打开
        WifiManager wm = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);           
        if(! wm.isWifiEnabled())
        {
            disMissMyDialog();
            ToastUtil.show(getContext(), R.string.open_wifi);
            return;            
        }

        String ssid="";
        mPermissionsChecker= new  PermissionChecker(this);

        // On Android 9 and later, location must be on and the permissions granted before the SSID
        // can be read. Each failure leaves the flow through a dialog or the permission screen, and
        // onActivityResult later calls this method again.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            //Android9.0及以上：检查定位和权限
            LocationManager locationManager
                    = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
            // 检查定位是否打开
            if (!locationManager
                    .isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                disMissMyDialog();
                openLocalServerDialog();
                return;
            }
            // 缺少权限时, 进入权限配置页面
            if (mPermissionsChecker
                    .anyPermissionMissing(PERMISSIONS)) {
                disMissMyDialog();
                startPermissionsActivity();
                return;
            }
            ssid=getWIFISSID(this);
            if(ssid == null || ssid.equals(""))
            {
                disMissMyDialog();
                ToastUtil.show(getContext(), R.string.auto_login_err2_msg4);
                return;
            }
            // Strips any quotes that remain at either end before the name check.
            if (ssid.startsWith("\"")) {
                ssid = ssid.substring(1, ssid.length());
            }
            if (ssid.endsWith("\"")) {
                ssid = ssid.substring(0, ssid.length() -1);
            }
            // The SSID must contain at least one of the two markers; otherwise the phone is not
            // taken to be on the gateway's own access point.
            if (!ssid.contains("Owon_X3") && !ssid.contains("ZB_GW")) {
                disMissMyDialog();
                ToastUtil.show(getContext(), R.string.auto_login_err2_msg4);
                return;
            }
        }
        else
        {
            ssid=getWIFISSID(this);
            if(ssid == null || ssid.equals(""))
            {
                disMissMyDialog();
                ToastUtil.show(getContext(), R.string.auto_login_err2_msg4);
                return;
            }
            if (ssid.startsWith("\"")) {
                ssid = ssid.substring(1, ssid.length());
            }
            if (ssid.endsWith("\"")) {
                ssid = ssid.substring(0, ssid.length() -1);
            }
            if (!ssid.contains("Owon_X3") && !ssid.contains("ZB_GW")) {
                disMissMyDialog();
                ToastUtil.show(getContext(), R.string.auto_login_err2_msg4);
                return;
            }
        }

        // Reached only after all the checks pass; the login reply is handled in getMessage as
        // command 1017.
        mowonsdkutil.initCloudAccount(getContext());
    }

    private void startPermissionsActivity() {
        PermissionsActivity.startActivityForResult(this, REQUEST_CODE,
                PERMISSIONS);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 1 from the permission screen ends this activity; any other result retries
        // startLoginAP from the start.
        if (requestCode == REQUEST_CODE) {
            if (resultCode == 1) {
                finish(); // 权限被拒绝, 退出应用程序
            }
            else
            {
                startLoginAP();
            }
        }
        else if (requestCode == LOCAL_CODE) {
            // Returning from location settings repeats the location check. mPermissionsChecker is
            // set here because only startLoginAP opens that dialog, and it creates the checker
            // first.
            LocationManager locationManager
                    = (LocationManager) getSystemService(Context.LOCATION_SERVICE);

            if (locationManager
                    .isProviderEnabled(LocationManager.GPS_PROVIDER)) {

                if (mPermissionsChecker
                        .anyPermissionMissing(PERMISSIONS)) {
                    startPermissionsActivity();
                }
                else {
                    startLoginAP();
                }
            } else {
                disMissMyDialog();
                ToastUtil.show(this, R.string.local_server_close_title);
            }
        }
    }
}
