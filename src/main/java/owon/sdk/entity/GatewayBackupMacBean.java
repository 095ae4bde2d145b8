/*
 * Carries one page of gateway backup records, with each per-record field in its own array (model,
 * mac, utc0, version) plus the scalar paging fields pageno, pagesize and total. A reader takes
 * record i by indexing each array with i. Nothing keeps the arrays the same length, so i must be
 * bounded by each array's own length, and any array never set stays null.
 */
package owon.sdk.entity;

public class GatewayBackupMacBean extends BaseHttpResponseBean {
    private String[] gwModel;// -- String[N] -- model
    private String[] mac;// -- String[N] -- mac 地址
    private int pageno;// -- int -- 页编号；如：0
    private int pagesize;// -- int -- 页大小；如：10
    /**
     * A single count across all pages, unlike the arrays, which hold only the current page.
     */
    private int total;// -- int -- 记录总数；如：20
    /**
     * Noted as UINT32 but held as a double, which represents every 32-bit unsigned value exactly.
     */
    private double[] utc0;// -- UINT32[N] -- 上次上报数据时gateway的UTC
    private String[] version;// -- String[N] -- version

    public String[] getGwModel() {
        return gwModel;
    }

    public String[] getMac() {
        return mac;
    }

    public int getPageno() {
        return pageno;
    }

    public int getPagesize() {
        return pagesize;
    }

    public int getTotal() {
        return total;
    }

    public double[] getUtc0() {
        return utc0;
    }

    public String[] getVersion() {
        return version;
    }

    public void setGwModel(String[] gwModel) {
        this.gwModel = gwModel;
    }

    public void setMac(String[] mac) {
        this.mac = mac;
    }

    public void setPageno(int pageno) {
        this.pageno = pageno;
    }

    public void setPagesize(int pagesize) {
        this.pagesize = pagesize;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public void setUtc0(double[] utc0) {
        this.utc0 = utc0;
    }

    public void setVersion(String[] version) {
        this.version = version;
    }

}
