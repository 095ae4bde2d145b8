/*
 * Holds the result of a schedule-clear request for the device addressed by ieee and ep.
 */
package owon.sdk.entity;

public class PCT504ClearScheduleBean extends BaseBean {
    //设备IEEE地址
    private String ieee;

    //终端服务编号
    private int ep;

    //返回码0:成功，1:失败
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
     * Defaults to 0, which the field comment lists as success, so an unset status reads as
     * success.
     */
    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
