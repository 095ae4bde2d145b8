/*
 * Holds a week value and three arrays of start times, heat temperatures and cool temperatures, on
 * top of BaseBean and Serializable. The arrays are stored and returned by reference, with no
 * copying and no check that their lengths match.
 */
package owon.sdk.entity;

import java.io.Serializable;

public class ScheduleReturnBean extends BaseBean implements Serializable{

    private static final long serialVersionUID = 1L;
    private int week;
    private int startTime[];// start times
    private double heatTemp[];// heat values
    private double coolTemp[];// cool values

    public double[] getCoolTemp() {
        return coolTemp;
    }

    public double[] getHeatTemp() {
        return heatTemp;
    }

    public int[] getStartTime() {
        return startTime;
    }

    public int getWeek() {
        return week;
    }

    public void setCoolTemp(double[] coolTemp) {
        this.coolTemp = coolTemp;
    }

    public void setHeatTemp(double[] heatTemp) {
        this.heatTemp = heatTemp;
    }

    public void setStartTime(int[] startTime) {
        this.startTime = startTime;
    }

    public void setWeek(int week) {
        this.week = week;
    }
}
