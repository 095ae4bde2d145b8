/*
 * Stores a mode code as an int and returns it as a text name, together with the device ieee and
 * endpoint.
 */
package owon.sdk.entity;

/**
 * 功能描述：设置恒温器的运行模式
 */
public class PCT501SetupModeBean extends BaseBean {
    public int getEp() {
        return ep;
    }

    public String getIeee() {
        return ieee;
    }

    /**
     * Codes 0, 2 and 3 map to followSchedule, holdForever and away. Code 1 and every other value,
     * including the 0xFFFF default, return null.
     */
    public String getMode() {
        if (mode == 0) {
            return "followSchedule";
        } else if (mode == 2) {
            return "holdForever";
        } else if (mode == 3) {
            return "away";
        }
        return null;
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

    private String ieee;//设备ieee
    private int ep;//设备端点
    private int mode = 0xFFFF;//模式
}
