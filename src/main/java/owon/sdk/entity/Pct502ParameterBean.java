/*
 * Carries one snapshot of a device endpoint's settings and readings, keyed by the ieee string and
 * the ep number, as independent get/set pairs with no checks between them. Every field except ieee
 * is an int, so temperatures and modes must already be encoded as whole numbers by whatever fills
 * the bean. Unlike the Pct501 and Pct503 beans, it has no cache field.
 */
package owon.sdk.entity;

import java.io.Serializable;

/**
 * Declares Serializable without a serialVersionUID, so the JVM computes the id from the class
 * structure; adding, removing or retyping a field makes previously serialized instances fail to
 * load.
 */
public class Pct502ParameterBean extends BaseBean implements Serializable {

    /**
     * Every int field starts at 0 until its setter runs, so an unset reading cannot be told apart
     * from a real value of 0.
     */
    private int displayMode;
    private int fanMode;
    private int mode;
    /**
     * The only reference-typed field; it stays null until setIeee is called.
     */
    private String ieee;
    private int ep;
    private int runningMode;
    private int isNew;
    private int humidity;
    private int coolTemper;
    private int heatTemper;
    private int hold;
    private int holdDuration;
    private int localTemp;
    private int occupancy;
    private int running;

    public int getLocalTemp() {
        return localTemp;
    }

    public void setLocalTemp(int localTemp) {
        this.localTemp = localTemp;
    }

    public int getCoolTemper() {
        return coolTemper;
    }

    public void setCoolTemper(int coolTemper) {
        this.coolTemper = coolTemper;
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

    public int getFanMode() {
        return fanMode;
    }

    public void setFanMode(int fanMode) {
        this.fanMode = fanMode;
    }

    public int getHeatTemper() {
        return heatTemper;
    }

    public void setHeatTemper(int heatTemper) {
        this.heatTemper = heatTemper;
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

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public int getOccupancy() {
        return occupancy;
    }

    public void setOccupancy(int occupancy) {
        this.occupancy = occupancy;
    }

    public int getRunning() {
        return running;
    }

    public void setRunning(int running) {
        this.running = running;
    }

    public int getRunningMode() {
        return runningMode;
    }

    public void setRunningMode(int runningMode) {
        this.runningMode = runningMode;
    }

}
