package owon.sdk.entity;

/**
 * Gateway login reply (1017): session and the gateway's model, firmware and time zone.
 */
public class LoginBean extends BaseBean {

    private String session;
    private int deviceType;
    private String version;
    private String mac;
    private String area;
    private boolean dst;
    private String devModel;
    private int versionnum;
    private String chiptype;
    private int wifitype;
    private float timezone;

    public String getSession() {
        return session;
    }

    public void setSession(String session) {
        this.session = session;
    }

    public int getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public boolean isDst() {
        return dst;
    }

    public void setDst(boolean dst) {
        this.dst = dst;
    }

    public String getDevModel() {
        return devModel;
    }

    public void setDevModel(String devModel) {
        this.devModel = devModel;
    }

    public int getVersionnum() {
        return versionnum;
    }

    public void setVersionnum(int versionnum) {
        this.versionnum = versionnum;
    }

    public String getChiptype() {
        return chiptype;
    }

    public void setChiptype(String chiptype) {
        this.chiptype = chiptype;
    }

    public int getWifitype() {
        return wifitype;
    }

    public void setWifitype(int wifitype) {
        this.wifitype = wifitype;
    }


    public float getTimezone() {
        return timezone;
    }

    public void setTimezone(float timezone) {
        this.timezone = timezone;
    }
}
