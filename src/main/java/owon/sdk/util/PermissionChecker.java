package owon.sdk.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.content.ContextCompat;

/**
 * Utility for checking permission status.
 * <p>
 * Provides methods to determine if required permissions are granted.
 */
public class PermissionChecker {

    private final Context appContext;

    /**
     * Constructs a PermissionChecker with the given context.
     *
     * @param context application context
     */
    public PermissionChecker(Context context) {
        // Holds the application context so a checker kept around does not retain an Activity.
        appContext = context.getApplicationContext();
    }

    /**
     * Checks whether a specific permission is missing.
     *
     * @param permission permission string
     * @return true if permission is missing
     */
    private boolean isPermissionGranted(String permission) {
        // This permission is governed by the per-app "install unknown apps" setting, not a runtime
        // grant, so canRequestPackageInstalls decides. That method and the setting exist only from
        // API 26, so before it the permission never counts as missing.
        if (permission.equals(Manifest.permission.REQUEST_INSTALL_PACKAGES)) {
            return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                    && !appContext.getPackageManager().canRequestPackageInstalls();
        }
        return ContextCompat.checkSelfPermission(appContext, permission) == PackageManager.PERMISSION_DENIED;
    }

    /**
     * Checks if any of the specified permissions are missing.
     *
     * @param permissions permission strings
     * @return true if any permission is missing
     */
    public boolean anyPermissionMissing(String... permissions) {
        // Stops at the first missing permission. An empty argument list returns false.
        for (String permission : permissions) {
            if (isPermissionGranted(permission)) {
                return true;
            }
        }
        return false;
    }
}
