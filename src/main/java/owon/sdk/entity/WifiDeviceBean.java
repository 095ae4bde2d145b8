package owon.sdk.entity;

/**
 * A Wi-Fi network or device found by a scan, with the password entered for it.
 */
public class WifiDeviceBean implements java.io.Serializable, Comparable<WifiDeviceBean> {

    private String ssid;
    private String bssid;
    private String capabilities;
    private int frequency;
    private int level;
    private String ip;
    private String mac;
    private String password;

    public String getSsid() {
        return ssid;
    }

    public void setSsid(String ssid) {
        this.ssid = ssid;
    }

    public String getBssid() {
        return bssid;
    }

    public void setBssid(String bssid) {
        this.bssid = bssid;
    }

    public String getCapabilities() {
        return capabilities;
    }

    public void setCapabilities(String capabilities) {
        this.capabilities = capabilities;
    }

    public int getFrequency() {
        return frequency;
    }

    public void setFrequency(int frequency) {
        this.frequency = frequency;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    /** Stronger signal first: the smaller absolute level, as WifiListAdapter reads the level. */
    @Override
    public int compareTo(WifiDeviceBean other) {
        return Integer.compare(Math.abs(level), Math.abs(other.level));
    }
}
