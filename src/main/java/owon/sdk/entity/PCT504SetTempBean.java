/*
 * Carries cooling and heating setpoints for the device addressed by ieee and ep, as raw ints.
 */
package owon.sdk.entity;

public class PCT504SetTempBean extends BaseBean {
    //设备IEEE地址
    private String ieee;

    //终端服务编号
    private int ep;

    //制冷温度
    private int coolTemp;

    //制热温度
    private int heatTemp;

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
     * No scaling on either side, unlike PCT501SetupTempBean which stores hundredths of a degree
     * and divides by 100.0 when read; unset values read 0.
     */
    public int getCoolTemp() {
        return coolTemp;
    }

    public void setCoolTemp(int coolTemp) {
        this.coolTemp = coolTemp;
    }

    public int getHeatTemp() {
        return heatTemp;
    }

    public void setHeatTemp(int heatTemp) {
        this.heatTemp = heatTemp;
    }
}
