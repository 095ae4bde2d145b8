/*
 * Holder for one timed task, filled through setters and read back only through toString. It keeps
 * an ID, an on/off flag, start and end times, repeat and mode bytes, light colour and brightness,
 * a music ID, volume, play mode, a validity byte and a timestamp.
 */
package ble.nox.model;

import ble.nox.base.BaseBean;

public class BleNoxTimeMission extends BaseBean {
    private byte timeId;
    private boolean open;
    private byte startHour;
    private byte startMinute;
    /**
     * The setters store any byte as given, so a value such as an hour of 25 passes through
     * unchanged.
     */
    private byte endHour;
    private byte endMinute;
    private byte repeat;
    private byte mode;
    private SlpLight light;
    private byte brightness;
    /**
     * A short here, while BleNoxAlarmInfo and BleNoxWorkStatus keep musicId as an int, so values
     * above 32767 cannot be held in this class.
     */
    private short musicId;
    private byte volume;
    private byte playMode;
    /**
     * A byte rather than a boolean; toString prints its numeric value.
     */
    private byte valid;
    private int timeStamp;

    public void setBrightness(byte brightness) {
        this.brightness = brightness;
    }

    public void setEndHour(byte endHour) {
        this.endHour = endHour;
    }

    public void setEndMinute(byte endMinute) {
        this.endMinute = endMinute;
    }

    public void setLight(SlpLight light) {
        this.light = light;
    }

    public void setMode(byte mode) {
        this.mode = mode;
    }

    public void setMusicId(short musicId) {
        this.musicId = musicId;
    }

    public void setOpen(boolean open) {
        this.open = open;
    }

    public void setPlayMode(byte playMode) {
        this.playMode = playMode;
    }

    public void setRepeat(byte repeat) {
        this.repeat = repeat;
    }

    public void setStartHour(byte startHour) {
        this.startHour = startHour;
    }

    public void setStartMinute(byte startMinute) {
        this.startMinute = startMinute;
    }

    public void setTimeId(byte timeId) {
        this.timeId = timeId;
    }

    public void setTimeStamp(int timeStamp) {
        this.timeStamp = timeStamp;
    }

    public void setValid(byte valid) {
        this.valid = valid;
    }

    public void setVolume(byte volume) {
        this.volume = volume;
    }

    /**
     * Lists all fifteen fields in declaration order; the labels timeID, isOpen and musicID differ
     * from the field names.
     */
    @Override
    public String toString() {
        return "BleNoxTimeMission [timeID="
                + timeId
                + ", isOpen="
                + open
                + ", startHour="
                + startHour
                + ", startMinute="
                + startMinute
                + ", endHour="
                + endHour
                + ", endMinute="
                + endMinute
                + ", repeat="
                + repeat
                + ", mode="
                + mode
                + ", light="
                + light
                + ", brightness="
                + brightness
                + ", musicID="
                + musicId
                + ", volume="
                + volume
                + ", playMode="
                + playMode
                + ", valid="
                + valid
                + ", timeStamp="
                + timeStamp
                + "]";
    }
}
