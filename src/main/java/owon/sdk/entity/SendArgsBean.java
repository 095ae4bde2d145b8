/*
 * Plain holder for one device's send arguments: ieees, eps, deviceTypes, zoneTypes and deviceName.
 * Each setter assigns directly with no checks, so the ints read 0 and the strings null until set.
 */
package owon.sdk.entity;

public class SendArgsBean {

    private String ieees;
    private int eps;
    private int deviceTypes;
    private int zoneTypes;
    private String deviceName;

    public String getDeviceName() {
        return deviceName;
    }

    public int getDeviceTypes() {
        return deviceTypes;
    }

    public int getEps() {
        return eps;
    }

    public String getIeees() {
        return ieees;
    }

    public int getZoneTypes() {
        return zoneTypes;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public void setDeviceTypes(int deviceTypes) {
        this.deviceTypes = deviceTypes;
    }

    public void setEps(int eps) {
        this.eps = eps;
    }

    public void setIeees(String ieees) {
        this.ieees = ieees;
    }

    public void setZoneTypes(int zoneTypes) {
        this.zoneTypes = zoneTypes;
    }
}
