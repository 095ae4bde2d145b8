/*
 * Carries a hold request for the device addressed by ieee and ep: occupancy, hold flag and hold
 * duration, each defaulting to 0xff.
 */
package owon.sdk.entity;

public class PCT503SetupHoldModeBean extends BaseBean {
    /**
     * ieee 设备IEEE
     */
    private String ieee;
    /**
     * ep 终端编号
     */
    private int ep;
    /**
     * occupancy 占用: 0:UnOccupied 1:Occupied
     */
    private int occupancy = 0xff;
    /**
     * holdDuration 保持持续时间
     */
    private int holdDuration = 0xff;
    /**
     * hold 保留 0: 取消保留 1: 设置保留
     */
    private int hold = 0xff;

    public int getEp() {
        return ep;
    }

    /**
     * The 0xff default lies outside both listed codes, 0 cancel and 1 set, so a bean whose hold
     * was never set cannot be mistaken for either.
     */
    public int getHold() {
        return hold;
    }

    public int getHoldDuration() {
        return holdDuration;
    }

    public String getIeee() {
        return ieee;
    }

    public int getOccupancy() {
        return occupancy;
    }

    public void setEp(int ep) {
        this.ep = ep;
    }

    public void setHold(int hold) {
        this.hold = hold;
    }

    public void setHoldDuration(int holdDuration) {
        this.holdDuration = holdDuration;
    }

    public void setIeee(String ieee) {
        this.ieee = ieee;
    }

    public void setOccupancy(int occupancy) {
        this.occupancy = occupancy;
    }
}
