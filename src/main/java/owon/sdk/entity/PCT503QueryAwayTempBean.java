/*
 * Holds the away cooling and heating setpoints reported for the device addressed by ieee and ep,
 * as raw integers with no unit scaling applied.
 */
package owon.sdk.entity;

public class PCT503QueryAwayTempBean extends BaseBean {
    /**
     * ieee 设备IEEE
     */
    private String ieee;
    /**
     * ep 终端编号
     */
    private int ep;
    /**
     * awayCool 外出制冷设定值
     */
    private int awayCool;
    /**
     * awayHeat 外出制热设定值
     */
    private int awayHeat;

    /**
     * Returned exactly as set; unlike the 0.01-degree getters in PCT501SetupTempBean, no division
     * is applied here, and an unset value reads 0.
     */
    public int getAwayCool() {
        return awayCool;
    }

    public int getAwayHeat() {
        return awayHeat;
    }

    public int getEp() {
        return ep;
    }

    public String getIeee() {
        return ieee;
    }

    public void setAwayCool(int awayCool) {
        this.awayCool = awayCool;
    }

    public void setAwayHeat(int awayHeat) {
        this.awayHeat = awayHeat;
    }

    public void setEp(int ep) {
        this.ep = ep;
    }

    public void setIeee(String ieee) {
        this.ieee = ieee;
    }
}
