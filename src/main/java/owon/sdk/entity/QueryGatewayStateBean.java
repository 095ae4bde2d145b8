/*
 * Holds two int status codes from an HTTP response, bindstatus and gstatus, on top of whatever
 * BaseHttpResponseBean carries; both stay 0 until set.
 */
package owon.sdk.entity;

public class QueryGatewayStateBean extends BaseHttpResponseBean {

    private int bindstatus;
    private int gstatus;

    public int getBindstatus() {
        return bindstatus;
    }

    public int getGstatus() {
        return gstatus;
    }

    public void setBindstatus(int bindstatus) {
        this.bindstatus = bindstatus;
    }

    public void setGstatus(int gstatus) {
        this.gstatus = gstatus;
    }

}
