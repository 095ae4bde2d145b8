/*
 * Abstract fragment base that ties each screen to the shared TCP client in AppConfig and to the
 * preferences file owon_info. Attach and create point the client at the current activity. Start,
 * pause and a screen-on call run checkRun, which reloads the stored preferences. Pause or stop
 * sets hidenFlag, so error toasts stay quiet until the next resume. Results arrive through
 * getMessage, which sends codes 40001 to 40999 that come with no bean to doError, and doError
 * turns each code into a toast, a logout or nothing. The showMyDialog family shares one loading
 * dialog, and a non-null mowonsdkutil is unregistered while the fragment is hidden or its view is
 * gone.
 */
package com.app.owon.base;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import androidx.fragment.app.Fragment;

import app.gateway.AppConfig;
import app.aircon.db.DeviceManager;
import app.dialog.TimedDialog;
import app.net.TcpClient;
import app.text.ToastUtil;

import com.app.owon.login.AutoLoginActivity;
import com.app.owon.widget.AppManager;
import com.app.smartowon.R;

import java.util.List;

import owon.sdk.entity.BaseBean;
import owon.sdk.util.DeviceFacade;
import owon.sdk.util.MessageListener;
import owon.sdk.util.SharePreferenceUtil;

public abstract class BaseFragment extends Fragment implements MessageListener {
    private static final String TAG = "BaseFragment";
    /**
     * Left null here; once a subclass assigns it, onHiddenChanged unregisters it on hide and
     * re-registers it on show, and onDestroyView unregisters it.
     */
    public DeviceFacade mowonsdkutil;
    /**
     * Holds the latest dialog from a showMyDialog call; each call cancels the previous one first,
     * and onDetach and onDestroy cancel it as well.
     */
    public TimedDialog mDialogUtil ;
    /**
     * Created in onAttach and again in onCreate; checkRun and doLogout read it.
     */
    private SharePreferenceUtil mSharePreferenceUtil;

    private DeviceManager dbManager;
    /**
     * Calls the five restore methods on every run, whether or not a client exists or is runnable;
     * rv only adds a log line. It is called from onStart, onPause and setScreenFlag(true), so
     * stored values are reloaded at each of those points.
     */
    public void checkRun() { //判断是否在运行
        Log.e(TAG, "checkRun():start");
        boolean rv = false;
        if (AppConfig.client != null) {
            Log.e(TAG, "checkRun():CLIENT ok");
            rv = AppConfig.client.isRunnable();
        }
        Log.e(TAG, "checkRun():rv :" + rv);

        mSharePreferenceUtil.restoreSession();
        mSharePreferenceUtil.restoreCredentials();
        mSharePreferenceUtil.restoreSettings();
        mSharePreferenceUtil.restoreDevices();
        mSharePreferenceUtil.restoreFlags();
        if (rv) {
            Log.e(TAG, "checkRun():setPara");
        }
    }



    public void close() {
        AppManager.getInstance().exitApp();
    }

    /**
     * Passes code 222 to the shared client's handleError; does nothing when no client exists yet.
     */
    public void closeSocket() {
        Log.e(TAG, "closeSocket");
        TcpClient client = AppConfig.client;
        if (client != null) {
            client.handleError(222);
        }
    }
    /**
     * Does nothing unless a dialog exists and is showing, so every showMyDialog variant can call
     * it first without checks.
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
        // A detached fragment has no activity for strings or toasts, so it returns at once. Codes
        // 40001 to 40006, 40018 and 40019 pick a message. 40020 and 40021 act directly and leave
        // text empty, and any other code also leaves it empty. For example, 40005 while resumed in
        // the foreground shows error_connect, but the same code after onPause has set hidenFlag
        // shows nothing.
        if (getActivity() == null) {
            return;
        }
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

            case 40020:
               // This toast and the dialog dismissal happen before the foreground and hidenFlag
               // checks, so they occur even when those checks would hold back the other messages.
               disMissMyDialog();
               ToastUtil.showToast(getActivity(),R.string.error_send);
                break;
            case 40021:
                // Logs out and leaves text empty, so no toast follows.
                doLogout();
                break;
            default://处理其它错误
                text = "";
                break;
        }
        // When the process is in the background or not listed, the message is dropped; 40020 and
        // 40021 have already acted above.
        if (!isRunningForeground()) {
            Log.e(TAG, "---> 33333333333333333333333333");
            return;
        }

        // hidenFlag stays true from onPause or onStop until the next onResume, so the toast is
        // held back while the fragment is not resumed.
        if (!text.equals("")&&!hidenFlag) {
            ToastUtil.showToast(getActivity(), text);
        }
    }

    public void doLogout() {

        // The steps run in this order: mark the client disconnected, call returnToLogin, clear the
        // logged-in preference, then open AutoLoginActivity with auto set to 0 and finish the host
        // activity. The fragment must be attached, since getActivity() builds the intent and is
        // finished.
        if (AppConfig.client != null) {
            AppConfig.client.setConnected(false);
        }

        TcpClient client = AppConfig.client;
        if (client != null) {
            client.returnToLogin();
        }

        if (mSharePreferenceUtil != null) {
            mSharePreferenceUtil.setLoggedIn(false);
        }

        Intent intent = new Intent(getActivity(), AutoLoginActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("auto", 0);//关闭自动登入
        intent.putExtras(bundle);
        startActivity(intent);
        getActivity().finish();

    }

    @Override
    public void getMessage(int rid, BaseBean bean) {
        // Results that reach a detached fragment are dropped. A null bean carries only a code:
        // codes 40001 to 40999 go to doError, and any other code is ignored. When a bean is
        // present, only rid 1322 is handled here; it closes the dialog and toasts success or
        // failure according to isResult.
        if (getActivity() == null) {
            return;
        }
        if (bean == null) {
            if (rid < 40001 || rid > 40999) {
                ;
            } else {
                doError(rid);
            }

        } else {

            //场景调用结果
            if (rid == 1322) {
                disMissMyDialog();
                if (bean.isResult()) {//调用成功
                    ToastUtil.showToast(getActivity(), R.string.scenes_recall_success);

                } else {
                    ToastUtil.showToast(getActivity(), R.string.scenes_recall_fail);

                }
            }

        }
    }

    public String getPackageName(Context context) {
        String pkgName = context.getPackageName();
        return pkgName;
    }

    /**
     * Returns the class name of the top activity in the most recent task from getRunningTasks(1),
     * or null when the system returns a null list.
     */
    public String getTopActivityName(Context context) {
        ActivityManager activityManager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> runningTaskInfos = activityManager
                .getRunningTasks(1);
        if (runningTaskInfos != null) {
            ComponentName topActivity = runningTaskInfos.get(0).topActivity;
            String activityName = topActivity.getClassName();
            return activityName;
        }
        return null;
    }
    /**
     * 判断程序是否在前台
     *
     * @return
     */
    public boolean isRunningForeground() {
        // Looks for the running process whose name equals this app's package and reports true
        // unless its importance is IMPORTANCE_BACKGROUND. When no such process is listed it
        // returns false. It needs an attached activity.
        ActivityManager am = (ActivityManager) getActivity().getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> appProcesses = am.getRunningAppProcesses();
        String packageName = getActivity().getPackageName();

        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            if (appProcess.processName.equals(packageName)) {
                return appProcess.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_BACKGROUND;
            }
        }
        return false;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Points the shared client at the current activity when a client already exists.
        TcpClient client = AppConfig.client;
        if( client !=null) {
            client.setContext(getActivity());
        }
        mSharePreferenceUtil = new SharePreferenceUtil(getActivity(), "owon_info");
        // A retained instance skips onCreate on rotation, so onAttach sets the client context and
        // preferences again for the new activity.
        setRetainInstance(true);
    }

    @Override
    public void onStart() {
        // checkRun runs before super.onStart, so stored values are reloaded before the fragment
        // counts as started.
        checkRun();
        super.onStart();
    }

    @Override
    public void onStop() {
        // Set on stop as well as on pause, so doError stays silent until onResume clears the flag.
        hidenFlag = true;
        super.onStop();
    }

    @Override
    public void onPause() {
        hidenFlag = true;
        // Reloads stored values again on the way out, after hidenFlag has been set.
        checkRun();

        super.onPause();

    }

    /**
     * A true flag reloads stored values first and then tells the client the screen is on; a false
     * flag is only forwarded to the client.
     */
    public void setScreenFlag(boolean flag) {
        Log.e(TAG, "setScreenFlag():start");
        if(flag){
            checkRun();
        }
        if (AppConfig.client != null) {
            AppConfig.client.setScreenOn(flag);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (AppConfig.client != null) {
            AppConfig.client.setContext(getActivity());
        }
        // onAttach runs before onCreate, so the helper exists by the time onStart calls checkRun.
        mSharePreferenceUtil = new SharePreferenceUtil(getActivity(), "owon_info");
    }

    @Override
    public void onDetach() {
        // Closes the dialog before the activity reference goes away, because the dialog was built
        // on that activity.
        disMissMyDialog();
        super.onDetach();
    }

    @Override
    public void onDestroy() {
        disMissMyDialog();
        System.out.println("注销base...");
        super.onDestroy();
    }
    /**
     * Package-private flag that is false while resumed and true after onPause or onStop; doError
     * reads it.
     */
    boolean hidenFlag = false;
    @Override
    public void onResume() {
        hidenFlag = false;
        super.onResume();
        Log.e(TAG, "hidden resume " + getClass().toString());
        // The device database manager is fetched on the first resume and then kept.
        if(dbManager == null) {
            dbManager = DeviceManager.getInstance(getActivity());
        }

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        Log.e(TAG, "hidden" + getClass().toString() + " " + hidden);
        // Hiding calls unregisterAll and showing calls registerCommander, so registration follows
        // visibility when show and hide transactions are used.
        if (hidden) {
            if (mowonsdkutil != null) {
                mowonsdkutil.unregisterAll();
            }
        } else {
            if (mowonsdkutil != null) {
                mowonsdkutil.registerCommander();
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregisters when the view is destroyed as well, because onHiddenChanged is not called in
        // that case.
        if (mowonsdkutil != null) {
            mowonsdkutil.unregisterAll();
        }


    }


    /**
     * Every variant cancels the current dialog, then builds and shows a new TimedDialog on the
     * host activity; this one uses the loading string.
     */
    public void showMyDialog() {
        disMissMyDialog();
        mDialogUtil = new TimedDialog(getActivity(), R.string.loading);
        mDialogUtil.show();
    }

    /**
     * Uses the TimedDialog constructor that takes only the activity.
     */
    public void showMyDialog5s() {
        disMissMyDialog();
        mDialogUtil = new TimedDialog(getActivity());
        mDialogUtil.show();
    }

    public void showMyDialog(int stringId) {
        disMissMyDialog();
        mDialogUtil = new TimedDialog(getActivity(), stringId);
        mDialogUtil.show();
    }

    public void showMyDialog(String title) {
        disMissMyDialog();
        mDialogUtil = new TimedDialog(getActivity(), title);
        mDialogUtil.show();
    }

    /**
     * hideTime is passed unchanged to TimedDialog.
     */
    public void showMyDialog(int stringId, int hideTime) {
        disMissMyDialog();
        mDialogUtil = new TimedDialog(getActivity(), stringId, hideTime);
        mDialogUtil.show();
    }

    public void showMyDialog(String title, int hideTime) {
        disMissMyDialog();
        mDialogUtil = new TimedDialog(getActivity(), title, hideTime);
        mDialogUtil.show();
    }

    /**
     * Also hands the dialog the caller's Handler and a flag that sets whether the negative button
     * is visible.
     */
    public void showMyDialog(String title, int hideTime, Handler handler, boolean bNegativeVisibility) {
        disMissMyDialog();
        mDialogUtil = new TimedDialog(getActivity(), title, hideTime,handler,bNegativeVisibility);
        mDialogUtil.show();
    }

}
