/*
 * Carries an operational mode for one device endpoint in private fields with plain accessors. The
 * mode is a bare int, so no value is rejected or mapped here, and unset fields read 0 or null.
 */
package owon.sdk.entity;

public class UpdatePCT504OperationalModeBean extends BaseBean {

    /**
     * ep : 10
     * operationalMode : 0
     */

    private int ep;
    private String ieee;
    private int operationalMode;

    public int getEp() {
        return ep;
    }

    public void setEp(int ep) {
        this.ep = ep;
    }

    public String getIeee() {
        return ieee;
    }

    public void setIeee(String ieee) {
        this.ieee = ieee;
    }

    public int getOperationalMode() {
        return operationalMode;
    }

    public void setOperationalMode(int operationalMode) {
        this.operationalMode = operationalMode;
    }
}
