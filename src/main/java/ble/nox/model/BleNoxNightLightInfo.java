/*
 * Holder for a night-light schedule, written by setters and read only through toString. It keeps
 * an enable flag, brightness, colour, start hour and minute, and a duration.
 */
package ble.nox.model;

import ble.nox.base.BaseBean;

public class BleNoxNightLightInfo extends BaseBean {

    private boolean enable;
    private byte brightness;
    /**
     * Printed through its own toString when set, or as "null" when never set.
     */
    private SlpLight light;
    private byte startHour;
    private byte startMinute;
    /**
     * A signed short, so it holds -32768 to 32767.
     */
    private short duration;

    public void setBrightness(byte brightness) {
        this.brightness = brightness;
    }

    public void setDuration(short duration) {
        this.duration = duration;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public void setLight(SlpLight light) {
        this.light = light;
    }

    public void setStartHour(byte startHour) {
        this.startHour = startHour;
    }

    public void setStartMinute(byte startMinute) {
        this.startMinute = startMinute;
    }

    /**
     * Lists all six fields in declaration order.
     */
    @Override
    public String toString() {
        return "BleNoxNightLightInfo [enable="
                + enable
                + ", brightness="
                + brightness
                + ", light="
                + light
                + ", startHour="
                + startHour
                + ", startMinute="
                + startMinute
                + ", duration="
                + duration
                + "]";
    }
}
