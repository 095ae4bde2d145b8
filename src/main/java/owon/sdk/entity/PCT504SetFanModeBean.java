/*
 * Carries a fan-mode setting for the device addressed by ieee and ep.
 */
package owon.sdk.entity;

public class PCT504SetFanModeBean extends BaseBean {
    //设备IEEE地址
    private String ieee;

    //终端服务编号
    private int ep;

    //风机模式：0:Auto 1:Low 2:Medium 3:High
    private int fanMode;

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
     * Defaults to 0, which the field comment lists as Auto, unlike PCT503SetupFanModeBean whose
     * default is 0xff.
     */
    public int getFanMode() {
        return fanMode;
    }

    public void setFanMode(int fanMode) {
        this.fanMode = fanMode;
    }
}
