package owon.sdk.util;

import android.app.AppOpsManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Build;

import androidx.core.app.NotificationManagerCompat;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Utility for checking notification permission status.
 * <p>
 * Provides a method to determine if notifications are enabled for the app on various Android versions.
 * <p>
 * Uses reflection for compatibility with older platforms.
 */
public abstract class NotificationPermissionHelper {
    /**
     * Checks if notifications are enabled for the app.
     * <p>
     * Uses NotificationManagerCompat for API 24+, otherwise runs the app-ops check through reflection.
     *
     * @param context application context
     * @return whether notifications are enabled on API 24+; true on older versions
     */
    public static boolean isNotificationEnabled(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return NotificationManagerCompat.from(context).areNotificationsEnabled();
        } else {
            AppOpsManager mAppOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
            ApplicationInfo appInfo = context.getApplicationInfo();
            String pkg = context.getApplicationContext().getPackageName();
            int uid = appInfo.uid;

            Class appOpsClass;
            try {
                // The constant and checkOpNoThrow are looked up by reflection because they are not
                // exposed in the public SDK before API 24.
                appOpsClass = Class.forName(AppOpsManager.class.getName());
                Method checkOpNoThrowMethod = appOpsClass.getMethod("checkOpNoThrow", Integer.TYPE, Integer.TYPE, String.class);
                Field opPostNotificationValue = appOpsClass.getDeclaredField("OP_POST_NOTIFICATION");

                // OP_POST_NOTIFICATION is static, so the object passed to get is ignored.
                int value = (Integer) opPostNotificationValue.get(Integer.class);
                ((Integer) checkOpNoThrowMethod.invoke(mAppOps, value, uid, pkg)).intValue();
                return true;
            } catch (ClassNotFoundException | NoSuchMethodException | NoSuchFieldException | InvocationTargetException |
                     IllegalAccessException e) {
                // A platform lacking these hidden members lands here, and the method still reports
                // true.
                e.printStackTrace();
                return true;
            }
        }
    }
}
