/*
 * Holds one entry of a PCT512 heating schedule, a startTime with a heatTemp. Lists of these fill
 * PCT512GetScheduleBean.mode.
 */
package owon.sdk.entity.pct512;

import java.io.Serializable;

public class PCT512SetHeatScheduleBean implements Serializable, Cloneable {

    private static final long serialVersionUID = 1L;

    /**
     * Both fields are plain ints. The setters accept any value with no range check.
     */
    private int startTime;

    private int heatTemp;

    public int getHeatTemp() {
        return heatTemp;
    }

    public int getStartTime() {
        return startTime;
    }

    public void setHeatTemp(int heatTemp) {
        this.heatTemp = heatTemp;
    }

    public void setStartTime(int startTime) {
        this.startTime = startTime;
    }

}
