/*
 * Holds the occupancy state reported for the device addressed by ieee and ep.
 */
package owon.sdk.entity;

public class PCT504GetOccupancyBean extends BaseBean {
    //设备IEEE地址
    private String ieee;
    //服务终端编号
    private int ep;
    //0x02：占用，0x03：占用预热，0x04：未占用
    private int occupancy;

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
     * Unset, this reads 0, which is none of the listed codes 0x02, 0x03 or 0x04.
     */
    public int getOccupancy() {
        return occupancy;
    }

    public void setOccupancy(int occupancy) {
        this.occupancy = occupancy;
    }
}
