/*
 * Red, green, blue and white channel values held as signed bytes, set through setters and shown by
 * toString.
 */
package ble.nox.model;

import ble.nox.base.BaseBean;

public class SlpLight extends BaseBean {

    private byte red;
    private byte green;
    private byte blue;
    private byte white;

    public void setBlue(byte blue) {
        this.blue = blue;
    }

    public void setGreen(byte green) {
        this.green = green;
    }

    public void setRed(byte red) {
        this.red = red;
    }

    public void setWhite(byte white) {
        this.white = white;
    }

    /**
     * Channels print signed, so a channel stored as 0xFF prints as -1.
     */
    @Override
    public String toString() {
        return "SLPLight [r=" + red + ", g=" + green + ", b=" + blue + ", w=" + white + "]";
    }
}
