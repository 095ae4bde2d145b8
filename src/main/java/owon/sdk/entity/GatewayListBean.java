/*
 * Holds one page of gateways, with each per-gateway field in its own array, plus the scalar paging
 * fields pageno, pagesize and total. The per-gateway arrays match the fields of GatewayInfoBean
 * one for one, so the gateway at position i is read by taking index i from each array. Nothing
 * checks that the arrays share a length. A reader should therefore bound i by the shortest array
 * it uses, and any array left unset stays null.
 */
package owon.sdk.entity;

/**
 * gatewayList info.<br>
 *
 */
public class GatewayListBean extends BaseHttpResponseBean {

    private String[] area;
    /**
     * Element i belongs to the gateway at position i of mac and the other per-gateway arrays.
     */
    private int[] backStatus;                               //backStatus: 备份状态

    private String[] chiptype;

    private int[] devicetype ;

    private String[] devmodel;

    private String[] gversion;

    private String[] mac;

    private String[] name;

    /**
     * An int array rather than booleans, so online state is compared by value for each gateway.
     */
    private int[] online;

    /**
     * A single value for the whole response, like pagesize and total, not one per gateway.
     */
    private int pageno;

    private int pagesize;

    private String[] replaceMac;

    private String[] subVersion;

    /**
     * A double per gateway, matching the double timezone field of GatewayInfoBean.
     */
    private double[] timezone;

    /**
     * Counts gateways across all pages, so it can exceed the length of any array in this page.
     */
    private int total;

    private int[] ustatus;

    private int[] versionnum;

    private int[] wifitype;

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
