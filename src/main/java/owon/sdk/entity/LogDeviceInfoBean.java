/*
 * Holds ep, iasZone, ieee and name values through plain getters and setters, with no checks.
 */
package owon.sdk.entity;

public class LogDeviceInfoBean extends BaseBean {
    /**
     * The ints default to 0 and the strings to null until their setters run.
     */
    private int ep, iasZone;
    private String ieee, name;


    public int getEp() {
        return ep;
    }

    public int getIasZone() {
        return iasZone;
    }

    public String getIeee() {
        return ieee;
    }

    public String getName() {
        return name;
    }

    public void setEp(int ep) {
        this.ep = ep;
    }

    public void setIasZone(int iasZone) {
        this.iasZone = iasZone;
    }

    public void setIeee(String ieee) {
        this.ieee = ieee;
    }

    public void setName(String name) {
        this.name = name;
    }
}
