/*
 * Hosts the main screen after login: a sliding left menu whose page is picked from a stored menu
 * mode, plus push registration and scene shortcut bookkeeping. onCreate builds the menu, lets
 * pushEvent handle a launch carrying extras, and otherwise calls initView, which normalizes the
 * menu mode, shows the matching page and, for a nonzero device type, starts push setup through
 * openSevice. Push setup runs from a Firebase token callback into mHandler messages 90001 and
 * 90000. Scene replies in getMessage update sceneGroupInfoBeans, which onResume reloads from the
 * database before rebuilding the static shortcut list.
 */
package com.app.owon;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import app.command.CommandBuilder;
import app.gateway.AppConfig;
import app.aircon.db.DeviceManager;
import app.dialog.CustomDialog;
import http.HttpUtil;
import app.ble.LeftMenuFragment;
import app.update.UpdateManager;
import app.text.ToastUtil;

import com.app.owon.base.BaseFragmentActivity;
import com.app.owon.cluster.TabMainActivity;
import com.app.owon.login.AutoLoginActivity;
import com.app.owon.widget.AppManager;
import com.app.smartowon.R;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.loopj.android.http.JsonHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import owon.sdk.entity.BaseBean;
import owon.sdk.entity.GatewayInfoBean;
import owon.sdk.entity.LoginBean;
import owon.sdk.entity.LoginSocketResBean;
import owon.sdk.entity.ResponseBean;
import owon.sdk.entity.SceneGroupInfoBean;
import owon.sdk.entity.SceneQueryAllGroupNameBean;
import owon.sdk.entity.SceneQueryShortCutFlagBean;
import owon.sdk.entity.SceneSceneManagerQueryAllSceneInfoBean;
import owon.sdk.entity.SceneShortCutListItemBean;
import owon.sdk.entity.X3VersionInfoBean;
import owon.sdk.util.DeviceFacade;
import owon.sdk.util.RegexUtil;
import owon.sdk.util.SharePreferenceUtil;

/**
 * Activity behind the sliding menu; the SDK facade reports replies through getMessage and doError,
 * and mHandler serializes the push-token steps on the main thread.
 */
public class MainActivity extends BaseFragmentActivity {
    private SharePreferenceUtil mSharePreferenceUtil;
    private LeftMenuFragment mLeftFragment;
    private DeviceFacade mowonsdkutil;
    public SlidingMenu mSlidingMenu;
    private CustomDialog dialog;
    /**
     * Static, so every class that reads it sees one shared list; initShortCutList empties and
     * refills it on each onResume with at most four bound slots.
     */
    public static List<SceneShortCutListItemBean> sceneShortCutListItemBeans = new ArrayList<>();
    DeviceManager mDbManager;
    UpdateManager mX3Manager;
    X3VersionInfoBean versionbean;
    private int deviceType;
    /**
     * Firebase token from openSevice; it stays empty until the token task succeeds, and message
     * 90000 sends whatever value it holds.
     */
    private String mTokenValue = "";
    /**
     * Set when the group-name query (reply 1325) fails; after that, a scene-info reply (1323) no
     * longer triggers refreshSceneList.
     */
    private boolean isOldVersion = false;
    /**
     * Scene groups of the current account, replaced by a fresh database list in initShortCutList
     * and patched in place by the 1323 and 1325 replies.
     */
    public List<SceneGroupInfoBean> sceneGroupInfoBeans = new ArrayList<>();
    /**
     * Marks a launch from a notification: the menu listeners then open the security page once
     * instead of the page for the stored menu mode.
     */
    private boolean pushFlag = false;
    /**
     * Static and written only in openSevice; it decides whether message 90001 posts the token to
     * the server or starts the SDK's own push service.
     */
    private static boolean pingCommandStartFlag = false;
    /**
     * Steps of push registration; openSevice sends 90001, which either falls through to 90000 or
     * starts the SDK push service.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {

                case 90001:
                    if (pingCommandStartFlag) {
                        // The flag is true when the device time zone id has none of the three
                        // names checked in openSevice, so the token goes to the server.
                        mHandler.sendEmptyMessage(90000);
                    } else {
                        mowonsdkutil.startPushService(getContext(), MainActivity.class, R.mipmap.ic_launcher, getString(R.string.app_name));
                    }
                    break;
                case 90000:
                    String mRequestParam = null;
                    try {
                        // The password passes through RegexUtil.encode before it goes into the
                        // command; the lower-cased app name is sent along with the token.
                        mRequestParam = new CommandBuilder().buildPushLoginCommand(mSharePreferenceUtil.getUserName(),
                                mSharePreferenceUtil.getAccount(),
                                RegexUtil.encode(mSharePreferenceUtil.getPassword()),
                                mSharePreferenceUtil.getCountryCode(), mTokenValue, getString(R.string.app_name).toLowerCase());
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }
                    // Posts the command built above; a reply with a status other than 200 resends
                    // 90000, so the post repeats until a 200 arrives, with no retry count kept.
                    HttpUtil.post(getContext(), "portal/GooglePushTokenServlet", mRequestParam, new JsonHttpResponseHandler() {
                        @Override
                        public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                            if (statusCode != 200) {
                                mHandler.sendEmptyMessage(90000);
                            }
                        }
                    });
                    break;
                // Shows the timeout text of showRetryDialog (code 255) after closing the update
                // manager's dialog; confirming it logs out.
                case 11090: {
                    mX3Manager.dismissDialog();
                    showRetryDialog(255);
                }
                break;
            }
        }
    };


    /**
     * Puts mLeftFragment into the behind view and wires the open and close listeners;
     * mLeftFragment must be created before this runs, as onCreate does.
     */
    private void initFragment() {
        mSlidingMenu = getSlidingMenu();
        setBehindContentView(R.layout.frame_left);// 左侧页面填充
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.fl_left, mLeftFragment)
                .commit();
        mSlidingMenu.setMode(0);// 从左方拉出
        mSlidingMenu.setTouchModeAbove(1);// 设置滑动的屏幕范围，该设置为全屏区域都可以滑动
        if (isPad()) {
            mSlidingMenu.setBehindOffsetRes(R.dimen.slidingmenu_offset_pad);
        } else {
            mSlidingMenu.setBehindOffsetRes(R.dimen.slidingmenu_offset);
        }

        mSlidingMenu.setBehindOffsetRes(R.dimen.slidingmenu_offset);// 设置剩下的宽度
        mSlidingMenu.setFadeEnabled(true);// 如果为true，则当菜单被打开，主页将会有渐变的效果。
        mSlidingMenu.setFadeDegree(0.5f);// 设置SlidingMenu菜单的褪色度。当菜单滑动时，主页将显示的更暗或更亮。
        mSlidingMenu.setMenu(R.layout.frame_left);// 设置滑出界面view
        // Each case supplies onClick with a freshly inflated copy of fragment_left, used only to
        // hand over a view carrying the wanted button's id.
        mSlidingMenu.setOnOpenListener(new SlidingMenu.OnOpenListener() {
            @Override
            public void onOpen() {
                // A notification launch opens the security page once and clears pushFlag, so later
                // openings follow the stored menu mode.
                if (pushFlag) {
                    mLeftFragment.setCloseMenuOnSelect(false);
                    mLeftFragment.onClick(LayoutInflater.from(getApplication())
                            .inflate(R.layout.fragment_left, null)
                            .findViewById(R.id.security_btn));
                    pushFlag = false;
                } else {
                    mSlidingMenu.showMenu();
                    // Menu mode selects the page and touch mode: modes 0, 4 and 9 set touch mode
                    // 2, the rest set 1. Modes 6 and 8 open the energy page when connect type is
                    // 1; otherwise 6 opens video_btn and 8 opens evmevex_video_btn.
                    switch (mSharePreferenceUtil.getMenuMode()) {
                        case 0:
                            mSlidingMenu.setTouchModeAbove(2);
                            mLeftFragment.setCloseMenuOnSelect(false);
                            mLeftFragment.onClick(LayoutInflater.from(getApplication())
                                    .inflate(R.layout.fragment_left, null)
                                    .findViewById(R.id.cad_btn));
                            break;
                        case 1:
                            mSlidingMenu.setTouchModeAbove(2);
                            mLeftFragment.setCloseMenuOnSelect(false);
                            mLeftFragment.onClick(LayoutInflater.from(getApplication())
                                    .inflate(R.layout.fragment_left, null)
                                    .findViewById(R.id.energy_btn));
                            break;
                        case 2:
                            mSlidingMenu.setTouchModeAbove(1);
                            mLeftFragment.setCloseMenuOnSelect(false);
                            mLeftFragment.onClick(LayoutInflater.from(getApplication())
                                    .inflate(R.layout.fragment_left, null)
                                    .findViewById(R.id.temperture_btn));
                            break;
                        case 3:
                            mSlidingMenu.setTouchModeAbove(1);
                            mLeftFragment.setCloseMenuOnSelect(false);
                            mLeftFragment.onClick(LayoutInflater.from(getApplication())
                                    .inflate(R.layout.fragment_left, null)
                                    .findViewById(R.id.control_btn));
                            break;
                        case 4:
                        case 9:
                            mSlidingMenu.setTouchModeAbove(2);
                            mLeftFragment.setCloseMenuOnSelect(false);
                            mLeftFragment.onClick(LayoutInflater.from(getApplication())
                                    .inflate(R.layout.fragment_left, null)
                                    .findViewById(R.id.security_btn));
                            break;
                        case 5:
                            mSlidingMenu.setTouchModeAbove(1);
                            mLeftFragment.setCloseMenuOnSelect(false);
                            mLeftFragment.onClick(LayoutInflater.from(getApplication())
                                    .inflate(R.layout.fragment_left, null)
                                    .findViewById(R.id.setting_btn));
                            break;
                        case 6:
                            mSlidingMenu.setTouchModeAbove(1);
                            mLeftFragment.setCloseMenuOnSelect(false);
                            if (mSharePreferenceUtil.getConnectType() == 1)
                                mLeftFragment.onClick(LayoutInflater.from(getApplication())
                                        .inflate(R.layout.fragment_left, null)
                                        .findViewById(R.id.energy_btn));
                            else
                                mLeftFragment.onClick(LayoutInflater.from(getApplication())
                                        .inflate(R.layout.fragment_left, null)
                                        .findViewById(R.id.video_btn));
                            break;
                        case 7:
                            mSlidingMenu.setTouchModeAbove(1);
                            mLeftFragment.setCloseMenuOnSelect(false);
                            mLeftFragment.onClick(LayoutInflater.from(getApplication())
                                    .inflate(R.layout.fragment_left, null)
                                    .findViewById(R.id.myhome_btn));
                            break;
                        case 8:
                            mSlidingMenu.setTouchModeAbove(1);
                            mLeftFragment.setCloseMenuOnSelect(false);
                            if (mSharePreferenceUtil.getConnectType() == 1)
                                mLeftFragment.onClick(LayoutInflater.from(getApplication())
                                        .inflate(R.layout.fragment_left, null)
                                        .findViewById(R.id.energy_btn));
                            else
                                mLeftFragment.onClick(LayoutInflater.from(getApplication())
                                        .inflate(R.layout.fragment_left, null)
                                        .findViewById(R.id.evmevex_video_btn));
                            break;
                        case 10:
                            mSlidingMenu.setTouchModeAbove(1);
                            mLeftFragment.setCloseMenuOnSelect(false);
                            mLeftFragment.onClick(LayoutInflater.from(getApplication())
                                    .inflate(R.layout.fragment_left, null)
                                    .findViewById(R.id.ble_btn));
                            break;
                    }
                }
            }
        });
        // Restores the touch mode for the current menu mode once the menu closes; mode 8 has no
        // case here, so it keeps whatever mode was last set.
        mSlidingMenu.setOnClosedListener(new SlidingMenu.OnClosedListener() {
            @Override
            public void onClosed() {
                if (pushFlag) {
                    mSlidingMenu.setTouchModeAbove(1);
                } else {
                    //菜单关闭时
                    switch (mSharePreferenceUtil.getMenuMode()) {
                        case 0:
                            mSlidingMenu.setTouchModeAbove(2);
                            break;
                        case 1:
                            mSlidingMenu.setTouchModeAbove(1);
                            break;
                        case 2:
                            mSlidingMenu.setTouchModeAbove(1);
                            break;
                        case 3:
                            mSlidingMenu.setTouchModeAbove(1);
                            break;
                        case 4:
                        case 9:
                            mSlidingMenu.setTouchModeAbove(2);
                            break;
                        case 5:
                            mSlidingMenu.setTouchModeAbove(1);
                            break;
                        case 6:
                            mSlidingMenu.setTouchModeAbove(1);
                            break;
                        case 7:
                            mSlidingMenu.setTouchModeAbove(1);
                            break;
                        case 10:
                            mSlidingMenu.setTouchModeAbove(1);
                            break;
                    }
                }
            }
        });

    }

    /**
     * Measures the physical diagonal from pixels and dots per inch; for example 1080 by 1920
     * pixels at 420 dpi gives sqrt(2.57² + 4.57²), about 5.24 inches, so it returns false.
     */
    private boolean isPad() {
        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        // 屏幕宽度
        float screenWidth = display.getWidth();
        // 屏幕高度
        float screenHeight = display.getHeight();
        DisplayMetrics dm = new DisplayMetrics();
        display.getMetrics(dm);
        // widthPixels is an int but xdpi is a float, so the division keeps the fraction before it
        // is squared.
        double x = Math.pow(dm.widthPixels / dm.xdpi, 2);
        double y = Math.pow(dm.heightPixels / dm.ydpi, 2);
        // 屏幕尺寸
        double screenInches = Math.sqrt(x + y);
        // 大于6尺寸则为Pad
        if (screenInches >= 6.0) {
            return true;
        }
        return false;
    }

    /**
     * Order matters: the preference store and SDK facade must exist before initFragment and
     * pushEvent use them, and the menu must be built before pushEvent shows a page in it.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.frame_center);
        //数据的管理
        mSharePreferenceUtil = new SharePreferenceUtil(this, "owon_info");
        mowonsdkutil = new DeviceFacade(this);
        mLeftFragment = new LeftMenuFragment();
        initFragment();
        boolean pushed = pushEvent();
        // deviceType is read after pushEvent and before initView, so the deviceType != 0 checks in
        // initView see the loaded value, as do later initView calls (code 11050 and the retry dialog).
        deviceType = mSharePreferenceUtil.getDeviceType();
        // pushEvent's login branch sets the first-launch flag, so in that case it is consumed
        // right here: deviceType becomes 3 and the flag is cleared again.
        if (mSharePreferenceUtil.isFirstLaunch()) {
            deviceType = 3;
            mSharePreferenceUtil.setFirstLaunch(false);
        }
        // pushEvent returns true whenever the launch intent has any extras, even without "content"
        // or "dgvideo", and then initView is skipped.
        if (!pushed) {
            initView();
        }
        // Asked for in every case, including notification launches.
        mowonsdkutil.requestSceneList();
    }

    public boolean getMenuShow() {
        if (mSlidingMenu.isMenuShowing()) {
            return true;
        }
        return false;
    }

    /**
     * Returns true only when the package "com.google.android.gsf" is installed; openSevice uses it
     * to choose Firebase or the SDK push service.
     */
    public boolean checkDevice() {
        boolean result = true;
        PackageManager manager = getContext().getPackageManager();
        try {
            manager.getPackageInfo("com.google.android.gsf", 0);
        } catch (PackageManager.NameNotFoundException e) {
            result = false;
        }
        return result;
    }

    /**
     * Runs only for connect type 2; the token request is asynchronous, so the rest happens later
     * in the completion callback on the main thread.
     */
    public void openSevice() {
        if (mSharePreferenceUtil.getConnectType() != 2) {
            return;
        }
        FirebaseMessaging.getInstance().getToken()
                .addOnCompleteListener(new OnCompleteListener<String>() {
                    @Override
                    public void onComplete(Task<String> task) {
                        // A failed token task ends here, and neither push path is started.
                        if (!task.isSuccessful()) {
                            return;
                        }
                        mTokenValue = task.getResult();
                        if (checkDevice()) {
                            // An empty or null token falls back to the SDK push service, the same
                            // as a device without the Google services framework.
                            if (mTokenValue == null || mTokenValue.equals("")) {
                                mowonsdkutil.startPushService(getContext(), MainActivity.class, R.mipmap.ic_launcher, getString(R.string.app_name));
                            } else {
                                // Ids containing Shanghai, Urumqi or Beijing clear the flag, so
                                // 90001 starts the SDK push service; any other id, for example
                                // Europe/Paris, sets it, and the token is posted through 90000.
                                String timeZone = java.util.TimeZone.getDefault().getID();
                                if (timeZone.contains("Shanghai") || timeZone.contains("Urumqi") || timeZone.contains("Beijing")) {
                                    pingCommandStartFlag = false;
                                } else {
                                    pingCommandStartFlag = true;
                                }
                                mHandler.sendEmptyMessage(90001);
                            }
                        } else {
                            mowonsdkutil.startPushService(getContext(), MainActivity.class, R.mipmap.ic_launcher, getString(R.string.app_name));
                        }
                    }
                });
    }

    /**
     * Handles a launch from a notification: "content" opens the security page and "dgvideo" opens
     * the gateway tabs at index 1. When the client state is not 2, both branches clear stored
     * devices and go to AutoLoginActivity instead.
     */
    public boolean pushEvent() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            if (bundle.getString("content") != null) {
                if (AppConfig.tcpClient.getState3(350) == 2) {
                    pushFlag = true;
                    AppManager.getInstance().finishOtherActivities(this);
                    // The jsonstr extra must hold a JSON object with a "mac" key; the gateway row
                    // found for that mac and the current account is copied into the TCP client and
                    // the preferences.
                    try {
                        String jsonstr = bundle.getString("jsonstr");
                        JSONObject jpush = (JSONObject) new JSONTokener(jsonstr).nextValue();
                        String mac = jpush.getString("mac");
                        if (mDbManager == null) {
                            mDbManager = DeviceManager.getInstance(this);
                        }
                        GatewayInfoBean gatewayInfo = mDbManager.getGatewayInfo(mac, mSharePreferenceUtil.getAccount());
                        AppConfig.tcpClient.setDeviceType(1);
                        AppConfig.tcpClient.setVersion(gatewayInfo.getGversion());
                        AppConfig.tcpClient.setMac(gatewayInfo.getMac());
                        mSharePreferenceUtil.setDeviceType(gatewayInfo.getDevicetype());
                        mSharePreferenceUtil.setGatewayVersion(gatewayInfo.getGversion());
                        mSharePreferenceUtil.setGatewayMac(gatewayInfo.getMac());
                        mSharePreferenceUtil.setArea(gatewayInfo.getArea());
                        // Stores the gateway area's current offset in hours, for example 5.5 for
                        // an area half an hour past UTC+5.
                        float timeZone = subTimezone(gatewayInfo.getArea());
                        mSharePreferenceUtil.setTimezoneOffset(timeZone);
                        mSharePreferenceUtil.setDeviceModel(gatewayInfo.getDevmodel());
                    } catch (Exception e) {
                        //解析失败
                    }
                    mLeftFragment.setCloseMenuOnSelect(false);
                    mLeftFragment.showFragment(9);
                } else {
                    DeviceManager.getInstance(this).clearDevices();
                    pushFlag = true;
                    // Mode 9 plus the first-launch flag make the next initView show the security
                    // page with deviceType forced to 3.
                    mSharePreferenceUtil.setMenuMode(9);
                    mSharePreferenceUtil.setFirstLaunch(true);
                    startActivity(new Intent(this, AutoLoginActivity.class));
                }
            } else if (bundle.getBoolean("dgvideo")) {
                if (AppConfig.tcpClient.getState3(350) == 2) {
                    pushFlag = true;
                    AppManager.getInstance().finishOtherActivities(this);
                    Intent intent = new Intent(this, TabMainActivity.class);
                    intent.putExtra("index", 1);
                    startActivity(intent);
                    finish();
                } else {
                    DeviceManager.getInstance(this).clearDevices();
                    pushFlag = true;
                    startActivity(new Intent(this, AutoLoginActivity.class));
                }
            }
            return true;
        } else {
            return false;
        }
    }

    /**
     * Clears the logged-in and auto-login preferences so a later start goes through login again,
     * and unregisters the SDK listeners before the activity ends.
     */
    @Override
    protected void onDestroy() {
        disMissMyDialog();
        mSharePreferenceUtil.setLoggedIn(false);
        mSharePreferenceUtil.setAutoLogin(false);
        if (mowonsdkutil != null) {
            mowonsdkutil.unregisterAll();
        }
        super.onDestroy();
    }

    /**
     * Back goes to the gateway list while the TCP client is connected, after clearing its mac;
     * otherwise it logs out. It always returns false.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (AppConfig.tcpClient.isConnected()) {
                AppConfig.tcpClient.setMac("");
                //回到网关列表
                Intent intent = new Intent(getContext(), TabMainActivity.class);
                getContext().startActivity(intent);
                finish();
            } else {
                doLogout();
            }
        }
        return false;
    }

    /**
     * Landscape hides the status bar and locks the sliding menu; portrait restores both.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            setStatusBarVisibility(false);
            mSlidingMenu.setSlidingEnabled(false);
        } else {
            setStatusBarVisibility(true);
            mSlidingMenu.setSlidingEnabled(true);
        }
    }

    /**
     * Normalizes the stored menu mode first: a nonzero stored device type turns mode 0 into 1, a
     * zero device type forces mode 0, and modes 6 and 8 become 1. Example: device type 2 with mode
     * 0 becomes mode 1 and shows page 1.
     */
    public void initView() {
        if (mSharePreferenceUtil.getDeviceType() != 0) {
            if (mSharePreferenceUtil.getMenuMode() == 0) {
                mSharePreferenceUtil.setMenuMode(1);
            }
        } else {
            if (mSharePreferenceUtil.getMenuMode() != 0) {
                mSharePreferenceUtil.setMenuMode(0);
            }
        }
        if (mSharePreferenceUtil.getMenuMode() == 6 || mSharePreferenceUtil.getMenuMode() == 8) {
            mSharePreferenceUtil.setMenuMode(1);
        }
        switch (mSharePreferenceUtil.getMenuMode()) {
            case 0:
                mLeftFragment.showFragment(0);
                break;
            // Push setup depends on the deviceType field, which onCreate may set to 3 on first
            // launch, not on the stored device type read above.
            case 1:
                mLeftFragment.showFragment(1);
                if (deviceType != 0) {
                    openSevice();
                }
                break;
            case 2:
                mLeftFragment.showFragment(2);
                if (deviceType != 0) {
                    openSevice();
                }
                break;
            case 3:
                mLeftFragment.showFragment(3);
                if (deviceType != 0) {
                    openSevice();
                }
                break;
            // Modes 4 and 9 both show page 9, the same page a notification launch opens.
            case 4:
            case 9:
                mLeftFragment.showFragment(9);
                if (deviceType != 0) {
                    openSevice();
                }
                break;
            case 5:
                mLeftFragment.showFragment(5);
                if (deviceType != 0) {
                    openSevice();
                }
                break;
            case 6:
                mLeftFragment.showFragment(6);
                if (deviceType != 0) {
                    openSevice();
                }
                break;
            case 7:
                mLeftFragment.showFragment(7);
                if (deviceType != 0) {
                    openSevice();
                }
                break;
            case 8:
                mLeftFragment.showFragment(8);
                if (deviceType != 0) {
                    openSevice();
                }
                break;
            case 10:
                mLeftFragment.showFragment(10);
                if (deviceType != 0) {
                    openSevice();
                }
                break;
        }
        // Page status polls wait for setInitialized(true), which getMessage sets when reply 1009
        // arrives.
        AppManager.getInstance().setInitialized(false);
        mowonsdkutil.disconnectDevices();
    }

    /**
     * Toggles the sliding menu: shows the content if the menu is open, otherwise opens the menu.
     */
    public void onBackMenu() {
        if (mSlidingMenu.isMenuShowing()) {
            mSlidingMenu.showContent();
        } else {
            mSlidingMenu.showMenu();
        }
    }

    /**
     * Adds or clears FLAG_FORCE_NOT_FULLSCREEN on the window attributes and always clears
     * FLAG_LAYOUT_NO_LIMITS afterwards, so the layout stays within the screen insets.
     */
    private void setStatusBarVisibility(boolean visible) {
        WindowManager.LayoutParams params = getWindow().getAttributes();
        if (visible) {
            params.flags |= WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN;
        } else {
            params.flags &= ~WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN;
        }
        getWindow().setAttributes(params);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
    }

    /**
     * true sets touch mode 1 and false sets 2, the same two values the menu listeners choose
     * between.
     */
    public void setSlidingTouchModeAbove(boolean is) {
        if (is)
            mSlidingMenu.setTouchModeAbove(1);
        else
            mSlidingMenu.setTouchModeAbove(2);
    }

    /**
     * Rebuilds the shortcut list each time the activity returns to the front, so changes saved by
     * other screens are picked up.
     */
    @Override
    protected void onResume() {
        super.onResume();
        initShortCutList();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }


    @Override
    public void getMessage(ResponseBean msg) {
    }

    /**
     * Calls dismissDialog on the update manager, so mX3Manager must be set before this runs.
     */
    public void cancelDown() {
        mX3Manager.dismissDialog();
        disMissMyDialog();
    }

    /**
     * Does nothing when no dialog was ever created; otherwise it also runs cancelDown.
     */
    private void dialogDismiss() {
        if (null != dialog) {
            dialog.dismiss();
            cancelDown();
        }
    }

    /**
     * Confirming clears the TCP client's mac, opens the gateway list and finishes this activity;
     * cancel only closes the dialog.
     */
    private void showConfirmDialog() {
        dialog = new CustomDialog(getContext());
        dialog.showCommonContent(getContext(), getString(R.string.back_to_gatewaylist));
        dialog.setConfirmText(R.string.text_done);
        dialog.setConfirmListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                AppConfig.tcpClient.setMac("");
                //回到网关列表
                Intent intent = new Intent(getContext(), TabMainActivity.class);
                getContext().startActivity(intent);
                finish();
            }
        });
        dialog.setCancelText(R.string.text_cancel);
        dialog.setCancelListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Codes -1, -2, -3 and 255 pick specific upgrade messages, and any other code shows the
     * network error. Confirming on 255 logs out; other codes reload the page through initView.
     */
    private void showRetryDialog(final int code) {
        String info = getString(R.string.network_error);
        switch (code) {
            case -1:
                info = getString(R.string.about_upgrade_msg1);
                break;
            case -2:
                info = getString(R.string.about_upgrade_msg2);
                break;
            case -3:
                info = getString(R.string.about_upgrade_msg3);
                break;
            case 255:
                info = getString(R.string.about_x3update_timeout);
                break;
        }
        // Closes any dialog still on screen before the field is replaced, so the old one is not
        // left showing.
        dialogDismiss();
        dialog = new CustomDialog(getContext());
        dialog.setTitle(R.string.about_upgradefail);
        dialog.showCommonContent(getContext(), info);
        dialog.setConfirmText(R.string.text_done);
        dialog.setConfirmListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialogDismiss();
                if (code == 255) {
                    doLogout();
                } else {
                    disMissMyDialog();
                    initView();
                }
            }
        });
        dialog.hideCancelButton();
        dialog.show();
    }

    /**
     * Converts a zone id to the current UTC offset in hours, daylight saving included. Example:
     * +5:30 is 19,800,000 ms, so h=5, m=30 and it returns 5.5; -3:30 returns -3.5. Java maps
     * unknown ids to GMT, giving 0.0.
     */
    private float subTimezone(String timezone) {
        TimeZone timeZone = TimeZone.getTimeZone(timezone);
        Calendar calendar = Calendar.getInstance();
        long nowTime = calendar.getTimeInMillis();
        int time = timeZone.getOffset(nowTime);
        int time2 = Math.abs(time);
        int h = time2 / 1000 / 60 / 60;
        int m = time2 / 1000 / 60 % 60;
        // The sign comes from the raw offset and the hours and minutes from its absolute value, so
        // both parts move in the same direction.
        if (time < 0) {
            return Float.valueOf("-" + String.valueOf(h) + ".0").floatValue() - (float) (m / 60.0);
        } else {
            return Float.valueOf(String.valueOf(h) + ".0").floatValue() + (float) (m / 60.0);
        }
    }

    /**
     * Replies carrying no bean handle only code 11050: it stores the current version code and
     * reloads the page. Other codes cast msg to the bean type of that reply.
     */
    @Override
    public void getMessage(int code, BaseBean msg) {
        super.getMessage(code, msg);
        if (msg == null) {
            if (code == 11050) {
                mSharePreferenceUtil.setAppVersion(getVersionCode());
                disMissMyDialog();
                initView();
            }
        } else {
            switch (code) {
                // the reply to the device list asked for above: the pages' status polls may start
                case 1009:
                    AppManager.getInstance().setInitialized(true);
                    break;
                // A failed login reply shows the auto-config error toast; a successful one only
                // closes the progress dialog.
                case 1017:
                    disMissMyDialog();
                    LoginBean msgLogin = (LoginBean) msg;
                    if (!msgLogin.isResult()) {
                        ToastUtil.show(getContext(), R.string.auto_config_err2);
                    }
                    break;
                // Names are merged only when the reply succeeds, but the scene list is refreshed
                // either way unless the group-name query has failed before.
                case 1323:
                    SceneSceneManagerQueryAllSceneInfoBean sceneSceneManagerQueryAllSceneInfoBean = (SceneSceneManagerQueryAllSceneInfoBean) msg;
                    if (msg.isResult()) {
                        updateSenceNames(sceneSceneManagerQueryAllSceneInfoBean);
                    }
                    if (!isOldVersion) {
                        mowonsdkutil.refreshSceneList();
                    }
                    break;
                // Either outcome resets the SDK scene state; a failure marks the gateway as one
                // without group names.
                case 1325:
                    SceneQueryAllGroupNameBean sceneQueryAllGroupNameBean = (SceneQueryAllGroupNameBean) msg;
                    if (msg.isResult()) {
                        updateGroupList(sceneQueryAllGroupNameBean);
                        mowonsdkutil.resetSceneState();
                    } else {
                        isOldVersion = true;
                        mowonsdkutil.resetSceneState();
                    }

                    break;
                // A shortcut flag of 0 disables the menu fragments, and any other value enables
                // them; the value is saved per account id.
                case 1337:
                    SceneQueryShortCutFlagBean sceneSetShortCutFlagBean = (SceneQueryShortCutFlagBean) msg;
                    if (msg.isResult()) {
                        boolean flag = false;
                        if (sceneSetShortCutFlagBean.getShortcutflag() == 0) {
                            flag = false;
                        } else {
                            flag = true;
                        }
                        mSharePreferenceUtil.setShortcutFlag(AppConfig.accountInfo.getAccountId(), flag);
                        mLeftFragment.setFragmentsEnabled(flag);
                    }

                    break;
                // Any socket login code other than 100 shows the login-failed toast.
                case 1353:
                    disMissMyDialog();
                    LoginSocketResBean socketLoginSBean = (LoginSocketResBean) msg;
                    if (socketLoginSBean.getCode() != 100) {
                        ToastUtil.show(this, R.string.login_failed);
                    }
                    break;
            }
        }
    }

    /**
     * Only code 40020 is handled here: it closes the progress dialog and shows the send error.
     */
    @Override
    public void doError(int code) {
        super.doError(code);
        switch (code) {
            case 40020:
                disMissMyDialog();
                ToastUtil.show(getContext(), R.string.error_send);
                break;
            default:
                break;
        }
    }

    /**
     * 退出登录处理
     **/
    public void doLogout() {
        // Auto login is disabled before the disconnect so the client does not reconnect, then
        // every other activity is finished and AutoLoginActivity starts with "auto" set to 0.
        AppConfig.tcpClient.setAutoLogin(false);
        if (AppConfig.tcpClient != null) {
            AppConfig.tcpClient.disconnect();
        }
        if (mSharePreferenceUtil != null) {
            mSharePreferenceUtil.setLoggedIn(false);
        }
        AppManager.getInstance().finishOtherActivities(this);
        Intent intent = new Intent(MainActivity.this, AutoLoginActivity.class);
        Bundle bundle_star = new Bundle();
        bundle_star.putInt("auto", 0);
        intent.putExtras(bundle_star);
        startActivity(intent);
        finish();
    }

    /**
     * Group, scene, name and item-count arrays are read in parallel by index. Scene ids start at
     * 1, so sid 3 writes slot 2 of snames and snums; each matching group is saved through
     * mDbManager.
     */
    private void updateSenceNames(
            SceneSceneManagerQueryAllSceneInfoBean sceneSceneManagerQueryAllSceneInfoBean) {
        for (int i = 0; i < sceneSceneManagerQueryAllSceneInfoBean.getGroupID().length; i++) {
            int gid = sceneSceneManagerQueryAllSceneInfoBean.getGroupID()[i];
            int sid = sceneSceneManagerQueryAllSceneInfoBean.getSceneID()[i];
            for (SceneGroupInfoBean groupInfo : sceneGroupInfoBeans) {
                if (groupInfo.getGid() == gid) {
                    String[] snames = groupInfo.getSnames();
                    // A scene id of 0 or one past the array length throws here.
                    snames[sid - 1] = sceneSceneManagerQueryAllSceneInfoBean.getSceneName()[i];
                    int[] snums = groupInfo.getSnums();
                    snums[sid - 1] = sceneSceneManagerQueryAllSceneInfoBean.getNumOfItem()[i];
                    mDbManager.updateGroup(groupInfo, AppConfig.accountInfo.getAccountId());
                }
            }
        }
    }

    /**
     * Sets the name of the first group whose gid matches; the change stays in memory, and a gid
     * with no loaded group is skipped.
     */
    private void updateGroupList(SceneQueryAllGroupNameBean sceneQueryAllGroupNameBean) {
        for (int i = 0; i < sceneQueryAllGroupNameBean.getGids().length; i++) {
            int gid = sceneQueryAllGroupNameBean.getGids()[i];
            for (SceneGroupInfoBean groupInfo : sceneGroupInfoBeans) {
                if (groupInfo.getGid() == gid) {
                    groupInfo.setGname(sceneQueryAllGroupNameBean.getNames()[i]);
                    break;
                }
            }
        }
    }

    /**
     * Builds one entry for each shortcut slot 1 to 4 from the first group whose shortcutnum holds
     * that slot number at some index j, giving scene j+1. Example: a group with gid 3 and
     * shortcutnum {0,2,0,0} binds slot 2 to gid 3, scene 2, name snames[1].
     */
    public void initShortCutList() {
        if (mDbManager == null) {
            mDbManager = DeviceManager.getInstance(this);
        }
        sceneGroupInfoBeans.clear();
        // Replaces the list object, so the clear above affects only the previous list.
        sceneGroupInfoBeans = mDbManager.getSceneGroups(AppConfig.accountInfo.getAccountId());
        sceneShortCutListItemBeans.clear();
        for (int i = 1; i < 5; i++) {
            SceneShortCutListItemBean sceneShortCutListItemBean = new SceneShortCutListItemBean();
            sceneShortCutListItemBean.setIdx(i);
            loop:
            for (SceneGroupInfoBean sceneGroupInfoBean : sceneGroupInfoBeans) {
                int[] shortcutnum = sceneGroupInfoBean.getShortcutnum();
                // Reads four entries, so every group's shortcutnum, snames and snums must hold at
                // least four.
                for (int j = 0; j < 4; j++) {
                    if (shortcutnum[j] == i) {
                        sceneShortCutListItemBean.setBindgid(sceneGroupInfoBean.getGid());
                        sceneShortCutListItemBean.setBindGname(sceneGroupInfoBean.getGname());
                        sceneShortCutListItemBean.setBindsid(j + 1);
                        sceneShortCutListItemBean
                                .setBindSname(sceneGroupInfoBean.getSnames()[j]);
                        sceneShortCutListItemBean.setDevnum(sceneGroupInfoBean.getSnums()[j]);
                        break loop;
                    }
                }
            }
            // Slots left with bindgid 0 are not added, so the list can hold fewer than four
            // entries.
            if (sceneShortCutListItemBean.getBindgid() != 0) {
                sceneShortCutListItemBeans.add(sceneShortCutListItemBean);
            }
        }
    }

    /**
     * Returns 0 when the package info cannot be read; code 11050 in getMessage stores this value
     * as the app version.
     */
    public int getVersionCode() {
        try {
            PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
            int versionCode = info.versionCode;
            return versionCode;
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

}
