/*
 * Stores one status snapshot as raw ints plus an ieee string. Most getters return the stored value
 * unchanged, but getPower and getSystem turn their stored int codes into text labels, so for those
 * two the setter takes an int and the getter gives back a String.
 */
package owon.sdk.entity;

import java.io.Serializable;

public class Wa211UpdateStatusBean extends BaseBean implements Serializable {
    private static final long serialVersionUID = 1;
    private int coolTemper;
    private int currentTemper;
    private int ep;
    private int heatTemper;
    private int humidity;
    private String ieee;
    private int power;
    private int system;

    public int getCoolTemper() {
        return this.coolTemper;
    }

    public int getCurrentTemper() {
        return this.currentTemper;
    }

    public int getEp() {
        return this.ep;
    }

    public int getHeatTemper() {
        return this.heatTemper;
    }

    public int getHumidity() {
        return this.humidity;
    }

    public String getIeee() {
        return this.ieee;
    }

    /**
     * Maps 3 to strong, 2 to medium and 1 to weak; any other value, including the unset default 0,
     * falls through to auto.
     */
    public String getPower() {
        if (this.power == 3) {
            return "strong";
        }
        if (this.power == 2) {
            return "medium";
        }
        return this.power == 1 ? "weak" : "auto";
    }

    /**
     * Checks 3, 4, 1, 7 and 8 in turn; anything else, such as 0, 2, 5 or 6, yields off, so the raw
     * int cannot be read back from this bean.
     */
    public String getSystem() {
        if (this.system == 3) {
            return "cool";
        }
        if (this.system == 4) {
            return "heat";
        }
        if (this.system == 1) {
            return "auto";
        }
        if (this.system == 7) {
            return "fanOnly";
        }
        return this.system == 8 ? "dry" : "off";
    }

    public void setCoolTemper(int coolTemper) {
        this.coolTemper = coolTemper;
    }

    public void setCurrentTemper(int currentTemper) {
        this.currentTemper = currentTemper;
    }

    public void setEp(int ep) {
        this.ep = ep;
    }

    public void setHeatTemper(int heatTemper) {
        this.heatTemper = heatTemper;
    }

    public void setHumidity(int humidity) {
        this.humidity = humidity;
    }

    public void setIeee(String ieee) {
        this.ieee = ieee;
    }

    public void setPower(int power) {
        this.power = power;
    }

    public void setSystem(int system) {
        this.system = system;
    }
}
