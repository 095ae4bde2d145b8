/*
 * Hosts the app's four-page main screen and starts push notifications. onCreate builds a pager of
 * gateway, video, health and account-setting fragments and wires four tab buttons. It then handles
 * a launch that carries extras and selects the page given by the "index" extra. switchTab keeps
 * the pager page and the tab highlight in step, whether a button or a swipe starts the change.
 * Each onResume registers the SDK commander and runs openSevice, which fetches a Firebase token
 * and then either posts the token to the portal through mHandler or falls back to the SDK's own
 * push service.
 */
package com.app.owon.cluster;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import app.command.CommandBuilder;
import app.gateway.AppConfig;
import app.aircon.db.DeviceManager;
import app.ble.LeftMenuFragment;
import app.text.ToastUtil;
import com.app.owon.DGVideo.VideoListFragment;
import com.app.owon.MainActivity;
import com.app.owon.base.BaseActivity;
import com.app.owon.login.AutoLoginActivity;
import com.app.owon.widget.AppManager;
import com.app.smartowon.R;
import com.google.firebase.messaging.FirebaseMessaging;
import com.loopj.android.http.JsonHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

import owon.sdk.entity.BaseBean;
import owon.sdk.entity.LoginSocketResBean;
import owon.sdk.entity.ResponseBean;
import owon.sdk.util.DeviceFacade;
import owon.sdk.util.RegexUtil;
import owon.sdk.util.SharePreferenceUtil;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import http.HttpUtil;

public class TabMainActivity extends BaseActivity implements View.OnClickListener {
    private ViewPager viewPager;
    private RelativeLayout tab_relayout_gatewaylist;
    private RelativeLayout tab_relayout_video;
    private RelativeLayout tab_relayout_health;
    private RelativeLayout tab_relayout_setting;
    private Button tab_btn_gatewaylist;
    private Button tab_btn_video;
    private Button tab_btn_health;
    private Button tab_btn_setting;
    private ImageView tab_iv_gatewaylist;
    private ImageView tab_iv_video;
    private ImageView tab_iv_health;
    private ImageView tab_iv_setting;
    private TextView tab_tv_gatewaylist;
    private TextView tab_tv_video;
    private TextView tab_tv_health;
    private TextView tab_tv_setting;

    private ViewPagerAdapter viewPagerAdapter;
    /**
     * Written only in onCreate: it takes the stored type, except that on a launch that follows a
     * push login it is forced to 3.
     */
    private int deviceType;
    private LeftMenuFragment mLeftFragment;
    private SharePreferenceUtil mSharePreferenceUtil;
    private DeviceFacade mowonsdkutil;
    /**
     * Holds the token from the latest successful Firebase getToken call and is sent inside the
     * 90000 command; it starts out empty.
     */
    private String mTokenValue="";
    /**
     * Set to true in both branches of pushEvent when the launch extras hold a "content" string.
     */
    private boolean pushFlag = false;
    /**
     * Static, so it belongs to the class and not to one instance; the token callback writes it
     * just before queueing 90001, and the handler reads it when that message arrives.
     */
    private static boolean pingCommandStartFlag;
    // 90000: upload the push token, 90001: decide whether Google push is used
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            String request = null;
            switch (msg.what) {
                case 90000:
                    try {
                        request = new CommandBuilder().buildPushLoginCommand(
                                mSharePreferenceUtil.getAccount(),
                                mSharePreferenceUtil.getUserId(),
                                RegexUtil.encode(mSharePreferenceUtil.getPassword()),
                                mSharePreferenceUtil.getGatewayId(),
                                mTokenValue,
                                getString(R.string.app_name).toLowerCase());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    // Retries happen only from onSuccess: a response whose status is not 200
                    // queues 90000 again, which rebuilds the command from the current preferences
                    // and token before posting.
                    HttpUtil.post(getContext(), "portal/GooglePushTokenServlet", request,new JsonHttpResponseHandler(){
                        @Override
                        public void onSuccess(int statusCode,
                                              Header[] headers, JSONObject response) {
                            if (statusCode != 200) {
                                mHandler.sendEmptyMessage(90000);
                            }
                        }
                    });
                    break;
                case 90001:
                    // For example, a default zone of "Asia/Shanghai" leaves the flag false, so
                    // this branch starts the SDK push service instead of uploading the Firebase
                    // token.
                    if(isPingCommandStartFlag()){
                        Log.d("push-----",mTokenValue+"---开启Google push");
                        mHandler.sendEmptyMessage(90000);
                    }else{
                        Log.d("push-----",mTokenValue+"---ping不同Google,没有开启Google push");
                        mowonsdkutil.startPushService(getContext(), MainActivity.class, R.mipmap.ic_launcher, getString(R.string.app_name));
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * True during the two seconds after a first back press; a back press while it is true exits
     * the app.
     */
    private boolean isQuit = false;
    /**
     * A single Timer for the activity; each first back press schedules a task on the timer's
     * background thread that clears isQuit.
     */
    private Timer timer = new Timer();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tab_mainlayout);
        mSharePreferenceUtil = new SharePreferenceUtil(TabMainActivity.this,
                "owon_info");
        mowonsdkutil = new DeviceFacade(this);
        // initFragment and initTab must run before pushEvent and switchTab, because both use the
        // pager and the tab views.
        initFragment();
        initTab();
        this.deviceType = mSharePreferenceUtil.getDeviceType();
        // A pending push-login flag replaces the stored type with 3 and is cleared at once, so
        // only the one launch that follows the push login sees it.
        if (mSharePreferenceUtil.isPushLogin()) {
            this.deviceType = 3;
            mSharePreferenceUtil.setPushLogin(false);
        }
        // initView is skipped whenever the launch intent carries any extras at all, including a
        // bare "index" extra, because pushEvent returns true for any non-null bundle.
        if(!pushEvent()) {
            initView();
        }
        // Defaults to 0, the gateway list page; the page is selected even when pushEvent has
        // started another activity.
        int i = getIntent().getIntExtra("index",0);
        switchTab(i);

    }
    public void initView() {

    }
    @Override
    protected void onDestroy() {
        disMissMyDialog();
        // Clears the stored login and online states, so they do not outlast this screen.
        mSharePreferenceUtil.setLoginState(false);
        mSharePreferenceUtil.setOnlineState(false);
        // The commander may already have been unregistered in onStop; this unregisters it again on
        // the way out.
        if (mowonsdkutil != null) {
            mowonsdkutil.unregisterAll();
        }
        super.onDestroy();
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
		/*
		 * 按返回键时执行
		 */
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // First press: set the flag, show the exit notice and arm a 2000 ms reset. A second
            // press before the reset runs exits the whole app through AppManager.
            if (!isQuit) {
                isQuit = true;
                ToastUtil.showText(this, getString(R.string.msg_exit_notice));
                TimerTask task = new TimerTask() {
                    @Override
                    public void run() {
                        setQuit(false);
                    }
                };
                timer.schedule(task, 2000L);
            } else {
                AppManager.getInstance().exitApp();
            }
        }
        return false;
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Registration is undone in onStop, so the commander is registered only between onResume
        // and onStop. openSevice also runs on every resume, so a new token is requested each time.
        mowonsdkutil.registerCommander();
        openSevice();
    }
    @Override
    protected void onStop() {
        super.onStop();
        mowonsdkutil.unregisterAll();
    }
    @Override
    public void getMessage(ResponseBean bean) {
    }
    @Override
    public void getMessage(int code, BaseBean bean) {
        super.getMessage(code, bean);
        // The base class sees every message first; a null bean stops only this activity's own
        // handling.
        if (bean == null) {
            return;
        }
        switch (code) {
            case 1353:
                disMissMyDialog();
                LoginSocketResBean beans = (LoginSocketResBean) bean;
                // A login reply with any code other than 100 is treated as a failure and shown as
                // a toast; either way the progress dialog is closed first.
                if (beans.getCode() != 100) {
                    ToastUtil.show(this, R.string.login_failed);
                }
                break;
            default:
                break;

        }
    }
    @Override
    public void doError(int errorCode) {
        super.doError(errorCode);
        switch (errorCode) {
            // Only error 40020 is handled here: it closes the dialog and shows the send-error
            // message; other codes get only the base class handling.
            case 40020:
                disMissMyDialog();
                ToastUtil.show(getContext(), R.string.error_send);

                break;
        }
    }

    private void setQuit(boolean quit) {
        isQuit = quit;
    }
    private void initFragment() {
        viewPager = (ViewPager) findViewById(R.id.main_viewpager);
        // Every position passed to onPageSelected goes through switchTab, which keeps the tab highlight in step
        // with the pager.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                switchTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float offset,
                    int offsetPixels) {
            }
        });
        // The adapter is attached before it has a list; getCount reports 0 until setList supplies
        // the fragments.
        viewPagerAdapter = new ViewPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(viewPagerAdapter);
        // The order of this list fixes the page indexes that onClick and switchTab use: 0 gateway
        // list, 1 video list, 2 health list, 3 account settings.
        List<Fragment> list = new ArrayList<>();
        GatewayListFragment gatewayListFragment = new GatewayListFragment();
        VideoListFragment videolistFragment = new VideoListFragment();
        HealthListFragment healthListFragment = new HealthListFragment();
        AccountSettingFragment accountSetting = new AccountSettingFragment();
        list.add(gatewayListFragment);
        list.add(videolistFragment);
        list.add(healthListFragment);
        list.add(accountSetting);
        viewPagerAdapter.setList(list);
    }

    private void initTab() {
        tab_relayout_gatewaylist = (RelativeLayout) findViewById(R.id.tab_relayout_gatewaylist);
        tab_btn_gatewaylist = (Button) findViewById(R.id.tab_btn_gatewaylist);
        tab_btn_gatewaylist.setOnClickListener(this);
        tab_iv_gatewaylist = (ImageView) findViewById(R.id.tab_iv_gatewaylist);
        tab_tv_gatewaylist = (TextView) findViewById(R.id.tab_tv_gatewaylist);

        tab_relayout_video = (RelativeLayout) findViewById(R.id.tab_relayout_video);
        tab_btn_video = (Button) findViewById(R.id.tab_btn_video);
        tab_btn_video.setOnClickListener(this);
        tab_iv_video = (ImageView) findViewById(R.id.tab_iv_video);
        tab_tv_video = (TextView) findViewById(R.id.tab_tv_video);

        tab_relayout_health = (RelativeLayout) findViewById(R.id.tab_relayout_health);
        tab_btn_health = (Button) findViewById(R.id.tab_btn_health);
        tab_btn_health.setOnClickListener(this);
        tab_iv_health = (ImageView) findViewById(R.id.tab_iv_health);
        tab_tv_health = (TextView) findViewById(R.id.tab_tv_health);

        tab_relayout_setting = (RelativeLayout) findViewById(R.id.tab_relayout_setting);
        tab_btn_setting = (Button) findViewById(R.id.tab_btn_setting);
        tab_btn_setting.setOnClickListener(this);
        tab_iv_setting = (ImageView) findViewById(R.id.tab_iv_setting);
        tab_tv_setting = (TextView) findViewById(R.id.tab_tv_setting);
    }

    @Override
    public void onClick(View v) {
        // Each tab button maps to the page index of its fragment in the adapter list.
        switch (v.getId()) {
            case R.id.tab_btn_gatewaylist:
                switchTab(0);
                break;
            case R.id.tab_btn_video:
                switchTab(1);
                break;

            case R.id.tab_btn_health:
                switchTab(2);
                break;

            case R.id.tab_btn_setting:
                switchTab(3);
                break;

            default:
                break;
        }
    }
    public void switchTab(int position) {
        // When the page actually changes, setCurrentItem fires onPageSelected, which calls back
        // into switchTab with the same position. ViewPager does not report a page that is already
        // current, so this re-entry stops after one level.
        viewPager.setCurrentItem(position);
        // Each case activates the container, label and icon of one tab and deactivates those of
        // the other three. A position outside 0 to 3 leaves the highlight as it was.
        switch (position){
            case 0:
                tab_relayout_gatewaylist.setActivated(true);
                tab_tv_gatewaylist.setActivated(true);
                tab_iv_gatewaylist.setActivated(true);

                tab_relayout_video.setActivated(false);
                tab_tv_video.setActivated(false);
                tab_iv_video.setActivated(false);

                tab_relayout_health.setActivated(false);
                tab_tv_health.setActivated(false);
                tab_iv_health.setActivated(false);

                tab_relayout_setting.setActivated(false);
                tab_tv_setting.setActivated(false);
                tab_iv_setting.setActivated(false);
                break;
            case 1:
                tab_relayout_gatewaylist.setActivated(false);
                tab_tv_gatewaylist.setActivated(false);
                tab_iv_gatewaylist.setActivated(false);

                tab_relayout_video.setActivated(true);
                tab_tv_video.setActivated(true);
                tab_iv_video.setActivated(true);

                tab_relayout_health.setActivated(false);
                tab_tv_health.setActivated(false);
                tab_iv_health.setActivated(false);

                tab_relayout_setting.setActivated(false);
                tab_tv_setting.setActivated(false);
                tab_iv_setting.setActivated(false);
                break;
            case 2:
                tab_relayout_gatewaylist.setActivated(false);
                tab_tv_gatewaylist.setActivated(false);
                tab_iv_gatewaylist.setActivated(false);

                tab_relayout_video.setActivated(false);
                tab_tv_video.setActivated(false);
                tab_iv_video.setActivated(false);

                tab_relayout_health.setActivated(true);
                tab_tv_health.setActivated(true);
                tab_iv_health.setActivated(true);

                tab_relayout_setting.setActivated(false);
                tab_tv_setting.setActivated(false);
                tab_iv_setting.setActivated(false);
                break;
            case 3:
                tab_relayout_gatewaylist.setActivated(false);
                tab_tv_gatewaylist.setActivated(false);
                tab_iv_gatewaylist.setActivated(false);

                tab_relayout_video.setActivated(false);
                tab_tv_video.setActivated(false);
                tab_iv_video.setActivated(false);

                tab_relayout_health.setActivated(false);
                tab_tv_health.setActivated(false);
                tab_iv_health.setActivated(false);

                tab_relayout_setting.setActivated(true);
                tab_tv_setting.setActivated(true);
                tab_iv_setting.setActivated(true);
                break;
            default:
                break;
        }
    }
    public boolean pushEvent() {
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        boolean isPushClick = false;
        // Any extras count as a push click, but only a non-null "content" string leads to further
        // action.
        if (bundle != null) {
            isPushClick = true;
            Object obj = bundle.getString("content");
            if (obj != null) {
                // With setting 210 equal to 2, the security entry of the left menu is opened
                // directly. A security_btn view is inflated from fragment_left only to be passed
                // to the menu's onClick, and close-on-select is turned off first.
                if (AppConfig.settings.getInt(210) == 2) {
                    pushFlag = true;
                    mLeftFragment.setCloseMenuOnSelect(false);
                    View v = LayoutInflater.from(getApplication()).inflate(
                            R.layout.fragment_left, null).findViewById(R.id.security_btn);
                    mLeftFragment.onClick(v);
                } else {
                    // Otherwise the device list is reset, the device type is stored as 9 and the
                    // push-login flag is set before AutoLoginActivity starts. The next onCreate of
                    // this activity sees that flag and uses type 3 once.
                    DeviceManager.getInstance(this).reset();
                    pushFlag = true;
                    mSharePreferenceUtil.setDeviceType(9);
                    mSharePreferenceUtil.setPushLogin(true);
                    startActivity(new Intent(this, AutoLoginActivity.class));
                }
            }
            return isPushClick;
        }
        return isPushClick;
    }
    public void openSevice(){
        // A connect mode of 1 skips every push setup, so neither Firebase nor the SDK push service
        // is started.
        if(mSharePreferenceUtil.getConnectMode() == 1){
            Log.d("push-----","ap模式没有开启Google push");
            return;
        }
        // Firebase is asked for a token only when checkDevice finds the Google services framework
        // package; without it the SDK push service is started right away.
        if(checkDevice()){
            FirebaseMessaging.getInstance().getToken().addOnCompleteListener(new OnCompleteListener<String>() {
                @Override
                public void onComplete(Task<String> task) {
                    // A failed token request falls back to the SDK push service, and the handler
                    // is never reached.
                    if(!task.isSuccessful()){
                        Log.d("push-----","没有Google框架设备,没有开启Google push");
                        mowonsdkutil.startPushService(getContext(), MainActivity.class, R.mipmap.ic_launcher, getString(R.string.app_name));
                        return;
                    }
                    mTokenValue = task.getResult();
                    // A null or empty token also falls back to the SDK push service and leaves the
                    // ping flag as it was.
                    if(mTokenValue == null || mTokenValue.equals("")){
                        Log.d("push-----","mTokenValue为null,没有开启Google push");
                        mowonsdkutil.startPushService(getContext(), TabMainActivity.class, R.mipmap.ic_launcher, getString(R.string.app_name));
                        return;
                    }
                    // Google push is only attempted outside the mainland China time zones
                    String country = TimeZone.getDefault().getID();
                    if(country.contains("Shanghai") || country.contains("Urumqi") || country.contains("Beijing")){
                        setPingCommandStartFlag(false);
                    }else{
                        setPingCommandStartFlag(true);
                    }
                    // The flag is set before the message is queued, so the 90001 case reads the
                    // value for this token.
                    mHandler.sendEmptyMessage(90001);
                }
            });
        }else{
            Log.d("push-----","没有Google框架设备,没有开启Google push");
            mowonsdkutil.startPushService(getContext(), MainActivity.class, R.mipmap.ic_launcher, getString(R.string.app_name));
        }
    }
    /**
     * Returns true only if a package named com.google.android.gsf is installed; PackageManager
     * throws NameNotFoundException otherwise, and that maps to false.
     */
    public boolean checkDevice() {
        PackageManager packageManager = getContext().getPackageManager();
        try {
            packageManager.getPackageInfo("com.google.android.gsf", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
    /**
     * Both accessors work on the static field, so every instance of the activity shares one value.
     */
    private static boolean isPingCommandStartFlag() {
        return pingCommandStartFlag;
    }

    private static void setPingCommandStartFlag(boolean pingCommandStartFlag) {
        TabMainActivity.pingCommandStartFlag = pingCommandStartFlag;
    }
}
