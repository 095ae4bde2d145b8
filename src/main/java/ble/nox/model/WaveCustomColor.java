/*
 * Pairs a colour ID and a validity byte with an SlpLight colour; the values are set through
 * setters and printed by toString.
 */
package ble.nox.model;

import ble.nox.base.BaseBean;

public class WaveCustomColor extends BaseBean {
    private byte colorId;
    private SlpLight light;
    private byte valid;

    public void setColorId(byte colorId) {
        this.colorId = colorId;
    }

    public void setLight(SlpLight light) {
        this.light = light;
    }

    public void setValid(byte valid) {
        this.valid = valid;
    }

    /**
     * The nested light prints through SlpLight's own toString, or as "null" if never set.
     */
    @Override
    public String toString() {
        return "WaveCustomColor [colorId="
                + colorId
                + ", light="
                + light
                + ", valid="
                + valid
                + "]";
    }
}
