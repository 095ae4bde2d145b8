/*
 * Holds queried heating and cooling limits and a dead-band temperature for the device addressed by
 * ieee and ep, the same five values PCT503QueryTempLimitBean carries without an address.
 */
package owon.sdk.entity;

public class PCT504QueryTempLimitBean extends BaseBean {
    //设备IEEE地址
    private String ieee;
    //终端服务编号
    private int ep;
    //最小制热值
    private int minHeat;
    //最大制热值
    private int maxHeat;
    //最小制冷值
    private int minCool;
    //最大制冷值
    private int maxCool;
    //死区温度
    private int deadBand;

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
     * Each limit is stored and returned on its own; nothing relates minHeat to maxHeat, so their
     * ordering holds only if the source supplied it.
     */
    public int getMinHeat() {
        return minHeat;
    }

    public void setMinHeat(int minHeat) {
        this.minHeat = minHeat;
    }

    public int getMaxHeat() {
        return maxHeat;
    }

    public void setMaxHeat(int maxHeat) {
        this.maxHeat = maxHeat;
    }

    public int getMinCool() {
        return minCool;
    }

    public void setMinCool(int minCool) {
        this.minCool = minCool;
    }

    public int getMaxCool() {
        return maxCool;
    }

    public void setMaxCool(int maxCool) {
        this.maxCool = maxCool;
    }

    /**
     * Returned as stored; an unset dead band reads 0.
     */
    public int getDeadBand() {
        return deadBand;
    }

    public void setDeadBand(int deadBand) {
        this.deadBand = deadBand;
    }
}
