/*
 * Holds the main readings of a three-phase energy monitor: meter status, unit, the mutiplier and
 * divisor scaling pair, two formatting values, and totals for active power, current, energy,
 * reactive power and reactive energy. Each value is an int stored exactly as set through plain
 * accessors, with no scaling applied. The same fields under the same names also appear in
 * PC321ThreePhaseQueryEnergyInfoBean.
 */
package owon.sdk.entity;

import java.io.Serializable;

public class PC321ThreePhaseUpdateMainInfoBean extends BaseALLBean implements Serializable {
    public int getActivePower() {
        return activePower;
    }

    public int getActualCurrent() {
        return ActualCurrent;
    }

    public int getDemandFormatting() {
        return demandFormatting;
    }

    public int getDivisor() {
        return divisor;
    }

    public int getMeterDeciceStatus() {
        return meterDeciceStatus;
    }

    public int getMutiplier() {
        return mutiplier;
    }

    public int getReactiveDemand() {
        return reactiveDemand;
    }

    public int getReactiveSum() {
        return reactiveSum;
    }

    public int getSumFormatting() {
        return sumFormatting;
    }

    public int getSummation() {
        return summation;
    }

    public int getUnitOfMeasure() {
        return unitOfMeasure;
    }

    public void setActivePower(int activePower) {
        this.activePower = activePower;
    }

    public void setActualCurrent(int actualCurrent) {
        // The capitalized field name differs from the lower-case parameter, so no this prefix is
        // needed.
        ActualCurrent = actualCurrent;
    }

    public void setDemandFormatting(int demandFormatting) {
        this.demandFormatting = demandFormatting;
    }

    public void setDivisor(int divisor) {
        this.divisor = divisor;
    }

    public void setMeterDeciceStatus(int meterDeciceStatus) {
        this.meterDeciceStatus = meterDeciceStatus;
    }

    public void setMutiplier(int mutiplier) {
        this.mutiplier = mutiplier;
    }

    public void setReactiveDemand(int reactiveDemand) {
        this.reactiveDemand = reactiveDemand;
    }

    public void setReactiveSum(int reactiveSum) {
        this.reactiveSum = reactiveSum;
    }

    public void setSumFormatting(int sumFormatting) {
        this.sumFormatting = sumFormatting;
    }

    public void setSummation(int summation) {
        this.summation = summation;
    }

    public void setUnitOfMeasure(int unitOfMeasure) {
        this.unitOfMeasure = unitOfMeasure;
    }

    private int meterDeciceStatus;//设备当前运行状态
    private int unitOfMeasure;//主电表有功和无功的单位
    /**
     * No scaling happens here. Per the notes, a raw total is multiplied by mutiplier and divided
     * by divisor, so mutiplier 10 and divisor 100 turn a raw 500 into 50. A divisor of 0 is stored
     * without any check.
     */
    private int mutiplier;//被变送器的scaling因子将初始值(0000)除以除数后乘以乘数。
    private int divisor;//将被乘数通过scaling因子放大后，通过除数缩小。
    private int demandFormatting;//将数据的值转换为所需单位或仪表的有功/无功需量
    private int sumFormatting;//用于将数据的值转换为所需单位，或用于仪表的总功率
    /**
     * An unset total reads as 0, the int default, which looks the same as a true zero reading.
     */
    private int activePower;//当前总功率
    private int ActualCurrent;//当前实时电流
    private int summation;//当前总电量
    private int reactiveDemand;//当前无功功率
    private int reactiveSum;//无功总电能
}
