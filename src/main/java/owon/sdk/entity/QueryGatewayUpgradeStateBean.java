/*
 * Holds a mac string and an int ustatus from an HTTP response, beside the fields inherited from
 * BaseHttpResponseBean; unset values stay null and 0.
 */
package owon.sdk.entity;

public class QueryGatewayUpgradeStateBean extends BaseHttpResponseBean {

    private String mac;
    private int ustatus;

    public String getMac() {
        return mac;
    }

    public int getUstatus() {
        return ustatus;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public void setUstatus(int ustatus) {
        this.ustatus = ustatus;
    }


}
