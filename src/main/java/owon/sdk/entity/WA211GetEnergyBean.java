/*
 * Turns raw metering readings into instantaneous and summed power values. Both are scaled by the
 * multiplier and divisor, then rounded to a number of decimals taken from the matching formatting
 * field. All fields are public, so they can be written directly as well as through setters.
 */
package owon.sdk.entity;

import java.io.Serializable;
import java.util.Locale;

public class WA211GetEnergyBean extends BaseBean implements Serializable{
	

	/**
	 * With the id fixed at 1, streams written before a field change still deserialize, and missing
	 * fields take Java defaults.
	 */
	private static final long serialVersionUID = 1L;
	public double activePower;
	public double demandFormatting;
	public double divisor;
	public int ep;
	public String ieee;
	public double meteringDeviceStatus;

	public double mutiplier;

	public double power;

	public double summation;
	
	public double sumPower;
	public double summationFormatting;
	public double unitOfMeasure;
	

	public WA211GetEnergyBean() {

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

	/**
	 * 瞬时功率
	 * 
	 * @return
	 */
	public double getPower() {
		// A multiplier or divisor of 1 or less, including the default 0, is skipped, so the
		// reading passes through unscaled.
		double pow = getActivePower();

		if (getMutiplier() > 1) {
			pow = pow * getMutiplier();
		}
		if (getDivisor() > 1) {
			pow = pow / getDivisor();
		}
		// 首先获得小数点后面的位
		int decLen=(int)getDemandFormatting();
		// Only the low three bits count, giving 0 to 7 decimals. For example, 0x2B gives 3, so
		// activePower 1234 with divisor 1000 formats as 1.234.
		decLen=decLen&0x7;
		String string = "";
		// Zero decimals uses plain %f, which prints six places rather than an integer.
		if (decLen==0) {
			string = "%f";
		} else {
			string = "%." + String.valueOf(decLen) + "f";
		}
	
		// Locale.ENGLISH keeps the decimal point a dot, so Double.valueOf can parse the text back.
		// The result also overwrites the power field.
		power = Double.valueOf(String.format(Locale.ENGLISH, string, pow));
		return power;
	}

	public double getSumPower() {
		
		double pow = getSummation();

		if (getMutiplier() > 1) {
			pow = pow * getMutiplier();
		}
		if (getDivisor() > 1) {
			pow = pow / getDivisor();
		}
		// 首先获得小数点后面的位
		int decLen=(int)getSummationFormatting();
		decLen=decLen&0x7;
		String string = "";
		if (decLen==0) {
			string = "%f";
		} else {
			string = "%." + String.valueOf(decLen) + "f";
		}	
		// Each call recomputes and overwrites sumPower, so a value stored through setSumPowr lasts
		// only until the next get.
		sumPower = Double.valueOf(String.format(Locale.ENGLISH, string, pow));
		
		return sumPower;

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

	public void setSumPowr(double sumPowr) {
		this.sumPower = sumPowr;
	}

	public void setSummation(double summation) {
		this.summation = summation;
	}

	public void setSummationFormatting(double summationFormatting) {
		this.summationFormatting = summationFormatting;
	}

	public void setUnitofMeasure(double unitofMeasure) {
		this.unitOfMeasure = unitofMeasure;
	}

}
