/*
 * Carries a hold request for the device addressed by ieee and ep: occupancy, hold flag and hold
 * duration.
 */
package owon.sdk.entity;

public class PCT504SetHoldModeBean extends BaseBean {
    //设备IEEE地址
    private String ieee;
    //终端服务编号
    private int ep;
    //占用：0:UnOccupied 1:Occupied
    private int occupancy;
    //保留: 0:解除保留 1:设置保留
    private int hold;
    //保留期
    private int holdDuration;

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
     * Unset fields read 0, which the field comments list as UnOccupied and release hold;
     * PCT503SetupHoldModeBean defaults the same fields to 0xff instead.
     */
    public int getOccupancy() {
        return occupancy;
    }

    public void setOccupancy(int occupancy) {
        this.occupancy = occupancy;
    }

    public int getHold() {
        return hold;
    }

    public void setHold(int hold) {
        this.hold = hold;
    }

    public int getHoldDuration() {
        return holdDuration;
    }

    public void setHoldDuration(int holdDuration) {
        this.holdDuration = holdDuration;
    }
}
