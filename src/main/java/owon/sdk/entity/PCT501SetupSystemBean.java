/*
 * Stores a system code as an int and returns it as a text name, together with the device ieee and
 * endpoint.
 */
package owon.sdk.entity;

/**
 * 功能描述：设置恒温器的系统模式
 */
public class PCT501SetupSystemBean extends BaseBean {
    public int getEp() {
        return ep;
    }

    public String getIeee() {
        return ieee;
    }

    /**
     * Codes 4, 3, 1 and 0 give heat, cool, auto and off. Code 2 and any other value give null.
     */
    public String getSystem() {
        if (system == 4) return "heat";
        else if (system == 3) return "cool";
        else if (system == 1) return "auto";
        else if (system == 0) return "off";
        return null;
    }

    public void setEp(int ep) {
        this.ep = ep;
    }

    public void setIeee(String ieee) {
        this.ieee = ieee;
    }

    public void setSystem(int system) {
        this.system = system;
    }

    private String ieee;//设备ieee
    private int ep;//设备端点
    /**
     * The 0xFF default keeps an unset system reading as null, whereas an int left at 0 would read
     * back as off.
     */
    private int system = 0xFF;//系统运行状态
}
