package owon.sdk.entity;

/**
 * Same shape as z_UpdateWa201LearnBean without group. Fields are public, values are stored
 * unchecked and ieee is null until set.
 */
public class z_UpdateWa201ScanBean extends BaseBean {
    public int ep;
    public String ieee;
    public int status;

    /**
     * @return ep
     */
    public int getEp() {
        return ep;
    }

    /**
     * @return the ieee
     */
    public String getIeee() {
        return ieee;
    }

    /**
     * @return the status
     */
    public int getStatus() {
        return status;
    }

    /**
     * @param ep
     *            要设置的 ep
     */
    public void setEp(int ep) {
        this.ep = ep;
    }

    /**
     * @param ieee
     *            the ieee to set
     */
    public void setIeee(String ieee) {
        this.ieee = ieee;
    }

    /**
     * @param status
     *            the status to set
     */
    public void setStatus(int status) {
        this.status = status;
    }
}
