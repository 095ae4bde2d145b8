/*
 * One schedule entry made of five int settings. AC211QueryScheduleBean holds a list of these
 * entries. Values are stored exactly as given, with no range check on setpoint or startTime, and
 * no check that the mode codes are known.
 */
package owon.sdk.entity;

import java.io.Serializable;

public class AC211SetupScheduleBean extends BaseBean implements Serializable,
        Cloneable {
    /**
     * Fixed at 1 so that instances serialized earlier still match this class on reading.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Public fields let callers bypass the setters. Every field starts at 0 until it is assigned.
     */
    public int enable;
    public int fanMode;
    public int setpoint;
    public int startTime;
    public int sysMode;

    public int getEnable() {
        return enable;
    }

    public int getFanMode() {
        return fanMode;
    }

    public int getSetpoint() {
        return setpoint;
    }

    public int getStartTime() {
        return startTime;
    }

    public int getSysMode() {
        return sysMode;
    }

    public void setEnable(int enable) {
        this.enable = enable;
    }

    public void setFanMode(int fanMode) {
        this.fanMode = fanMode;
    }

    public void setSetpoint(int setpoint) {
        this.setpoint = setpoint;
    }

    public void setStartTime(int startTime) {
        this.startTime = startTime;
    }

    public void setSysMode(int sysMode) {
        this.sysMode = sysMode;
    }
}
