package wifi;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import java.util.List;

/**
 * The phone's current Wi-Fi connection: whether it is up, its SSID and how it is secured
 * (encrypt type 0 open, 1 WEP, 2 WPA/WPA2), read from the connection and the last scan.
 */
public class WifiNetManager {
	private final WifiManager wifiManager;
	private final ConnectivityManager connectivityManager;

	public WifiNetManager(Context context) {
		Context app = context.getApplicationContext();
		wifiManager = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
		connectivityManager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
	}

	public boolean isWifiEnabled() {
		return wifiManager.isWifiEnabled();
	}

	public boolean isWifiConnected() {
		NetworkInfo info = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		return info != null && info.isConnected();
	}

	/** The SSID without the quotes the platform adds, or "&lt;unknown ssid&gt;" when hidden. */
	public String getSsid() {
		WifiInfo info = wifiManager.getConnectionInfo();
		String ssid = info == null || info.getSSID() == null ? "<unknown ssid>" : info.getSSID();
		if (ssid.length() > 1 && ssid.startsWith("\"") && ssid.endsWith("\"")) {
			ssid = ssid.substring(1, ssid.length() - 1);
		}
		return ssid;
	}

	public int getEncryptType() {
		String ssid = getSsid();
		List<ScanResult> results = wifiManager.getScanResults();
		if (results != null) {
			for (ScanResult r : results) {
				if (ssid.equals(r.SSID)) {
					String caps = r.capabilities == null ? "" : r.capabilities;
					if (caps.contains("WPA")) {
						return 2;
					}
					if (caps.contains("WEP")) {
						return 1;
					}
					return 0;
				}
			}
		}
		return 2;
	}

	public boolean isOpenNetwork() {
		return getEncryptType() == 0;
	}
}
