/*
 * Carries a fan-mode setting for the device addressed by ieee and ep.
 */
package owon.sdk.entity;

public class PCT503SetupFanModeBean extends BaseBean {
    /**
     * ieee 设备IEEE
     */
    private String ieee;
    /**
     * ep 终端编号
     */
    private int ep;
    /**
     * fanMode 风速设置: 0 Auto 1 Low 2 Medium 3 High
     */
    private int fanMode = 0xff;

    public int getEp() {
        return ep;
    }

    /**
     * Reads 0xff until setFanMode is called, a value outside the listed codes 0 to 3, so an unset
     * bean is distinct from Auto.
     */
    public int getFanMode() {
        return fanMode;
    }

    public String getIeee() {
        return ieee;
    }

    public void setEp(int ep) {
        this.ep = ep;
    }

    public void setFanMode(int fanMode) {
        this.fanMode = fanMode;
    }

    public void setIeee(String ieee) {
        this.ieee = ieee;
    }
}
