// Stand-in for the push SDK's internal helper (cn.jpush.android.api, scrambled name d_2 as the app
// calls it): j = app key (manifest meta-data JPUSH_APPKEY). The SDK's public API has no app-key getter.
package cn.jpush.android.api;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public class d_2 {

    public static String j(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null && info.metaData.getString("JPUSH_APPKEY") != null) {
                return info.metaData.getString("JPUSH_APPKEY");
            }
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        return "";
    }
}
