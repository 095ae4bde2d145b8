package owon.sdk.entity;

/**
 * A gateway's answer to the UDP search: its MAC, firmware version, name and network mode.
 */
public class UDPServerBean extends BaseBean {

    private String mac;
    private String version;
    private String name;
    private int currentNetMode;

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getCurrentNetMode() {
        return currentNetMode;
    }

    public void setCurrentNetMode(int currentNetMode) {
        this.currentNetMode = currentNetMode;
    }
}
