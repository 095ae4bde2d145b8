/*
 * Holds the outcome of a schedule update for the device addressed by ieee and ep.
 */
package owon.sdk.entity;

public class PCT504SetupScheduleBean extends BaseBean{
    //设备IEEE地址
    private String ieee;
    //终端服务编号
    private int ep;
    //更新状态: 0:成功，1:失败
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
     * Defaults to 0, listed as success, so an unset status reads as success.
     */
    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
