/*
 * Carries cooling and heating setpoints, addressed by ieee and ep, stored as integer hundredths of
 * a degree Celsius.
 */
package owon.sdk.entity;

public class PCT501SetupTempBean extends BaseBean {
    /**
     * 设备IEEE
     */
    private String ieee;
    //终端服务编号
    private int ep;
    /**
     * cTemp 制冷温度(单位:0.01℃)
     */
    private int cTemp = -1;
    /**
     * hTemp 制热温度(单位:0.01℃)
     */
    private int hTemp = -1;

    public int getEp() {
        return ep;
    }

    public String getIeee() {
        return ieee;
    }

    /**
     * Scales by 100.0: a stored 2350 reads 23.5 and the -1 default reads -0.01; the setters take
     * hundredths, so multiply a value read here by 100 before writing it back.
     */
    public double getcTemp() {
        return cTemp / 100.0;
    }

    public double gethTemp() {
        return hTemp / 100.0;
    }

    public void setEp(int ep) {
        this.ep = ep;
    }

    public void setIeee(String ieee) {
        this.ieee = ieee;
    }

    public void setcTemp(int cTemp) {
        this.cTemp = cTemp;
    }

    public void sethTemp(int hTemp) {
        this.hTemp = hTemp;
    }
}
