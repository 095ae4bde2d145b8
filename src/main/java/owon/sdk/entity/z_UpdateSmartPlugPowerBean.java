/*
 * Holds raw smart-plug metering readings and derives scaled values from them on read. getPower and
 * getSumPower apply the same steps to activePower and summation: multiply, divide, then round to a
 * digit count taken from a formatting field. Each of these getters also stores its result in the
 * power or sumPower field, so a value stored through setPower or setSumPowr is replaced on the
 * next read.
 */
package owon.sdk.entity;

import java.io.Serializable;
import java.util.Locale;

/**
 * 智能插座功率数据类
 * 
 */
public class z_UpdateSmartPlugPowerBean extends BaseBean implements Serializable {

    private static final long serialVersionUID = 1L;
    private int ep;
    private String ieee;
    private double meteringDeviceStatus;
    private double activePower, mutiplier, divisor, demandFormatting, summation, summationFormatting;
    private double power, sumPower; // 功率、总用电量
    private double unitOfMeasure;
    @SuppressWarnings("unused")
    private int cache = 255;
    
    private int getCache() {
        return cache;
    }

    private void setCache(int cache) {
        this.cache = cache;
    }

    public double getActivePower() {
        return activePower;
    }

    public double getDemandFormatting() {
        return demandFormatting;
    }

    public double getDivisor() {
        return divisor;
    }

    public int getEp() {
        return ep;
    }

    public String getIeee() {
        return ieee;
    }

    public double getMeteringDeviceStatus() {
        return meteringDeviceStatus;
    }

    public double getMutiplier() {
        return mutiplier;
    }

    public double getPower() {

        double power = getActivePower();
        // Factors of 0 or 1 are skipped, so an unset multiplier or divisor leaves the reading
        // unchanged and division by zero cannot happen.
        if (getMutiplier() > 1) {
            power = power * getMutiplier();
        }

        if (getDivisor() > 1) {
            power = power / getDivisor();
        }

        // The double is truncated to int, then its low three bits give 0 to 7 decimal places; e.g.
        // activePower 1234, divisor 1000 and demandFormatting 0x2B give 0x2B & 7 = 3, pattern
        // %.03f, and a result of 1.234.
        int integerNum = (int) getDemandFormatting() & 0x07;
        String pattern = "%.0" + String.valueOf(integerNum) + "f";
        if (integerNum == 0) {
            // With zero places the plain %f pattern keeps six decimals instead of rounding to a
            // whole number.
            pattern = "%f";
        }
        // Locale.ENGLISH forces a dot as the decimal separator, so Double.valueOf can parse the
        // formatted text back.
        this.power = Double.valueOf(String.format(Locale.ENGLISH, pattern, power));
        return this.power;
    }

    public double getSumPower() {

        double sumPower = getSummation();
        if (getMutiplier() > 1) {
            sumPower = sumPower * getMutiplier();
        }

        if (getDivisor() > 1) {
            sumPower = sumPower / getDivisor();
        }

        // Same rule as getPower, but the digit count comes from summationFormatting instead of
        // demandFormatting.
        int integerNum = (int) getSummationFormatting() & 0x07;
        String pattern = "%.0" + String.valueOf(integerNum) + "f";
        if (integerNum == 0) {
            pattern = "%f";
        }

        this.sumPower = Double.valueOf(String.format(Locale.ENGLISH, pattern, sumPower));
        return this.sumPower;
    }

    public double getSummation() {
        return summation;
    }

    public double getSummationFormatting() {
        return summationFormatting;
    }

    public double getUnitofMeasure() {
        return unitOfMeasure;
    }

    public void setActivePower(double activePower) {
        this.activePower = activePower;
    }

    public void setDemandFormatting(double demandFormatting) {
        this.demandFormatting = demandFormatting;
    }

    public void setDivisor(double divisor) {
        this.divisor = divisor;
    }

    public void setEp(int ep) {
        this.ep = ep;
    }

    public void setIeee(String ieee) {
        this.ieee = ieee;
    }

    public void setMeteringDeviceStatus(double meteringDeviceStatus) {
        this.meteringDeviceStatus = meteringDeviceStatus;
    }

    public void setMutiplier(double mutiplier) {
        this.mutiplier = mutiplier;
    }

    public void setPower(double power) {
        this.power = power;
    }

    public void setSumPowr(double sumPower) {
        this.sumPower = sumPower;
    }

    public void setSummation(double summation) {
        this.summation = summation;
    }

    public void setSummationFormatting(double summationFormatting) {
        this.summationFormatting = summationFormatting;
    }

    public void setUnitofMeasure(double unitOfMeasure) {
        this.unitOfMeasure = unitOfMeasure;
    }

}
