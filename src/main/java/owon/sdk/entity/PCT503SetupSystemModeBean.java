/*
 * Carries a system-mode setting for the device addressed by ieee and ep.
 */
package owon.sdk.entity;

public class PCT503SetupSystemModeBean extends BaseBean {
    /**
     * ieee 设备IEEE
     */
    private String ieee;
    /**
     * ep 终端编号
     */
    private int ep;
    /**
     * mode 0 Off 1 Auto 2 Heating 3 Cooling 4 Fan only
     */
    private int mode = 0xff;

    public int getEp() {
        return ep;
    }

    public String getIeee() {
        return ieee;
    }

    /**
     * Reads 0xff until setMode is called, outside the listed 0 to 4, so an unset bean differs from
     * 0, Off.
     */
    public int getMode() {
        return mode;
    }

    public void setEp(int ep) {
        this.ep = ep;
    }

    public void setIeee(String ieee) {
        this.ieee = ieee;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }
}
