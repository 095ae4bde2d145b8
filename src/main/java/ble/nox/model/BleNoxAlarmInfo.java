/*
 * Holder for one alarm's settings, filled through setters plus the public userFul field and read
 * back only through toString. It has no getters, equals or hashCode.
 */
package ble.nox.model;

import ble.nox.base.BaseBean;

public class BleNoxAlarmInfo extends BaseBean {

    private long alarmId;
    private boolean open;
    private byte hour;
    private byte minute;
    private byte repeat;
    /**
     * Java bytes are signed, so the byte settings span -128 to 127; a raw value of 200 is stored
     * and printed as -56.
     */
    private byte snoozeCount;
    private byte snoozeLength;
    private byte volume;
    private byte brightness;
    private int musicId;
    private int timestamp;
    private byte alarmMaxTime;
    private byte aromaRate;
    /**
     * This class has no setter for alarmDuration, so here it keeps its default of 0, and toString
     * still prints it.
     */
    private short alarmDuration;
    /**
     * Public and without a setter, so callers assign it directly; toString prints it last under
     * the same name.
     */
    public byte userFul;

    public void setAlarmId(long alarmId) {
        this.alarmId = alarmId;
    }

    public void setAlarmMaxTime(byte alarmMaxTime) {
        this.alarmMaxTime = alarmMaxTime;
    }

    public void setAromaRate(byte aromaRate) {
        this.aromaRate = aromaRate;
    }

    public void setBrightness(byte brightness) {
        this.brightness = brightness;
    }

    public void setHour(byte hour) {
        this.hour = hour;
    }

    public void setMinute(byte minute) {
        this.minute = minute;
    }

    public void setMusicId(int musicId) {
        this.musicId = musicId;
    }

    public void setOpen(boolean open) {
        this.open = open;
    }

    public void setRepeat(byte repeat) {
        this.repeat = repeat;
    }

    public void setSnoozeCount(byte snoozeCount) {
        this.snoozeCount = snoozeCount;
    }

    public void setSnoozeLength(byte snoozeLength) {
        this.snoozeLength = snoozeLength;
    }

    public void setTimestamp(int timestamp) {
        this.timestamp = timestamp;
    }

    public void setVolume(byte volume) {
        this.volume = volume;
    }

    /**
     * Prints every field, but the labels alarmID, isOpen and musicID differ from the field names,
     * which matters when searching logs.
     */
    @Override
    public String toString() {
        return "BleNoxAlarmInfo [alarmID="
                + alarmId
                + ", isOpen="
                + open
                + ", hour="
                + hour
                + ", minute="
                + minute
                + ", repeat="
                + repeat
                + ", snoozeCount="
                + snoozeCount
                + ", snoozeLength="
                + snoozeLength
                + ", volume="
                + volume
                + ", brightness="
                + brightness
                + ", musicID="
                + musicId
                + ", timestamp="
                + timestamp
                + ", alarmMaxTime="
                + alarmMaxTime
                + ", aromaRate="
                + aromaRate
                + ", alarmDuration="
                + alarmDuration
                + ", userFul="
                + userFul
                + "]";
    }
}
