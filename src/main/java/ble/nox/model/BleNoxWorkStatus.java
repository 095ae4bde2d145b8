/*
 * Snapshot of a device's working state. Alarm, light, music and aroma values are set through
 * setters, while public fields for the clock, Bluetooth, sleep-aid, local-alarm and channel
 * settings are written directly. lightMode is the only value with a getter; the other private
 * fields are seen only through toString.
 */
package ble.nox.model;

import ble.nox.base.BaseBean;

public class BleNoxWorkStatus extends BaseBean {

    private byte alarmStatus;
    /**
     * A long, matching the alarmId type in BleNoxAlarmInfo.
     */
    private long alarmId;
    private byte lightStatus;
    private byte brightness;
    private byte lightMode;
    private SlpLight light;
    private byte musicStatus;
    private byte volume;
    private int musicId;
    private byte playMode;
    private byte aromaRate;
    /**
     * Of the public fields from here down, only sleepAidLeftTime and sleepAidSwitch also have
     * setters; the rest are assigned directly.
     */
    public byte timeFormat;
    public byte systemBluetoothSwitch;
    public byte systemBluetoothPinSwitch;
    public byte clockSynSwitch;
    public byte sleepAidLeftTime;
    public byte sleepAidSwitch;
    public byte localAlarmSwitch;
    /**
     * The only int among the public fields; the others are single signed bytes, so a raw 0xFF
     * reads as -1.
     */
    public int channel;

    /**
     * The one getter in the class, so lightMode is the only private field readable without
     * toString.
     */
    public byte getLightMode() {
        return lightMode;
    }

    public void setAlarmId(long alarmId) {
        this.alarmId = alarmId;
    }

    public void setAlarmStatus(byte alarmStatus) {
        this.alarmStatus = alarmStatus;
    }

    public void setAromaRate(byte aromaRate) {
        this.aromaRate = aromaRate;
    }

    public void setBrightness(byte brightness) {
        this.brightness = brightness;
    }

    public void setLight(SlpLight light) {
        this.light = light;
    }

    public void setLightMode(byte lightMode) {
        this.lightMode = lightMode;
    }

    public void setLightStatus(byte lightStatus) {
        this.lightStatus = lightStatus;
    }

    public void setMusicId(int musicId) {
        this.musicId = musicId;
    }

    public void setMusicStatus(byte musicStatus) {
        this.musicStatus = musicStatus;
    }

    public void setPlayMode(byte playMode) {
        this.playMode = playMode;
    }

    public void setSleepAidLeftTime(byte sleepAidLeftTime) {
        this.sleepAidLeftTime = sleepAidLeftTime;
    }

    public void setSleepAidSwitch(byte sleepAidSwitch) {
        this.sleepAidSwitch = sleepAidSwitch;
    }

    public void setVolume(byte volume) {
        this.volume = volume;
    }

    /**
     * Prints eighteen of the nineteen fields; sleepAidSwitch is not printed, so its state will not
     * show in logs. The labels alarmID and musicID differ from the field names.
     */
    @Override
    public String toString() {
        return "BleNoxWorkStatus [alarmStatus="
                + alarmStatus
                + ", alarmID="
                + alarmId
                + ", lightStatus="
                + lightStatus
                + ", brightness="
                + brightness
                + ", lightMode="
                + lightMode
                + ", light="
                + light
                + ", musicStatus="
                + musicStatus
                + ", volume="
                + volume
                + ", musicID="
                + musicId
                + ", playMode="
                + playMode
                + ", aromaRate="
                + aromaRate
                + ", timeFormat="
                + timeFormat
                + ", systemBluetoothSwitch="
                + systemBluetoothSwitch
                + ", systemBluetoothPinSwitch="
                + systemBluetoothPinSwitch
                + ", clockSynSwitch="
                + clockSynSwitch
                + ", sleepAidLeftTime="
                + sleepAidLeftTime
                + ", localAlarmSwitch="
                + localAlarmSwitch
                + ", channel="
                + channel
                + "]";
    }
}
