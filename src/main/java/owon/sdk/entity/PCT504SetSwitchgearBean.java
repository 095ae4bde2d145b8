/*
 * Carries a power on or off request for the device addressed by ieee and ep.
 */
package owon.sdk.entity;

public class PCT504SetSwitchgearBean extends BaseBean {
    //设备IEEE地址
    private String ieee;
    //终端服务编号
    private int ep;
    //开关机：0:关机 1:开机
    private int status;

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
     * An unset bean reads 0, the off code per the field comment.
     */
    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
