/*
 * Holds one entry of a PCT512 hot water schedule, a startTime with an onoff value. Lists of these
 * fill PCT512GetHotWaterScheduleBean.mode.
 */
package owon.sdk.entity.pct512;

import java.io.Serializable;

public class PCT512SetHotWaterScheduleBean implements Serializable, Cloneable {

    private static final long serialVersionUID = 1L;

    private int startTime;

    /**
     * onoff is an int rather than a boolean, so any value the setter receives is kept as is.
     */
    private int onoff;

    public int getOnoff() {
        return onoff;
    }

    public int getStartTime() {
        return startTime;
    }

    public void setOnoff(int onoff) {
        this.onoff = onoff;
    }

    public void setStartTime(int startTime) {
        this.startTime = startTime;
    }

}
