/*
 * Carries a system-mode setting for the device addressed by ieee and ep.
 */
package owon.sdk.entity;

public class PCT504SetSystemModeBean extends BaseBean{
    //设备IEEE地址
    private String ieee;
    //终端服务编号
    private int ep;
    //系统模式：0:Off 1:Auto 2:Heating 3:Cooling 4:Fan,7:Emergency
    private int sysMode;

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
     * An unset bean reads 0, listed as Off; the listed codes skip 5 and 6, going from 4, Fan, to
     * 7, Emergency.
     */
    public int getSysMode() {
        return sysMode;
    }

    public void setSysMode(int sysMode) {
        this.sysMode = sysMode;
    }
}
