/*
 * Holds TRV527 work mode settings: ieee and ep, comfort and eco values, vacation value and day
 * count, and a boost seconds value. Each is a plain int with its own getter and setter and no
 * checks.
 */
package owon.sdk.entity.trv527;

import java.io.Serializable;

import owon.sdk.entity.BaseBean;

public class TRV527QueryWorkModeBean extends BaseBean implements Serializable {


    private static final long serialVersionUID = 1L;

    /**
     * Package-private fields let same-package code fill them without the setters.
     */
    String ieee;

    int ep;

    /**
     * comfortSet and ecoSet are unrelated ints here. Nothing orders or compares them.
     */
    int comfortSet;

    int ecoSet;

    int vacationSet;

    /**
     * vacationDay is kept apart from vacationSet, and setting one leaves the other unchanged.
     */
    int vacationDay;

    /**
     * boostSecond is an int, so any count the setter receives, including 0 or a negative, is
     * stored as is.
     */
    int boostSecond;

    public int getBoostSecond() {
        return boostSecond;
    }

    public int getComfortSet() {
        return comfortSet;
    }

    public int getEcoSet() {
        return ecoSet;
    }

    public int getEp() {
        return ep;
    }

    public String getIeee() {
        return ieee;
    }

    public int getVacationDay() {
        return vacationDay;
    }

    public int getVacationSet() {
        return vacationSet;
    }

    public void setBoostSecond(int boostSecond) {
        this.boostSecond = boostSecond;
    }

    public void setComfortSet(int comfortSet) {
        this.comfortSet = comfortSet;
    }

    public void setEcoSet(int ecoSet) {
        this.ecoSet = ecoSet;
    }

    public void setEp(int ep) {
        this.ep = ep;
    }

    public void setIeee(String ieee) {
        this.ieee = ieee;
    }

    public void setVacationDay(int vacationDay) {
        this.vacationDay = vacationDay;
    }

    public void setVacationSet(int vacationSet) {
        this.vacationSet = vacationSet;
    }



}
