/*
 * Holds one set of thermostat-style readings and settings for a device endpoint identified by an
 * ieee string and an ep number, as plain get/set pairs with no validation and no derived values.
 * It extends BaseBean and is Serializable, so the code that fills it and the code that reads it
 * share only these fields. Here fanMode, mode, system and working are Strings and the temperatures
 * are doubles, whereas the Pct502 and Pct503 beans hold all of these as ints.
 */
package owon.sdk.entity;

import java.io.Serializable;

public class Pct501ParameterBean extends BaseBean implements Serializable {


    /**
     * Pinning the id means Java serialization does not derive one from the class structure, so
     * streams written before a compatible field change still load; without it, any field change
     * would make older data unreadable.
     */
    private static final long serialVersionUID = 1L;
    private int displayMode;
    private String fanMode;
    private String mode;
    private String ieee;
    private int ep;
    private String system;
    private String working;
    private int isNew;
    private int humidity;
    private double heatTemper;
    private double coolTemper;
    private double currentTemper;
    private int holdDuration;
    /**
     * Starts at 0xFF (255) instead of 0, the default every other numeric field here gets, and
     * setCache overwrites it with no range check.
     */
    private int cache = 0xFF;

    public int getCache() {
        return cache;
    }

    public void setCache(int cache) {
        this.cache = cache;
    }

    public double getCoolTemper() {
        return coolTemper;
    }

    public void setCoolTemper(double coolTemper) {
        this.coolTemper = coolTemper;
    }

    public double getCurrentTemper() {
        return currentTemper;
    }

    public void setCurrentTemper(double currentTemper) {
        this.currentTemper = currentTemper;
    }

    public int getDisplayMode() {
        return displayMode;
    }

    public void setDisplayMode(int displayMode) {
        this.displayMode = displayMode;
    }

    public int getEp() {
        return ep;
    }

    public void setEp(int ep) {
        this.ep = ep;
    }

    public String getFanMode() {
        return fanMode;
    }

    public void setFanMode(String fanMode) {
        this.fanMode = fanMode;
    }

    public double getHeatTemper() {
        return heatTemper;
    }

    public void setHeatTemper(double heatTemper) {
        this.heatTemper = heatTemper;
    }

    public int getHoldDuration() {
        return holdDuration;
    }

    public void setHoldDuration(int holdDuration) {
        this.holdDuration = holdDuration;
    }

    public int getHumidity() {
        return humidity;
    }

    public void setHumidity(int humidity) {
        this.humidity = humidity;
    }

    public String getIeee() {
        return ieee;
    }

    public void setIeee(String ieee) {
        this.ieee = ieee;
    }

    public int getIsNew() {
        return isNew;
    }

    public void setIsNew(int isNew) {
        this.isNew = isNew;
    }

    public String getMode() {
        return mode;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public String getSystem() {
        return system;
    }

    public void setSystem(String system) {
        this.system = system;
    }

    public String getWorking() {
        return working;
    }

    public void setWorking(String working) {
        this.working = working;
    }

}
