/*
 * Pairs a schedule start time with an action, the element type of the list in
 * PCT504QueryScheduleBean.
 */
package owon.sdk.entity;

import java.io.Serializable;

/**
 * Object.clone, enabled by Cloneable, gives a fully independent copy because both fields are ints.
 */
public class PCT504ScheduleStartActionBean implements Serializable, Cloneable {
    private static final long serialVersionUID = 1L;
    /** startTime 开始时间 */
    private int startTime;
    /** action 动作 */
    private int action;

    public int getAction() {
        return action;
    }

    public int getStartTime() {
        return startTime;
    }

    public void setAction(int action) {
        this.action = action;
    }

    public void setStartTime(int startTime) {
        this.startTime = startTime;
    }
}
