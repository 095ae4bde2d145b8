/*
 * Abstract sliding-menu activity base that registers itself with AppManager, applies a custom font
 * to its window and listens for app-internal broadcasts. A message broadcast carries a
 * ResponseBean: sequences 40001 to 40999 go to doError, and all others go to the subclass's
 * getMessage(ResponseBean). The listener-style getMessage(int, BaseBean) handles error codes that
 * come with no bean. It also copies the device time zone into the owon_info preferences, using
 * subTimezone to turn a zone id into fractional hours. Loading dialogs share one mDialogUtil
 * field, and the receiver and AppManager entry taken in onCreate are released in onDestroy.
 */
package com.app.owon.base;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.core.content.ContextCompat;

import app.gateway.AppConfig;
import app.dialog.TimedDialog;
import app.text.FontUtil;

import com.app.owon.widget.AppManager;
import com.app.smartowon.R;
import com.jeremyfeinstein.slidingmenu.lib.app.SlidingFragmentActivity;

import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import owon.sdk.entity.BaseBean;
import owon.sdk.entity.ResponseBean;
import owon.sdk.entity.z_GetTimezoneFormSegX3Bean;
import owon.sdk.util.MessageListener;
import owon.sdk.util.SharePreferenceUtil;

public abstract class BaseFragmentActivity extends SlidingFragmentActivity implements MessageListener {

    private static final String TAG = "BaseFragmentActivity";
    /**
     * References the latest dialog; every showMyDialog variant cancels the old one before
     * replacing it.
     */
    public TimedDialog mDialogUtil ;

    /**
     * Opened on owon_info in onCreate; the time-zone sync skips storing while it is null.
     */
    private SharePreferenceUtil mSharePreferenceUtil;
    private static final int HOURS_1 = 1000*3600;  //1小时


    /**
     * Static, so it can be called without an instance; the exit goes through AppManager.
     */
    public static void close() {
        AppManager.getInstance().exitApp();
    }

    /**
     * Called once from onCreate, and onDestroy unregisters the same receiver. Unregistering a
     * receiver that was never registered throws IllegalArgumentException, so these two calls must
     * stay paired.
     */
    private void registerBroadcast() {
        IntentFilter intent = new IntentFilter();
        intent.addAction("com.owon.message");
        intent.addAction("com.owon.socket");
        // Both actions are internal to the app. The receiver is registered as not exported, so other
        // apps cannot deliver to it (below API 33 through the signature permission ContextCompat requires).
        ContextCompat.registerReceiver(this, MsgReceiver, intent, ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    /**
     * A context-registered receiver with no handler runs on the main thread, so it can touch
     * dialogs directly.
     */
    private BroadcastReceiver MsgReceiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("com.owon.message".equals(action)) {
                ResponseBean response = (ResponseBean) intent.getSerializableExtra("message");
                // A broadcast without the message extra is ignored.
                if (response == null) {
                    return;
                }
                int code = response.getSequence();
                // The sequence doubles as the error code. For example, 40005 goes to doError and
                // 1322 goes to getMessage(response).
                if (code < 40001 || code > 40999) {
                    getMessage(response);
                } else {
                    doError(code);
                }

            } else if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
                // When a network is active, the dialog is closed in two cases: the client reports
                // no Wi-Fi and the new network is WIFI, or the client reports Wi-Fi and the new
                // one is MOBILE. The MOBILE case also turns off UDP search. AppConfig.client must
                // already be set when this branch runs.
                ConnectivityManager manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo networkInfo = manager.getActiveNetworkInfo();
                if (networkInfo != null && networkInfo.isAvailable()) {
                    String name = networkInfo.getTypeName();
                    Log.d(TAG, "CONNECTIVITY_ACTION:yes:" + name);
                    if (!AppConfig.client.isWifiConnected()) {
                        if (name.equalsIgnoreCase("WIFI")) {
                            Log.d(TAG, "but name WIFI");
                            disMissMyDialog();
                        }

                    } else {
                        if (name.equalsIgnoreCase("MOBILE")) {
                            AppConfig.client.setUdpSearch(false);
                            Log.d(TAG, "but name mobile");
                            disMissMyDialog();
                        }
                    }


                } else {
                    Log.d(TAG, "CONNECTIVITY_ACTION:no:");
                }
            }

        }
    };


    /**
     * Returns the activity itself; dialogs and the preferences helper are built from it.
     */
    protected Context getContext() {
        return this;
    }

    /**
     * Receives every broadcast response whose sequence lies outside 40001 to 40999.
     */
    public abstract void getMessage(ResponseBean response);

    /**
     * 处理返回的消息
     *
     * @param rid
     * @param bean
     */
    @Override
    public void getMessage(int rid, BaseBean bean) {
        // A null bean with a code from 40001 to 40999 is an error: 40021 finishes this activity,
        // and any other code goes to doError. A non-null bean in that range falls through to the
        // time-zone check below.
        if (rid < 40001 || rid > 40999) {
            ;
        } else {
            if (bean == null) {
                if(rid==40021){
                    finish();
                    return;
                }
                doError(rid);
            }


        }
        //同步时区
        if (rid == 50010 || rid == 1025) {
            // Responses 50010 and 1025 carry a z_GetTimezoneFormSegX3Bean. A null bean passes the
            // cast and is skipped by the next check. A successful result with a non-empty area
            // stores the local DST state, the area id and the offset in hours.
            z_GetTimezoneFormSegX3Bean timeBean =(z_GetTimezoneFormSegX3Bean) bean;
            if (timeBean != null && mSharePreferenceUtil != null) {
                Log.e(TAG, "timezone " + timeBean.getArea());
                if (timeBean.isResult()) {
                    String area = timeBean.getArea();
                    // TimeZone.getTimeZone returns GMT for an id it does not know, which gives DST
                    // false and an offset of 0.0.
                    boolean dstFlag = TimeZone.getTimeZone(area).inDaylightTime(new Date());
                    float offset = subTimezone(area);
                    if (!area.equals("")) {
                        // If the local DST state and the device's isDst disagree, one hour is
                        // added when the device reports DST and subtracted otherwise. For example,
                        // Los Angeles in summer gives -7.0, and a device reporting no DST stores -8.0.
                        if (dstFlag != timeBean.isDst()) {
                            offset += timeBean.isDst() ? 1 : -1;
                        }
                        // The stored DST flag is the local calculation, not the device's isDst.
                        mSharePreferenceUtil.setInDaylightTime(dstFlag);
                        mSharePreferenceUtil.setTimezoneArea(area);
                        mSharePreferenceUtil.setTimezoneOffset(offset);
                    }

                }
            }
        }
    }

    /**
     * Converts the zone's current UTC offset, DST included, into hours with the minutes as a
     * fraction. Hour and Minute come from the absolute value, and the sign of milis is applied to
     * both parts. Asia/Kolkata gives 19800000 ms, so Hour is 5, Minute is 30 and the result is
     * 5.5. An offset of minus 3 h 30 min gives -3.0 - 0.5 = -3.5.
     */
    private float subTimezone(String timezone){
        TimeZone tz = TimeZone.getTimeZone(timezone);
        int milis = tz.getOffset(Calendar.getInstance().getTimeInMillis() );

        int interval = Math.abs(milis);
        int Hour= interval/(1000*60*60);
        int Minute = (interval/(1000*60))%60;
        if(milis<0) //负时区：比如美国洛杉矶时区-08.00
        {
            return	Float.valueOf("-"+String.valueOf(Hour)+".0")-(float)(Minute/60.0);
        }
        else	   //正时区：比如北京时区+8.00
        {
            return	Float.valueOf(String.valueOf(Hour)+".0")+(float)(Minute/60.0);
        }
    }

    /**
     * Does nothing unless a dialog exists and is showing, so each showMyDialog variant can call it
     * unconditionally.
     */
    public void disMissMyDialog() {
        if (mDialogUtil != null && mDialogUtil.isShowing()) {
            mDialogUtil.cancelAndDismiss();
        }
    }
    /**
     * 处理错误码
     *
     * @param sid
     */
    public void doError(int sid) {
        // Picks a message string for codes 40001 to 40006, 40018 and 40019, and an empty one for
        // any other code; among these codes, only 40001 also closes the loading dialog.
        String text = "";
        switch (sid) {
            case 40001:
                text = getString(R.string.error_loc);
                disMissMyDialog();//消除加载对话框
                break;
            case 40002:
                text = getString(R.string.error_remote);

                break;
            case 40003:
                text = getString(R.string.error_para);

                break;
            case 40004:
                text = getString(R.string.error_send);

                break;
            case 40005:
                text = getString(R.string.error_connect);

                break;
            case 40006:
                text = getString(R.string.error_find);
                break;
            case 40018:
                text = getString(R.string.permisson_deny);

                break;
            case 40019:
                text = getString(R.string.auto_config_err7);
                break;
            default://处理其它错误
                text = "";
                break;
        }
        // Here isRunningForeground returns true for a background process, as its Javadoc says. So
        // this log line runs when the app is in the foreground or its process is not listed.
        if (!isRunningForeground()) {
            Log.e(TAG, "---> 2222222222222222222222222");
        }
    }

    /**
     * 显示加载对话框
     */
    public void showMyDialog() {
        // Each variant follows the same steps: cancel any showing dialog, build a TimedDialog on
        // this activity, then show it.
        disMissMyDialog();
        mDialogUtil = new TimedDialog(getContext(), R.string.loading);
        mDialogUtil.show();
    }

    public void showMyDialog5s() {
        disMissMyDialog();
        mDialogUtil = new TimedDialog(getContext());
        mDialogUtil.show();
    }

    public void showMyDialog(int stringId) {
        disMissMyDialog();
        mDialogUtil = new TimedDialog(getContext(), stringId);
        mDialogUtil.show();
    }
    public void showMyDialog5s(int stringId) {
        disMissMyDialog();
        // Resolves the string id first and passes 5000 as hideTime.
        mDialogUtil = new TimedDialog(getContext(), getString(stringId),5000);
        mDialogUtil.show();
    }

    public void showMyDialog(String title) {
        disMissMyDialog();
        mDialogUtil = new TimedDialog(getContext(), title);
        mDialogUtil.show();
    }

    public void showMyDialog(int stringId, int hideTime) {
        disMissMyDialog();
        mDialogUtil = new TimedDialog(getContext(), stringId, hideTime);
        mDialogUtil.show();
    }

    public void showMyDialog(String title, int hideTime) {
        disMissMyDialog();
        mDialogUtil = new TimedDialog(getContext(), title, hideTime);
        mDialogUtil.show();
    }


    /**
     * 程序在后台时返回true
     *
     * @return
     */
    public boolean isRunningForeground() {
        // Returns true when this package's process is listed with IMPORTANCE_BACKGROUND. Any other
        // importance, or no matching process, gives false.
        ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> appProcesses = am.getRunningAppProcesses();
        String packageName = getPackageName();

        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            if (appProcess.processName.equals(packageName)) {
                if (appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_BACKGROUND) {
                    Log.i("后台", appProcess.processName);
                    return true;
                } else {
                    Log.i("前台", appProcess.processName);
                    return false;
                }
            }
        }
        return false;
    }

    /**
     * Returns the class name of the top activity in the most recent task, or null when the system
     * returns a null task list.
     */
    public String getTopActivityName(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> runningTaskInfos = activityManager.getRunningTasks(1);
        if (runningTaskInfos != null) {
            ComponentName topActivity = runningTaskInfos.get(0).topActivity;
            String activityName = topActivity.getClassName();
            return activityName;
        }
        return null;
    }

    public String getPackageName(Context context) {
        String pkgName = context.getPackageName();
        return pkgName;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //add the activity to activitys
        AppManager.getInstance().addActivity(this);


        // Lets the content draw behind a translucent navigation bar.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        // Applies the bundled font asset, starting from the window's decor view.
        FontUtil.apply((ViewGroup)getWindow().getDecorView(), this, "fonts/Kelson Sans Regular.ttf");
        // Created before registerBroadcast, so the preferences helper is ready when broadcasts
        // start to arrive.
        mSharePreferenceUtil = new SharePreferenceUtil(getContext(), "owon_info");

        registerBroadcast();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }



    @Override
    protected void onDestroy() {
        // Release mirrors onCreate: the receiver is unregistered first, then the activity is
        // removed from AppManager, then super.onDestroy runs.
        unregisterReceiver(MsgReceiver);
        System.out.println("注销BaseFragmentActivity...");
        //remove the activity from activitys
        AppManager.getInstance().removeActivity(this);
        super.onDestroy();
    }

}
