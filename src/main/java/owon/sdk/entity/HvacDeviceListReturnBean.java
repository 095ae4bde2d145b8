/*
 * Holds one page of a device list as arrays of values such as ieee, ep, name and deviceType, plus
 * the ints start, count, length and total. Getters hand back the stored arrays and setters keep
 * the caller's arrays, with no copying either way.
 */
package owon.sdk.entity;

public class HvacDeviceListReturnBean extends BaseBean {

    /**
     * Array fields are null until set. Nothing here checks that their lengths match, so code that
     * indexes several arrays together must check each length itself.
     */
    private int[] clusterFlag;
    /**
     * count, length, start and total are plain ints with no checks between them or against the
     * arrays.
     */
    private int count;
    private String[] devModel;
    private int[] deviceType;
    private int[] ep;
    private int[] iasZone;
    private String[] ieee;
    private int length;
    /**
     * Changing an element of the array returned by getLinkStatus, or by any other getter, changes
     * this bean's data.
     */
    private boolean[] linkStatus;
    private String[] name;
    private int[] netDeviceType;
    private int[] profileid;
    private int start;
    private int total;

    public int[] getClusterFlag() {
        return clusterFlag;
    }

    public int getCount() {
        return count;
    }

    public String[] getDevModel() {
        return devModel;
    }

    public int[] getDeviceType() {
        return deviceType;
    }

    public int[] getEp() {
        return ep;
    }

    public int[] getIasZone() {
        return iasZone;
    }

    public String[] getIeee() {
        return ieee;
    }

    public int getLength() {
        return length;
    }

    public boolean[] getLinkStatus() {
        return linkStatus;
    }

    public String[] getName() {
        return name;
    }

    public int[] getNetDeviceType() {
        return netDeviceType;
    }

    public int[] getProfileid() {
        return profileid;
    }

    public int getStart() {
        return start;
    }

    public int getTotal() {
        return total;
    }

    public void setClusterFlag(int[] clusterFlag) {
        this.clusterFlag = clusterFlag;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setDevModel(String[] devModel) {
        this.devModel = devModel;
    }

    public void setDeviceType(int[] deviceType) {
        this.deviceType = deviceType;
    }

    public void setEp(int[] ep) {
        this.ep = ep;
    }

    public void setIasZone(int[] iasZone) {
        this.iasZone = iasZone;
    }

    public void setIeee(String[] ieee) {
        this.ieee = ieee;
    }

    public void setLength(int length) {
        this.length = length;
    }

    public void setLinkStatus(boolean[] linkStatus) {
        this.linkStatus = linkStatus;
    }

    public void setName(String[] name) {
        this.name = name;
    }

    public void setNetDeviceType(int[] netDeviceType) {
        this.netDeviceType = netDeviceType;
    }

    public void setProfileid(int[] profileid) {
        this.profileid = profileid;
    }

    public void setStart(int start) {
        this.start = start;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
