package text;

import android.os.Build;

/**
 * Feature check for the camera configuration: the wizard asks for runtime permissions (location
 * for the Wi-Fi name), which the platform has from Android 6 on.
 */
public class PermissionSupport {

	public static boolean isSupported() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
	}
}
