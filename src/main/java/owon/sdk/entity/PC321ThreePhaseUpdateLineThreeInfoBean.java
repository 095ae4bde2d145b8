/*
 * Holds the values for line three of a three-phase energy monitor: voltage, current, power factor,
 * total energy, instantaneous power, reactive power and reactive energy. All are ints stored as
 * set through plain accessors. Every field carries the Three suffix except powerFactor.
 */
package owon.sdk.entity;

import java.io.Serializable;

public class PC321ThreePhaseUpdateLineThreeInfoBean extends BaseALLBean implements Serializable {

    public int getActualCurrentThree() {
        return ActualCurrentThree;
    }

    public int getInspowerthree() {
        return inspowerthree;
    }

    /**
     * When copying into PC321ThreePhaseQueryEnergyInfoBean, this value belongs in
     * powerFactorThree, because the names differ.
     */
    public int getPowerFactor() {
        return powerFactor;
    }

    public int getReactiveDemandThree() {
        return reactiveDemandThree;
    }

    public int getReactiveSumThree() {
        return reactiveSumThree;
    }

    public int getSumpowerthree() {
        return sumpowerthree;
    }

    public int getVoltageThree() {
        return voltageThree;
    }

    public void setActualCurrentThree(int actualCurrentThree) {
        // The capitalized field name differs from the lower-case parameter, so no this prefix is
        // needed.
        ActualCurrentThree = actualCurrentThree;
    }

    public void setInspowerthree(int inspowerthree) {
        this.inspowerthree = inspowerthree;
    }

    public void setPowerFactor(int powerFactor) {
        this.powerFactor = powerFactor;
    }

    public void setReactiveDemandThree(int reactiveDemandThree) {
        this.reactiveDemandThree = reactiveDemandThree;
    }

    public void setReactiveSumThree(int reactiveSumThree) {
        this.reactiveSumThree = reactiveSumThree;
    }

    public void setSumpowerthree(int sumpowerthree) {
        this.sumpowerthree = sumpowerthree;
    }

    public void setVoltageThree(int voltageThree) {
        this.voltageThree = voltageThree;
    }

    /**
     * Unset fields read as 0, the same as a true zero reading.
     */
    private int voltageThree;
    private int powerFactor;
    private int sumpowerthree;
    private int inspowerthree;
    private int reactiveDemandThree;
    private int reactiveSumThree;
    private int ActualCurrentThree;
}
