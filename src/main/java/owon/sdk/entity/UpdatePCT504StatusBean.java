/*
 * Holds one status update for a device endpoint: mode, coolTemper and heatTemper, local
 * temperature, running state, hold, fan mode, occupancy, hold duration, display mode and humidity.
 * Each is a private int with a getter and setter. Values pass through untouched, with no scaling,
 * range checks or rules between fields.
 */
package owon.sdk.entity;

public class UpdatePCT504StatusBean extends BaseBean {

    /**
     * ep : 10
     * mode : 0
     * coolTemper : 2400
     * heatTemper : 2000
     * localTemp : 0
     * running : 0
     * runningMode : 0
     * hold : 0
     * fanMode : 0
     * occupancy : 1
     * holdDuration : 0
     * displayMode : 0
     * humidity : 5000
     */

    private int ep;
    private String ieee;
    private int mode;
    /**
     * Stored unscaled, so the 2400 in the sample above reads back as 2400. Any conversion for
     * display must happen in the caller.
     */
    private int coolTemper;
    private int heatTemper;
    /**
     * localTemp and humidity are raw ints too. An instance whose setter was never called reads 0,
     * the same as a reported 0.
     */
    private int localTemp;
    private int running;
    /**
     * running and runningMode are separate fields, and setting one never changes the other.
     */
    private int runningMode;
    private int hold;
    private int fanMode;
    private int occupancy;
    private int holdDuration;
    private int displayMode;
    private int humidity;

    public int getEp() {
        return ep;
    }

    public void setEp(int ep) {
        this.ep = ep;
    }

    public String getIeee() {
        return ieee;
    }

    public void setIeee(String ieee) {
        this.ieee = ieee;
    }

    /**
     * Returns the int as set; mapping it to a named mode is left to callers.
     */
    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public int getCoolTemper() {
        return coolTemper;
    }

    public void setCoolTemper(int coolTemper) {
        this.coolTemper = coolTemper;
    }

    public int getHeatTemper() {
        return heatTemper;
    }

    public void setHeatTemper(int heatTemper) {
        this.heatTemper = heatTemper;
    }

    public int getLocalTemp() {
        return localTemp;
    }

    public void setLocalTemp(int localTemp) {
        this.localTemp = localTemp;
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

    public int getHold() {
        return hold;
    }

    public void setHold(int hold) {
        this.hold = hold;
    }

    public int getFanMode() {
        return fanMode;
    }

    public void setFanMode(int fanMode) {
        this.fanMode = fanMode;
    }

    public int getOccupancy() {
        return occupancy;
    }

    public void setOccupancy(int occupancy) {
        this.occupancy = occupancy;
    }

    public int getHoldDuration() {
        return holdDuration;
    }

    public void setHoldDuration(int holdDuration) {
        this.holdDuration = holdDuration;
    }

    public int getDisplayMode() {
        return displayMode;
    }

    public void setDisplayMode(int displayMode) {
        this.displayMode = displayMode;
    }

    public int getHumidity() {
        return humidity;
    }

    public void setHumidity(int humidity) {
        this.humidity = humidity;
    }
}
