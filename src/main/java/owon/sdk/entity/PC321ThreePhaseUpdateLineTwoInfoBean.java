/*
 * Holds the values for line two of a three-phase energy monitor: voltage, current, power factor,
 * total energy, instantaneous power, reactive power and reactive energy. All are ints stored as
 * set through plain accessors. Every field carries the Two suffix except powerFactor.
 */
package owon.sdk.entity;

import java.io.Serializable;

public class PC321ThreePhaseUpdateLineTwoInfoBean extends BaseALLBean implements Serializable {

    public int getActualCurrentTwo() {
        return ActualCurrentTwo;
    }

    public int getInspowertwo() {
        return inspowertwo;
    }

    /**
     * When copying into PC321ThreePhaseQueryEnergyInfoBean, this value belongs in powerFactorTwo,
     * because the names differ.
     */
    public int getPowerFactor() {
        return powerFactor;
    }

    public int getReactiveDemandTwo() {
        return reactiveDemandTwo;
    }

    public int getReactiveSumTwo() {
        return reactiveSumTwo;
    }

    public int getSumpowertwo() {
        return sumpowertwo;
    }

    public int getVoltageTwo() {
        return voltageTwo;
    }

    public void setActualCurrentTwo(int actualCurrentTwo) {
        // The capitalized field name differs from the lower-case parameter, so no this prefix is
        // needed.
        ActualCurrentTwo = actualCurrentTwo;
    }

    public void setInspowertwo(int inspowertwo) {
        this.inspowertwo = inspowertwo;
    }

    public void setPowerFactor(int powerFactor) {
        this.powerFactor = powerFactor;
    }

    public void setReactiveDemandTwo(int reactiveDemandTwo) {
        this.reactiveDemandTwo = reactiveDemandTwo;
    }

    public void setReactiveSumTwo(int reactiveSumTwo) {
        this.reactiveSumTwo = reactiveSumTwo;
    }

    public void setSumpowertwo(int sumpowertwo) {
        this.sumpowertwo = sumpowertwo;
    }

    public void setVoltageTwo(int voltageTwo) {
        this.voltageTwo = voltageTwo;
    }

    private int voltageTwo;
    private int ActualCurrentTwo;
    private int powerFactor;
    private int sumpowertwo;
    private int inspowertwo;
    private int reactiveDemandTwo;
    private int reactiveSumTwo;
}
