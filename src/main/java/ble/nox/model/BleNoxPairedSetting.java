/*
 * Holds two byte values, primary and secondary, set through setters; it has no getters or toString
 * of its own.
 */
package ble.nox.model;

import ble.nox.base.BaseBean;

public class BleNoxPairedSetting extends BaseBean {

    private byte primary;
    private byte secondary;

    public void setPrimary(byte primary) {
        this.primary = primary;
    }

    public void setSecondary(byte secondary) {
        this.secondary = secondary;
    }
}
