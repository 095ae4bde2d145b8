/*
 * Holds one macs string, null until setMacs is called and stored exactly as given.
 */
package owon.sdk.entity;

public class STAFindGatewayBean extends BaseBean {

    private String macs;

    public String getMacs() {
        return macs;
    }

    public void setMacs(String macs) {
        this.macs = macs;
    }


}
