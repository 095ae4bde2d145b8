/*
 * Holds the operational mode reported for the device addressed by ieee and ep, as an int with no
 * codes defined here.
 */
package owon.sdk.entity;

public class PCT504GetOperationalModeBean extends BaseBean {
    //设备IEEE地址
    private String ieee;
    //终端服务编号
    private int ep;
    //操作模式
    private int operationalMode;

    public String getIeee() {
        return ieee;
    }

    public void setIeee(String ieee) {
        this.ieee = ieee;
    }

    public int getEp() {
        return ep;
    }

    public void setEp(int ep) {
        this.ep = ep;
    }

    /**
     * Returns the stored int unchanged; an unset bean reads 0.
     */
    public int getOperationalMode() {
        return operationalMode;
    }

    public void setOperationalMode(int operationalMode) {
        this.operationalMode = operationalMode;
    }
}
