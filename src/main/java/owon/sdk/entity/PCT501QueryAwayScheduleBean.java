/*
 * Holds a device ieee string, an endpoint number, and a cooling and a heating temperature as
 * doubles, all through plain accessors.
 */
package owon.sdk.entity;

/**
 * 功能描述：查询离家日程
 */
public class PCT501QueryAwayScheduleBean extends BaseBean {
    public double getCoolTemp() {
        return coolTemp;
    }

    public int getEp() {
        return ep;
    }

    public double getHeatTemp() {
        return heatTemp;
    }

    public String getIeee() {
        return ieee;
    }

    public void setCoolTemp(double coolTemp) {
        this.coolTemp = coolTemp;
    }

    public void setEp(int ep) {
        this.ep = ep;
    }

    public void setHeatTemp(double heatTemp) {
        this.heatTemp = heatTemp;
    }

    public void setIeee(String ieee) {
        this.ieee = ieee;
    }

    private String ieee;//设备ieee
    private int ep;//设备端点
    /**
     * Both temperatures default to 0.0, so an unset value looks like a real reading of zero
     * degrees.
     */
    private double coolTemp;//制冷时的特殊温度
    private double heatTemp;//制热时的特殊温度
}
