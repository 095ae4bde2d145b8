/*
 * On device boot, rebuilds the start extras for OwonPushService from the "owon_info" preferences
 * and AppConfig, then starts that service so it reconnects to the push server.
 */
package owon.sdk.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.app.owon.MainActivity;
import com.app.smartowon.R;

import owon.sdk.util.RegexUtil;
import owon.sdk.util.SharePreferenceUtil;

import app.gateway.AppConfig;

/**
 *
 * Description: Boot broadcast receiving<br></br>
 */
public class BootBroadcast extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Any other broadcast that reaches this receiver is ignored.
        if (intent.getAction().equals("android.intent.action.BOOT_COMPLETED")) {

            SharePreferenceUtil mSharePreferenceUtil = new SharePreferenceUtil(
                    context, "owon_info");
            Intent i = new Intent(context, OwonPushService.class);
            Bundle mBundle = new Bundle();
            mBundle.putString("serverip", AppConfig.ip);
            mBundle.putString("mac", mSharePreferenceUtil.getMac());
            mBundle.putInt("serverport", AppConfig.serverPort);
            // the push login is made with the stored account, as DeviceFacade.startPushService makes it
            mBundle.putString("account", mSharePreferenceUtil.getAccount());
            // The stored password goes through RegexUtil.encode here, and OwonPushService copies
            // the "password" extra unchanged into its pushlogin request.
            mBundle.putString("password", RegexUtil.encode(mSharePreferenceUtil.getPassword()));
            mBundle.putString("session", mSharePreferenceUtil.getSession());
            // Read back as OwonPushService.targetClass; if it is null, the service stops itself
            // instead of posting a notification.
            mBundle.putSerializable("class", MainActivity.class);
            // "icon" and "name" become the small icon and the title of the service's
            // notifications.
            mBundle.putInt("icon", R.mipmap.ic_launcher);
            mBundle.putString("name", context.getString(R.string.app_name));
            i.putExtras(mBundle);
            context.startService(i);
        }
    }
}
