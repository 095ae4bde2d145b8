/*
 * Holds one paged list response: arrays of entry values such as mac, name, online and versions,
 * plus the paging ints pageno, pagesize and total. Each getter returns the stored array itself,
 * not a copy, so a caller that edits an element changes this bean. Each setter likewise keeps the
 * caller's array.
 */
package owon.sdk.entity;

public class HealthListBean extends BaseHttpResponseBean {
    /**
     * Every array field stays null until its setter runs, so callers must null-check before
     * reading a length or an element.
     */
    private String area[];
    private int backStatus[];
    private String chiptype[];
    private int devicetype[];//设备类型编号
    private String devmodel[];
    private String[] gversion;

    private int[] online;
    /**
     * pageno, pagesize and total are independent ints. Nothing here checks them against the array
     * lengths or against each other.
     */
    private int pageno;
    private int pagesize;
    private String[] replaceMac;
    private String[] subVersion;
    /**
     * timezone is the only double array, so its entries can hold fractional values that the int
     * arrays cannot.
     */
    private double timezone[];
    private int total;
    private int[] ustatus;
    private int[] versionnum;
    private int[] wifitype;

    private String mac[];
    private String name[];//自定义编号



    public String[] getArea() {
        return area;
    }

    public int[] getBackStatus() {
        return backStatus;
    }

    public String[] getChiptype() {
        return chiptype;
    }

    public int[] getDevicetype() {
        return devicetype;
    }

    public String[] getDevmodel() {
        return devmodel;
    }

    public String[] getGversion() {
        return gversion;
    }

    public String[] getMac() {
        return mac;
    }

    public String[] getName() {
        return name;
    }

    public int[] getOnline() {
        return online;
    }

    public int getPageno() {
        return pageno;
    }

    public int getPagesize() {
        return pagesize;
    }

    public String[] getReplaceMac() {
        return replaceMac;
    }

    public String[] getSubVersion() {
        return subVersion;
    }

    public double[] getTimezone() {
        return timezone;
    }

    public int getTotal() {
        return total;
    }

    public int[] getUstatus() {
        return ustatus;
    }

    public int[] getVersionnum() {
        return versionnum;
    }

    public int[] getWifitype() {
        return wifitype;
    }

    public void setArea(String[] area) {
        this.area = area;
    }

    public void setBackStatus(int[] backStatus) {
        this.backStatus = backStatus;
    }

    public void setChiptype(String[] chiptype) {
        this.chiptype = chiptype;
    }

    public void setDevicetype(int[] devicetype) {
        this.devicetype = devicetype;
    }

    public void setDevmodel(String[] devmodel) {
        this.devmodel = devmodel;
    }

    public void setGversion(String[] gversion) {
        this.gversion = gversion;
    }

    public void setMac(String[] mac) {
        this.mac = mac;
    }

    public void setName(String[] name) {
        this.name = name;
    }

    public void setOnline(int[] online) {
        this.online = online;
    }

    public void setPageno(int pageno) {
        this.pageno = pageno;
    }

    public void setPagesize(int pagesize) {
        this.pagesize = pagesize;
    }

    public void setReplaceMac(String[] replaceMac) {
        this.replaceMac = replaceMac;
    }

    public void setSubVersion(String[] subVersion) {
        this.subVersion = subVersion;
    }

    public void setTimezone(double[] timezone) {
        this.timezone = timezone;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public void setUstatus(int[] ustatus) {
        this.ustatus = ustatus;
    }

    public void setVersionnum(int[] versionnum) {
        this.versionnum = versionnum;
    }

    public void setWifitype(int[] wifitype) {
        this.wifitype = wifitype;
    }
}
