/*
 * Gathers one full snapshot of a three-phase energy monitor into a single object: meter status,
 * unit and scaling settings, active and reactive totals, per-group voltage, power factor, energy,
 * power and current, three channel names, the wiring mode and a reserved word. It covers the same
 * values as the PC321ThreePhaseUpdate beans for the main reading, each line, the names and the
 * wiring mode. Every member is a plain field behind a getter and setter, with no conversion,
 * validation or scaling.
 */
package owon.sdk.entity;

import java.io.Serializable;

public class PC321ThreePhaseQueryEnergyInfoBean extends BaseALLBean implements Serializable {

    public int getActivePower() {
        return activePower;
    }

    public int getActualCurrent() {
        return ActualCurrent;
    }

    public int getActualCurrentOne() {
        return ActualCurrentOne;
    }

    public int getActualCurrentThree() {
        return ActualCurrentThree;
    }

    public int getActualCurrentTwo() {
        return ActualCurrentTwo;
    }

    public int getCache() {
        return cache;
    }

    public int getDemandFormatting() {
        return demandFormatting;
    }

    /**
     * The divisor is returned as stored. A value of 0 is kept without complaint, so whoever
     * applies the scaling has to handle it.
     */
    public int getDivisor() {
        return divisor;
    }

    public int getInspowerone() {
        return inspowerone;
    }

    public int getInspowerthree() {
        return inspowerthree;
    }

    public int getInspowertwo() {
        return inspowertwo;
    }

    public String getLine1Name() {
        return line1Name;
    }

    public String getLine2Name() {
        return line2Name;
    }

    public String getLine3Name() {
        return line3Name;
    }

    public int getMeterDeciceStatus() {
        return meterDeciceStatus;
    }

    public int getMutiplier() {
        return mutiplier;
    }

    public int getPowerFactorOne() {
        return powerFactorOne;
    }

    public int getPowerFactorThree() {
        return powerFactorThree;
    }

    public int getPowerFactorTwo() {
        return powerFactorTwo;
    }

    public int getReactiveDemand() {
        return reactiveDemand;
    }

    public int getReactiveDemandOne() {
        return reactiveDemandOne;
    }

    public int getReactiveDemandThree() {
        return reactiveDemandThree;
    }

    public int getReactiveDemandTwo() {
        return reactiveDemandTwo;
    }

    public int getReactiveSum() {
        return reactiveSum;
    }

    public int getReactiveSumOne() {
        return reactiveSumOne;
    }

    public int getReactiveSumThree() {
        return reactiveSumThree;
    }

    public int getReactiveSumTwo() {
        return reactiveSumTwo;
    }

    public int getSumFormatting() {
        return sumFormatting;
    }

    public int getSummation() {
        return summation;
    }

    public int getSumpowerone() {
        return sumpowerone;
    }

    public int getSumpowerthree() {
        return sumpowerthree;
    }

    public int getSumpowertwo() {
        return sumpowertwo;
    }

    public int getUnitOfMeasure() {
        return unitOfMeasure;
    }

    public int getVoltageOne() {
        return voltageOne;
    }

    public int getVoltageThree() {
        return voltageThree;
    }

    public int getVoltageTwo() {
        return voltageTwo;
    }

    public int getWiredMode() {
        return wiredMode;
    }

    public void setActivePower(int activePower) {
        this.activePower = activePower;
    }

    public void setActualCurrent(int actualCurrent) {
        // The field name starts with a capital letter while the parameter does not, so the bare
        // name already refers to the field and needs no this prefix. The same holds for the One,
        // Two and Three current setters.
        ActualCurrent = actualCurrent;
    }

    public void setActualCurrentOne(int actualCurrentOne) {
        ActualCurrentOne = actualCurrentOne;
    }

    public void setActualCurrentThree(int actualCurrentThree) {
        ActualCurrentThree = actualCurrentThree;
    }

    public void setActualCurrentTwo(int actualCurrentTwo) {
        ActualCurrentTwo = actualCurrentTwo;
    }

    public void setCache(int cache) {
        this.cache = cache;
    }

    public void setDemandFormatting(int demandFormatting) {
        this.demandFormatting = demandFormatting;
    }

    public void setDivisor(int divisor) {
        this.divisor = divisor;
    }

    public void setInspowerone(int inspowerone) {
        this.inspowerone = inspowerone;
    }

    public void setInspowerthree(int inspowerthree) {
        this.inspowerthree = inspowerthree;
    }

    public void setInspowertwo(int inspowertwo) {
        this.inspowertwo = inspowertwo;
    }

    public void setLine1Name(String line1Name) {
        this.line1Name = line1Name;
    }

    public void setLine2Name(String line2Name) {
        this.line2Name = line2Name;
    }

    public void setLine3Name(String line3Name) {
        this.line3Name = line3Name;
    }

    public void setMeterDeciceStatus(int meterDeciceStatus) {
        this.meterDeciceStatus = meterDeciceStatus;
    }

    public void setMutiplier(int mutiplier) {
        this.mutiplier = mutiplier;
    }

    public void setPowerFactorOne(int powerFactorOne) {
        this.powerFactorOne = powerFactorOne;
    }

    public void setPowerFactorThree(int powerFactorThree) {
        this.powerFactorThree = powerFactorThree;
    }

    public void setPowerFactorTwo(int powerFactorTwo) {
        this.powerFactorTwo = powerFactorTwo;
    }

    public void setReactiveDemand(int reactiveDemand) {
        this.reactiveDemand = reactiveDemand;
    }

    public void setReactiveDemandOne(int reactiveDemandOne) {
        this.reactiveDemandOne = reactiveDemandOne;
    }

    public void setReactiveDemandThree(int reactiveDemandThree) {
        this.reactiveDemandThree = reactiveDemandThree;
    }

    public void setReactiveDemandTwo(int reactiveDemandTwo) {
        this.reactiveDemandTwo = reactiveDemandTwo;
    }

    public void setReactiveSum(int reactiveSum) {
        this.reactiveSum = reactiveSum;
    }

    public void setReactiveSumOne(int reactiveSumOne) {
        this.reactiveSumOne = reactiveSumOne;
    }

    public void setReactiveSumThree(int reactiveSumThree) {
        this.reactiveSumThree = reactiveSumThree;
    }

    public void setReactiveSumTwo(int reactiveSumTwo) {
        this.reactiveSumTwo = reactiveSumTwo;
    }

    public void setSumFormatting(int sumFormatting) {
        this.sumFormatting = sumFormatting;
    }

    public void setSummation(int summation) {
        this.summation = summation;
    }

    public void setSumpowerone(int sumpowerone) {
        this.sumpowerone = sumpowerone;
    }

    public void setSumpowerthree(int sumpowerthree) {
        this.sumpowerthree = sumpowerthree;
    }

    public void setSumpowertwo(int sumpowertwo) {
        this.sumpowertwo = sumpowertwo;
    }

    public void setUnitOfMeasure(int unitOfMeasure) {
        this.unitOfMeasure = unitOfMeasure;
    }

    public void setVoltageOne(int voltageOne) {
        this.voltageOne = voltageOne;
    }

    public void setVoltageThree(int voltageThree) {
        this.voltageThree = voltageThree;
    }

    public void setVoltageTwo(int voltageTwo) {
        this.voltageTwo = voltageTwo;
    }

    public void setWiredMode(int wiredMode) {
        this.wiredMode = wiredMode;
    }

    /**
     * Int fields default to 0 and String fields to null. A field that was never set therefore
     * cannot be told apart from a genuine zero reading.
     */
    private int meterDeciceStatus;//设备当前运行状态
    private int unitOfMeasure;//主电表有功和无功的单位
    /**
     * By the scaling the field notes give, a raw reading is multiplied by mutiplier and divided by
     * divisor. With mutiplier 1 and divisor 1000, a raw 2350 comes to 2.35. This class stores both
     * factors but computes nothing.
     */
    private int mutiplier;//被变送器的scaling因子将初始值(0000)除以除数后乘以乘数。
    private int divisor;//将被乘数通过scaling因子放大后，通过除数缩小。
    /**
     * demandFormatting and sumFormatting are kept as raw ints, and this class does not define how
     * they encode a format.
     */
    private int demandFormatting;//将数据的值转换为所需单位或仪表的有功/无功需量
    private int sumFormatting;//用于将数据的值转换为所需单位，或用于仪表的总功率
    /**
     * If the wiring mode sits in the low 7 bits as noted, it is read as wiredMode & 0x7F. A stored
     * 0x83 then gives 3. The field itself holds the whole int without masking.
     */
    private int wiredMode;//接线方式（低7位）/A相额定电流/A相校准电流
    /**
     * These totals match PC321ThreePhaseUpdateMainInfoBean field for field, under the same names.
     */
    private int activePower;//当前总功率
    private int ActualCurrent;//当前实时电流
    private int summation;//当前总电量
    private int reactiveDemand;//当前无功功率
    private int reactiveSum;//无功总电能
    /**
     * The Three group lines up with PC321ThreePhaseUpdateLineThreeInfoBean. There the power factor
     * is named powerFactor rather than powerFactorThree, so a field-by-field copy must map that
     * one name by hand.
     */
    private int voltageThree;//三相电压
    private int powerFactorThree;//三相功率因数
    private int sumpowerthree;//三相总电能
    private int inspowerthree;//三相瞬时功率
    private int reactiveDemandThree;//三相无功功率
    private int reactiveSumThree;//三相无功总电能
    /**
     * The One group pairs with PC321ThreePhaseUpdateLineOneInfoBean in the same way, with its
     * powerFactor becoming powerFactorOne here.
     */
    private int voltageOne;//A相电压
    private int powerFactorOne;//A相功率因数
    private int sumpowerone;//A相总电能
    private int inspowerone;//A相瞬时功率
    private int reactiveDemandOne;//A相无功功率
    private int reactiveSumOne;//A相无功总电能
    /**
     * The Two group pairs with PC321ThreePhaseUpdateLineTwoInfoBean, whose powerFactor maps to
     * powerFactorTwo.
     */
    private int voltageTwo;//B相电压
    private int powerFactorTwo;//B相功率因数
    private int sumpowertwo;//B相总电能
    private int inspowertwo;//B相瞬时功率
    private int reactiveDemandTwo;//B相无功功率
    private int reactiveSumTwo;//B相无功总电能
    /**
     * These are the same three name fields that both SubName beans carry, and they stay null until
     * set.
     */
    private String line1Name;//通道1名字
    private String line2Name;//通道2名字
    private String line3Name;//通道3名字
    /**
     * Each of these currents has a field of the same name in its matching Line bean, so unlike the
     * power factor it copies across without renaming.
     */
    private int ActualCurrentOne;//A相电流
    private int ActualCurrentTwo;//B相电流
    private int ActualCurrentThree;//C相电流
    /**
     * An int is exactly 4 bytes wide, so the reserved word fits whole. A value with its top bit
     * set reads back as a negative number.
     */
    private int cache;//0x00000000（4 byte） 预留
}
