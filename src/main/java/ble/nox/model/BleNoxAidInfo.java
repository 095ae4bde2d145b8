/*
 * Plain holder for seven settings written through setters, with a toString for logging; it has no
 * getters and no equals.
 */
package ble.nox.model;

import ble.nox.base.BaseBean;

public class BleNoxAidInfo extends BaseBean {

    private byte volume;
    private byte brightness;
    /**
     * May stay null; string concatenation in toString then prints "null" for it.
     */
    private SlpLight light;
    private short aidStopDuration;
    private byte aromaRate;
    private byte mode;
    private byte speed;

    public void setAidStopDuration(short aidStopDuration) {
        this.aidStopDuration = aidStopDuration;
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

    public void setSpeed(byte speed) {
        this.speed = speed;
    }

    public void setMode(byte mode) {
        this.mode = mode;
    }

    public void setVolume(byte volume) {
        this.volume = volume;
    }

    /**
     * Prints five of the seven fields; mode and speed do not appear. Bytes print signed, so a
     * value stored as 0xC8 shows as -56.
     */
    @Override
    public String toString() {
        return "BleNoxAidInfo [volume="
                + volume
                + ", brightness="
                + brightness
                + ", light="
                + light
                + ", aidStopDuration="
                + aidStopDuration
                + ", aromaRate="
                + aromaRate
                + "]";
    }
}
