/*
 * Serializable value for one schedule period: an int startTime and double heat and cool values.
 * The accessors store and return fields unchanged and enforce no unit or range, so callers must
 * agree on what startTime counts.
 */
package owon.sdk.entity;

import java.io.Serializable;

public class ScheduleBean implements Serializable{
    private static final long serialVersionUID = 1L;
    private int startTime;// start time
    private double heatValue;// heat value
    private double coolValue;// cool value

    public double getCoolValue() {
        return coolValue;
    }

    public double getHeatValue() {
        return heatValue;
    }

    public int getStartTime() {
        return startTime;
    }

    public void setCoolValue(double coolValue) {
        this.coolValue = coolValue;
    }

    public void setHeatValue(double heatValue) {
        this.heatValue = heatValue;
    }

    public void setStartTime(int startTime) {
        this.startTime = startTime;
    }

}
