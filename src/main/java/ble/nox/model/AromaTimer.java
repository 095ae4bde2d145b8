/*
 * Mutable settings bean for a timed aroma run: start hour and minute, repeat bits, duration, speed
 * and an on/off flag. Defaults are applied on construction and can be restored with resetDefaults.
 * equals compares the settings but not seqId, so two timers with different sequence IDs but the
 * same settings are equal.
 */
package ble.nox.model;

import ble.nox.base.BaseBean;
import ble.nox.enums.AromaSpeed;

public class AromaTimer extends BaseBean {

    /**
     * Left out of both equals and resetDefaults, so it keeps its value across a reset and never
     * affects equality.
     */
    private long seqId;
    private boolean open;
    private byte startHour;
    private byte startMinute;
    private byte repeat;
    private short continueTime;
    private AromaSpeed aromaSpeed;

    public AromaTimer() {
        resetDefaults();
    }

    public void resetDefaults() {
        open = true;
        startHour = 21;
        startMinute = 0;
        // 0x7F is 127, which sets the low seven bits and leaves the top bit clear.
        repeat = 0x7F;
        continueTime = 90;
        aromaSpeed = AromaSpeed.COMMON;
    }

    public void setAromaSpeed(AromaSpeed aromaSpeed) {
        this.aromaSpeed = aromaSpeed;
    }

    public void setContinueTime(short continueTime) {
        this.continueTime = continueTime;
    }

    public void setOpen(boolean open) {
        this.open = open;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // Compares getClass rather than using instanceof, so a subclass instance never equals a
        // plain AromaTimer.
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        AromaTimer other = (AromaTimer) obj;
        // aromaSpeed is compared by reference with ==.
        return open == other.open
                && startHour == other.startHour
                && startMinute == other.startMinute
                && repeat == other.repeat
                && continueTime == other.continueTime
                && aromaSpeed == other.aromaSpeed;
    }

    public void setRepeat(byte repeat) {
        this.repeat = repeat;
    }

    public void setSeqId(long seqID) {
        this.seqId = seqID;
    }

    public void setStartHour(byte startHour) {
        this.startHour = startHour;
    }

    public void setStartMinute(byte startMinute) {
        this.startMinute = startMinute;
    }

    @Override
    public String toString() {
        return "AromaTimer [seqId="
                + seqId
                + ", isOpen="
                + open
                + ", startHour="
                + startHour
                + ", startMin="
                + startMinute
                + ", repeat="
                + repeat
                + ", continueTime="
                + continueTime
                + ", aromaSpeed="
                + aromaSpeed
                + "]";
    }
}
