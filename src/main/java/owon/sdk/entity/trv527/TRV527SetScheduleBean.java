/*
 * Holds one TRV527 schedule entry, a startTime with a setPoint. Lists of these fill
 * TRV527QueryScheduleBean.schedules.
 */
package owon.sdk.entity.trv527;

import java.io.Serializable;

public class TRV527SetScheduleBean implements Serializable, Cloneable {

    private static final long serialVersionUID = 1L;

    /**
     * Both fields are ints with no range checks. A start time and set point are stored exactly as
     * given.
     */
    private int               startTime;

    private int               setPoint;

    public int getSetPoint() {
        return setPoint;
    }

    public int getStartTime() {
        return startTime;
    }

    public void setSetPoint(int setPoint) {
        this.setPoint = setPoint;
    }

    public void setStartTime(int startTime) {
        this.startTime = startTime;
    }

}
