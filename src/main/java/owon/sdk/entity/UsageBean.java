/*
 * Holds actual, budget and estimated figures for power, cost and CO2, each with a unit string, and
 * reports the largest figure of one series for use as a maximum. The values are set one by one
 * through setters. currentIndex then picks which series getMax reads. The three getMax helpers
 * share one comparison pattern and differ only in the fields they read.
 */
package owon.sdk.entity;

public class UsageBean extends BaseBean{

	private double actualCo2;
	private double actualCost;
	private double actualPower;
	private double budgetCo2;
	private double budgetCost;
	private double budgetPower;
	/**
	 * Unit strings start empty rather than null, so their getters return non-null until a setter
	 * is given null.
	 */
	private String co2Unit="";
	private String costUnit="";

	private int currentIndex;

	private double estimateCo2;
	private double estimateCost;
	private double estimatePower;
	private String powerUnit="";
	public UsageBean(){
		
	}
	public double getActualCo2() {
		return actualCo2;
	}
	public double getActualCost() {
		return actualCost;
	}
	public double getActualPower() {
		return actualPower;
	}
	public double getBudgetCo2() {
		return budgetCo2;
	}
	public double getBudgetCost() {
		return budgetCost;
	}
	public double getBudgetPower() {
		return budgetPower;
	}
	
	public String getCo2Unit() {
		return co2Unit;
	}
	public String getCostUnit() {
		return costUnit;
	}
	public int getCurrentIndex() {
		return currentIndex;
	}
	public double getEstimateCo2() {
		return estimateCo2;
	}
	public double getEstimateCost() {
		return estimateCost;
	}
	public double getEstimatePower() {
		return estimatePower;
	}
	/**
	 * Index 0 selects power, 1 cost and 2 CO2. Any other index falls through to 0, as does an
	 * unset index of 0 with all power values at 0.
	 */
	public int getMax(){
		switch (getCurrentIndex()) {
		case 0:
			return getMaxYPower();

		case 1:
			return getMaxCost();
		case 2:
			return getMaxCo2();
		default:
			break;
		}
		
		return 0;
	}
	/**
	 * Returns the largest of the three CO2 values, truncated toward zero by the int cast. On a
	 * tie, estimate wins over the others, and budget wins over actual. For example, estimate 12.9,
	 * actual 15.2 and budget 10 gives 15. If any value is NaN, every comparison it takes part in
	 * fails. The method then returns 0 whenever NaN is in the estimate.
	 */
	public int getMaxCo2(){
		double estimate=estimateCo2;
		double actual=actualCo2;
		double budget=budgetCo2;
		
		if(estimate>=actual&&estimate>=budget){
		
			return (int)estimate;
		}
		if(budget>=actual&&budget>estimate){
			return (int)budget;
		}
		if(actual>budget&&actual>estimate){
			return (int)actual;
		}
		return 0;
	}
	/**
	 * Same selection as getMaxCo2, applied to the cost fields.
	 */
	public int getMaxCost(){
		double estimate=estimateCost;
		double actual=actualCost;
		double budget=budgetCost;
		
		if(estimate>=actual&&estimate>=budget){
		
			return (int)estimate;
		}
		if(budget>=actual&&budget>estimate){
			return (int)budget;
		}
		if(actual>budget&&actual>estimate){
			return (int)actual;
		}
		return 0;
	}
	
	/**
	 * Same selection as getMaxCo2, applied to the power fields.
	 */
	public int getMaxYPower() {
		double estimate=estimatePower;
		double actual=actualPower;
		double budget=budgetPower;
		
		if(estimate>=actual&&estimate>=budget){
		
			return (int)estimate;
		}
		if(budget>=actual&&budget>estimate){
			return (int)budget;
		}
		if(actual>budget&&actual>estimate){
			return (int)actual;
		}
		return 0;
	}
	
	public String getPowerUnit() {
		return powerUnit;
	}
	
	
	public void setActualCo2(double actualCo2) {
		this.actualCo2 = actualCo2;
	}
	public void setActualCost(double actualCost) {
		this.actualCost = actualCost;
	}
	public void setActualPower(double actualPower) {
		this.actualPower = actualPower;
	}
	public void setBudgetCo2(double budgetCo2) {
		this.budgetCo2 = budgetCo2;
	}
	public void setBudgetCost(double budgetCost) {
		this.budgetCost = budgetCost;
	}
	public void setBudgetPower(double budgetPower) {
		this.budgetPower = budgetPower;
	}
	public void setCo2Unit(String co2Unit) {
		this.co2Unit = co2Unit;
	}
	public void setCostUnit(String costUnit) {
		this.costUnit = costUnit;
	}
	public void setCurrentIndex(int currentIndex) {
		this.currentIndex = currentIndex;
	}
	public void setEstimateCo2(double estimateCo2) {
		this.estimateCo2 = estimateCo2;
	}
	public void setEstimateCost(double estimateCost) {
		this.estimateCost = estimateCost;
	}
	public void setEstimatePower(double estimatePower) {
		this.estimatePower = estimatePower;
	}
	public void setPowerUnit(String unit) {
		powerUnit = unit;
	}
	
	
}
