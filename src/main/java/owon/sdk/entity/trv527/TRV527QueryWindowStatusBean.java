/*
 * Holds TRV527 window settings: ieee and ep, with windowSwitch, windowMinute and windowTemp, each
 * a plain int with its own getter and setter.
 */
package owon.sdk.entity.trv527;

import java.io.Serializable;

import owon.sdk.entity.BaseBean;

public class TRV527QueryWindowStatusBean extends BaseBean implements Serializable{


    private static final long serialVersionUID = 1L;

    /**
     * The fields are package-private, so classes in the same package can assign them directly.
     */
    String ieee;

    int    ep;

    /**
     * windowSwitch, windowMinute and windowTemp are stored independently. No method relates the
     * minute or temperature value to the switch.
     */
    int    windowSwitch;

    int    windowMinute;

    int    windowTemp;

    public int getEp() {
        return ep;
    }

    public String getIeee() {
        return ieee;
    }

    public int getWindowMinute() {
        return windowMinute;
    }

    public int getWindowSwitch() {
        return windowSwitch;
    }

    public int getWindowTemp() {
        return windowTemp;
    }

    public void setEp(int ep) {
        this.ep = ep;
    }

    public void setIeee(String ieee) {
        this.ieee = ieee;
    }

    public void setWindowMinute(int windowMinute) {
        this.windowMinute = windowMinute;
    }

    public void setWindowSwitch(int windowSwitch) {
        this.windowSwitch = windowSwitch;
    }

    public void setWindowTemp(int windowTemp) {
        this.windowTemp = windowTemp;
    }



}
