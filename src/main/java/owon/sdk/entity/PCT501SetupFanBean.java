/*
 * Stores a fan code as an int and turns it into a text name when read, alongside the device ieee
 * and endpoint.
 */
package owon.sdk.entity;

/**
 * 功能描述：设置风机
 */
public class PCT501SetupFanBean extends BaseBean {
    public int getEp() {
        return ep;
    }

    public String getFan() {
        // Codes 4, 5 and 6 map to on, circle and auto. Any other code returns null.
        if (fan == 4) {
            return "on";
        } else if (fan == 5) {
            return "circle";
        } else if (fan == 6) {
            return "auto";
        }
        return null;
    }

    public String getIeee() {
        return ieee;
    }

    public void setEp(int ep) {
        this.ep = ep;
    }

    public void setFan(int fan) {
        this.fan = fan;
    }

    public void setIeee(String ieee) {
        this.ieee = ieee;
    }

    private String ieee;//设备ieee
    private int ep;//设备端点
    /**
     * The 0xFF default is outside the mapped codes, so a fan that was never set reads back as null
     * rather than as a real setting.
     */
    private int fan = 0xFF;//风机类型
}
