/*
 * Wraps the Android WifiManager to scan for nearby networks, filter them into WifiDeviceBean
 * lists, and join a network by SSID. The scan methods start a scan, cache the latest results in
 * scanResults, and hand them to a filter that keeps the first sighting of each SSID.
 * connectNetwork reuses a saved configuration or builds one with createConfiguration, then
 * switches networks on a background thread; failures go to the ConnectCallback and completion sets
 * the static connected flag. Connection info is read once in the constructor, so getBssid reports
 * the network current at construction time.
 */
package owon.sdk.util;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import java.util.List;
import java.util.Vector;

import owon.sdk.entity.WifiDeviceBean;

public class WifiHelper {

    /**
     * Taken from the application context, so the service lookup does not depend on the caller's
     * Activity.
     */
    private WifiManager wifiManager;

    /**
     * Read once in the constructor and never refreshed.
     */
    private WifiInfo wifiInfo;

    /**
     * Latest raw scan list, refreshed only by the scan methods; getApDevices and scanOwonDevices
     * read this cache and start no scan.
     */
    private List scanResults;

    private List configuredNetworks;
    /**
     * Must be set before connectNetwork, since every failure path calls it directly.
     */
    private ConnectCallback callback;

    /**
     * WIFICIPHER_INVALID makes createConfiguration return null, which connectNetwork reports as a
     * failure.
     */
    public static enum CipherType {
        WIFICIPHER_WEP, WIFICIPHER_WPA, WIFICIPHER_NOPASS, WIFICIPHER_INVALID
    }

    public WifiHelper(Context context) {
        wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        wifiInfo = wifiManager.getConnectionInfo();
    }

    /**
     * Builds a fresh configuration for one auth type, starting from cleared bit sets so only the
     * bits set below apply.
     */
    private WifiConfiguration createConfiguration(String ssid, String password, CipherType authType) {

        WifiConfiguration configuration = new WifiConfiguration();
        configuration.allowedAuthAlgorithms.clear();
        configuration.allowedGroupCiphers.clear();
        configuration.allowedKeyManagement.clear();
        configuration.allowedPairwiseCiphers.clear();
        configuration.allowedProtocols.clear();
        // The framework expects SSIDs in double quotes; findConfiguredNetwork relies on this
        // quoted form too.
        configuration.SSID = "\"" + ssid + "\"";
        System.out.println("ssid-->" + ssid + authType.toString());
        if (authType == CipherType.WIFICIPHER_NOPASS) {
            configuration.preSharedKey = null;
            configuration.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
            configuration.wepTxKeyIndex = 0;
        } else if (authType == CipherType.WIFICIPHER_WEP) {
            // An empty password leaves wepKeys untouched.
            if (password.length() != 0) {
                int length = password.length();
                // A 10-, 26- or 58-character hex string is passed as a raw hex key; e.g.
                // "0123456789ab" (12 characters) fails the length check and is quoted as ASCII.
                if ((length == 10 || length == 26 || length == 58)
                        && password.matches("[0-9A-Fa-f]*")) {
                    configuration.wepKeys[0] = password;
                } else {
                    configuration.wepKeys[0] = '"' + password + '"';
                }
            }

            // 加入对wep的加密方式判断
            configuration.hiddenSSID = true;
            // WEP uses shared-key authentication with key management NONE, and every group cipher
            // is allowed.
            configuration.allowedAuthAlgorithms
                    .set(WifiConfiguration.AuthAlgorithm.SHARED);
            configuration.allowedGroupCiphers
                    .set(WifiConfiguration.GroupCipher.CCMP);
            configuration.allowedGroupCiphers
                    .set(WifiConfiguration.GroupCipher.TKIP);
            configuration.allowedGroupCiphers
                    .set(WifiConfiguration.GroupCipher.WEP40);
            configuration.allowedGroupCiphers
                    .set(WifiConfiguration.GroupCipher.WEP104);
            configuration.allowedKeyManagement
                    .set(WifiConfiguration.KeyMgmt.NONE);
            configuration.wepTxKeyIndex = 0;
        } else if (authType == CipherType.WIFICIPHER_WPA) {
            // The passphrase is quoted so it is read as an ASCII passphrase, and both the WPA and
            // RSN (WPA2) protocols are allowed.
            configuration.preSharedKey = "\"" + password + "\"";
            configuration.hiddenSSID = true;
            configuration.allowedAuthAlgorithms
                    .set(WifiConfiguration.AuthAlgorithm.OPEN);
            configuration.allowedGroupCiphers
                    .set(WifiConfiguration.GroupCipher.TKIP);
            configuration.allowedGroupCiphers
                    .set(WifiConfiguration.GroupCipher.CCMP);
            configuration.allowedKeyManagement
                    .set(WifiConfiguration.KeyMgmt.WPA_PSK);
            configuration.allowedPairwiseCiphers
                    .set(WifiConfiguration.PairwiseCipher.TKIP);
            configuration.allowedPairwiseCiphers
                    .set(WifiConfiguration.PairwiseCipher.CCMP);
            configuration.allowedProtocols.set(WifiConfiguration.Protocol.WPA);
            configuration.allowedProtocols.set(WifiConfiguration.Protocol.RSN);
        } else {
            // Only the INVALID type reaches this branch.
            return null;
        }
        return configuration;
    }

    /**
     * Returns at once; the actual switch happens on a worker thread, and success is shown only by
     * the static connected flag, since the callback only ever gets false.
     */
    public void connectNetwork(final String ssid, final String password, final CipherType authType, final int step) {
        // ensureWifiEnabled only requests enabling, so the loop below waits while the radio is
        // still turning on.
        if (!ensureWifiEnabled()) {
            callback.connect(false, step);
            return;
        }
        // Polls every 100 ms on the calling thread until the state leaves ENABLING.
        while (wifiManager.getWifiState() == WifiManager.WIFI_STATE_ENABLING) {
            try {
                Thread.currentThread().sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
                callback.connect(false, step);
            }
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Matches the quoted SSID against saved networks.
                WifiConfiguration wcgID = findConfiguredNetwork(ssid);

                // Unknown network: add a new configuration; a null config or an add result of -1
                // is reported as failure.
                if (wcgID == null) {
                    WifiConfiguration wcg = createConfiguration(ssid,
                            password, authType);

                    if (wcg == null) {
                        callback.connect(false, step);
                        return;
                    }

                    int netId = wifiManager.addNetwork(wcg);
                    if (netId == -1) {
                        callback.connect(false, step);
                        return;
                    }
                    // Disconnect, then enable with disableOthers set to true, then reconnect, so
                    // the phone moves to this network.
                    wifiManager.disconnect();
                    wifiManager.enableNetwork(netId, true);
                    wifiManager.reconnect();
                } else {
                    List<WifiConfiguration> list = wifiManager
                            .getConfiguredNetworks();
                    // A saved network is left enabled only if its SSID matches, quoted or not;
                    // every other saved network is disabled first.
                    for (WifiConfiguration i : list) {
                        if (!i.SSID.equals(ssid)
                                && !i.SSID.equals("\"" + ssid + "\"")) {
                            wifiManager.disableNetwork(i.networkId);
                        }

                    }

                    wifiManager.disconnect();
                    wifiManager.enableNetwork(wcgID.networkId, true);
                    wifiManager.reconnect();
                }
                // Saves the configuration changes, then marks the connect requests as issued; this
                // does not confirm an association.
                wifiManager.saveConfiguration();
                connected = true;


            }
        }).start();


    }

    /**
     * Returns the first saved network whose SSID equals the quoted name, e.g. "Home" matches a
     * stored "\"Home\"", or null when none matches.
     */
    public WifiConfiguration findConfiguredNetwork(String ssid) {
        List<WifiConfiguration> existingConfigs = wifiManager
                .getConfiguredNetworks();
        for (WifiConfiguration existingConfig : existingConfigs) {
            if (existingConfig.SSID.equals("\"" + ssid + "\"")) {
                return existingConfig;
            }
        }
        return null;
    }

    /**
     * 确保wifi打开
     */
    public boolean ensureWifiEnabled() {
        // True when Wi-Fi is already on; otherwise the result of the enable request, which may
        // still be in progress.
        boolean success = true;

        if (!wifiManager.isWifiEnabled()) {
            success = wifiManager.setWifiEnabled(true /* enabled */);
        }

        return success;
    }

    /**
     * BSSID from the constructor's snapshot; null when no connection info was available then.
     */
    public String getBssid() {
        if (wifiInfo == null) {
            return null;
        }
        return wifiInfo.getBSSID();
    }

    /**
     * Reads the cached scanResults and keeps only SSIDs containing "IPCAM-AP-", compared in upper
     * case.
     */
    public Vector getApDevices() {
        Vector devices = new Vector<WifiDeviceBean>();
        // 取得扫描结果
        List results = scanResults;
        // An empty vector is returned when no scan has run yet or the scan found nothing.
        if (results == null || results.size() == 0) {
            return devices;
        }
        // 遍历扫描结果
        for (int i = 0; i < results.size(); i++) {
            ScanResult result = (ScanResult) results.get(i);

            // Nameless networks are skipped.
            if (RegexUtil.isBlank(result.SSID)) {
                continue;
            }

            if (result.SSID.toUpperCase().contains("IPCAM-AP-".toUpperCase())) {

                WifiDeviceBean wd = new WifiDeviceBean();
                wd.setSsid(result.SSID);
                wd.setBssid(result.BSSID);
                wd.setCapabilities(result.capabilities);
                wd.setFrequency(result.frequency);
                wd.setLevel(result.level);
                // Keeps the first sighting per SSID; e.g. with [A] and result B, k goes to 1,
                // which equals the size, so B is added, and the next check finds B itself and
                // stops; a repeated A stops at k=0.
                if (devices.size() == 0) {
                    devices.add(wd);
                } else {
                    int k = 0;
                    while (k < devices.size() && !((WifiDeviceBean) devices.get(k)).getSsid().equals(result.SSID)) {
                        k++;
                        if (k == devices.size()) {
                            devices.add(wd);
                        }
                    }
                }
            }

        } // end for result
        return devices;
    }

    /*搜索WIFI中指定的设备*/
    public Vector scanOwonDevices(boolean name) {
        Vector devices = new Vector<WifiDeviceBean>();
        // 取得扫描结果
        List results = scanResults;
        if (results == null || results.size() == 0) {
            return devices;
        }
        // 遍历扫描结果
        for (int i = 0; i < results.size(); i++) {
            ScanResult result = (ScanResult) results.get(i);

            // Blank SSIDs are dropped before any name test.
            if (RegexUtil.isBlank(result.SSID)) {
                continue;
            }

            // SSIDs containing "5G" (any case, since the name is upper-cased) or "IPCAM-AP-" are
            // excluded in both modes.
            if (result.SSID.toUpperCase().contains("5G") || result.SSID.toUpperCase().contains("IPCAM-AP-")) {
                continue;
            }

            if (result.SSID.toUpperCase().contains("IPCAM-AP-".toUpperCase())) continue;

            // true keeps only SSIDs with one of the three markers; false keeps only those with
            // none, so together the two modes cover every remaining SSID.
            if (name) {//名称
                if ((result.SSID.toUpperCase().contains("Owon_X3".toUpperCase()) ||
                        result.SSID.toUpperCase().contains("ZB_GW".toUpperCase()) ||
                        result.SSID.toUpperCase().contains("X3A".toUpperCase()))) {
                    WifiDeviceBean wd = new WifiDeviceBean();
                    wd.setSsid(result.SSID);
                    wd.setBssid(result.BSSID);
                    wd.setCapabilities(result.capabilities);
                    wd.setFrequency(result.frequency);
                    wd.setLevel(result.level);
                    if (devices.size() == 0) {
                        devices.add(wd);
                    } else {
                        int k = 0;
                        // Same first-sighting dedupe as in getApDevices; later entries for an SSID
                        // keep the first one's BSSID and level.
                        while (k < devices.size() && !((WifiDeviceBean) devices.get(k)).getSsid().equals(result.SSID)) {
                            k++;
                            if (k == devices.size()) {
                                devices.add(wd);
                            }
                        }
                    }
                }
            } else {
                if (!(result.SSID.toUpperCase().contains("Owon_X3".toUpperCase()) ||
                        result.SSID.toUpperCase().contains("ZB_GW".toUpperCase()) ||
                        result.SSID.toUpperCase().contains("X3A".toUpperCase()))) {
                    WifiDeviceBean wd = new WifiDeviceBean();
                    wd.setSsid(result.SSID);
                    wd.setBssid(result.BSSID);
                    wd.setCapabilities(result.capabilities);
                    wd.setFrequency(result.frequency);
                    wd.setLevel(result.level);
                    if (devices.size() == 0) {
                        devices.add(wd);
                    } else {
                        int k = 0;
                        while (k < devices.size() && !((WifiDeviceBean) devices.get(k)).getSsid().equals(result.SSID)) {
                            k++;
                            if (k == devices.size()) {
                                devices.add(wd);
                            }
                        }
                    }
                }
            }
        } // end for result
        return devices;
    }


    public boolean isWifiEnabled() {
        return this.wifiManager.isWifiEnabled();
    }

    /**
     * Replaces any earlier callback; connectNetwork has no null check.
     */
    public void setCallback(ConnectCallback callback) {
        this.callback = callback;
    }

    /**
     * Static, so it is shared by every instance; set to true by connectNetwork's worker thread and
     * never reset here.
     */
    public static boolean connected = false;

    /**
     * 搜索wifi, 返回设备列表
     *
     * @param name true 只取网关、模组的热点，false 排除网关、模组的热点
     * @return 设备列表
     */
    public Vector scanDevices(boolean name) {
        // startScan only asks for a scan; getScanResults returns the latest results the system
        // has, which may come from an earlier scan.
        wifiManager.startScan();

        scanResults = wifiManager.getScanResults();
        // Refreshed together with the scan results.
        configuredNetworks = wifiManager.getConfiguredNetworks();

        // The filter works on the scanResults cached just above.
        return scanOwonDevices(name);

    }

    /**
     * Every network of a fresh scan as beans (SSID, BSSID, capabilities, frequency, level), first
     * sighting of each SSID only; networks without a name are left out unless withHidden.
     */
    public Vector<WifiDeviceBean> getScanList(boolean withHidden) {
        // Same scan-then-read order as scanDevices, but every network passes, not only the gateway
        // ones.
        wifiManager.startScan();
        scanResults = wifiManager.getScanResults();
        Vector<WifiDeviceBean> devices = new Vector<WifiDeviceBean>();
        if (scanResults == null) {
            return devices;
        }
        java.util.Set<String> seen = new java.util.HashSet<String>();
        for (Object o : scanResults) {
            ScanResult result = (ScanResult) o;
            // seen.add is false for a repeated SSID, so only the first sighting is kept;
            // String.valueOf gives a null SSID a key, and with withHidden set, nameless networks
            // that share an SSID value become one entry.
            if ((!withHidden && RegexUtil.isBlank(result.SSID)) || !seen.add(String.valueOf(result.SSID))) {
                continue;
            }
            WifiDeviceBean wd = new WifiDeviceBean();
            wd.setSsid(result.SSID);
            wd.setBssid(result.BSSID);
            wd.setCapabilities(result.capabilities);
            wd.setFrequency(result.frequency);
            wd.setLevel(result.level);
            devices.add(wd);
        }
        return devices;
    }

    /**
     * 搜索模组的AP， 返回列表
     *
     * @return AP设备列表
     */
    public Vector scanApDevices() {
        // Refreshes the cache, then applies the "IPCAM-AP-" filter from getApDevices.
        wifiManager.startScan();

        scanResults = wifiManager.getScanResults();
        configuredNetworks = wifiManager.getConfiguredNetworks();

        return getApDevices();
    }

}
