/*
 * Holds TRV527 temperature limits: ieee and ep, with maxHeat, minHeat and a calibration value,
 * each set independently.
 */
package owon.sdk.entity.trv527;

import java.io.Serializable;

import owon.sdk.entity.BaseBean;

public class TRV527QueryTempLimitBean extends BaseBean implements Serializable {


    private static final long serialVersionUID = 1L;

    /**
     * Package-private fields let same-package code assign them without the setters.
     */
    String                    ieee;

    int                       ep;

    /**
     * maxHeat and minHeat are set separately, and nothing here checks that minHeat stays at or
     * below maxHeat.
     */
    int                       maxHeat;

    int                       minHeat;

    /**
     * calibration is an int with no range check, so a negative value is stored as given.
     */
    int                       calibration;

    public int getCalibration() {
        return calibration;
    }

    public int getEp() {
        return ep;
    }

    public String getIeee() {
        return ieee;
    }

    public int getMaxHeat() {
        return maxHeat;
    }

    public int getMinHeat() {
        return minHeat;
    }

    public void setCalibration(int calibration) {
        this.calibration = calibration;
    }

    public void setEp(int ep) {
        this.ep = ep;
    }

    public void setIeee(String ieee) {
        this.ieee = ieee;
    }

    public void setMaxHeat(int maxHeat) {
        this.maxHeat = maxHeat;
    }

    public void setMinHeat(int minHeat) {
        this.minHeat = minHeat;
    }



}
