/*
 * Holds the values for line one of a three-phase energy monitor: voltage, current, power factor,
 * total energy, instantaneous power, reactive power and reactive energy. All are ints stored as
 * set through plain accessors. Every field carries the One suffix except powerFactor.
 */
package owon.sdk.entity;

import java.io.Serializable;

public class PC321ThreePhaseUpdateLineOneInfoBean extends BaseALLBean implements Serializable {

    public int getActualCurrentOne() {
        return ActualCurrentOne;
    }

    public int getInspowerone() {
        return inspowerone;
    }

    /**
     * When copying into PC321ThreePhaseQueryEnergyInfoBean, this value belongs in powerFactorOne,
     * because the names differ.
     */
    public int getPowerFactor() {
        return powerFactor;
    }

    public int getReactiveDemandOne() {
        return reactiveDemandOne;
    }

    public int getReactiveSumOne() {
        return reactiveSumOne;
    }

    public int getSumpowerone() {
        return sumpowerone;
    }

    public int getVoltageOne() {
        return voltageOne;
    }

    public void setActualCurrentOne(int actualCurrentOne) {
        // The capitalized field name differs from the lower-case parameter, so no this prefix is
        // needed.
        ActualCurrentOne = actualCurrentOne;
    }

    public void setInspowerone(int inspowerone) {
        this.inspowerone = inspowerone;
    }

    public void setPowerFactor(int powerFactor) {
        this.powerFactor = powerFactor;
    }

    public void setReactiveDemandOne(int reactiveDemandOne) {
        this.reactiveDemandOne = reactiveDemandOne;
    }

    public void setReactiveSumOne(int reactiveSumOne) {
        this.reactiveSumOne = reactiveSumOne;
    }

    public void setSumpowerone(int sumpowerone) {
        this.sumpowerone = sumpowerone;
    }

    public void setVoltageOne(int voltageOne) {
        this.voltageOne = voltageOne;
    }

    private int voltageOne;
    private int ActualCurrentOne;
    private int powerFactor;
    private int sumpowerone;
    private int inspowerone;
    private int reactiveDemandOne;
    private int reactiveSumOne;
}
