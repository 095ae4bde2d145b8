/*
 * Holds three numeric series (power, cost and CO2), a times array, a unit string for each series,
 * and a currentIndex that picks one series. getMax reads currentIndex and hands off to the
 * matching per-series scan. The chosen series must be set before getMax runs, since the scans read
 * the arrays directly.
 */
package owon.sdk.entity;

public class CompareBean extends BaseBean {
	private double[] co2;
	private double[] cost;
	private int currentIndex;
	private double[] power;
	private String[] times;
	/**
	 * Unit strings start empty, not null, so a getter returns "" until its setter runs.
	 */
	private String costUint = "";
	private String powerUnit = "";
	private String co2Uint = "";
	
	public double[] getCo2() {
		return this.co2;
	}

	/**
	 * Starts from 0 and keeps the larger value, so {3, 7, 5} gives 7, while an empty or
	 * all-negative array such as {-2, -5} gives 0; a null co2 throws NullPointerException.
	 */
	public double getCo2Max() {
		double max = 0.0D;
		for (int i = 0;; i++) {
			if (i >= this.co2.length)
				return max;
			double d = this.co2[i];
			if (d > max)
				max = d;
		}
	}

	public String getCo2Uint() {
		return this.co2Uint;
	}

	public double[] getCost() {
		return this.cost;
	}

	/**
	 * Same scan as getCo2Max, over cost.
	 */
	public double getCostMax() {
		double max = 0.0D;
		for (int i = 0;; i++) {
			if (i >= this.cost.length)
				return max;
			double d = this.cost[i];
			if (d > max)
				max = d;
		}
	}

	public String getCostUint() {
		return this.costUint;
	}

	public int getCurrentIndex() {
		return this.currentIndex;
	}

	// 0 = power, 1 = cost, 2 = co2
	public double getMax() {
		double d = 0.0d;
		// Any index other than 0, 1 or 2 matches no case and returns 0.
		switch (getCurrentIndex()) {
		case 0:
			d = getPowerMax();
			break;
		case 1:
			d = getCostMax();
			break;
		case 2:
			d = getCo2Max();
			break;
		}
		return d;
	}

	public double[] getPower() {
		return this.power;
	}

	/**
	 * Same scan over power; a null array throws NullPointerException.
	 */
	public double getPowerMax() {
		double max = 0.0D;
		for (int i = 0;; i++) {
			if (i >= this.power.length)
				return max;
			double d = this.power[i];
			if (d > max)
				max = d;
		}
	}

	public String getPowerUnit() {
		return this.powerUnit;
	}

	public String[] getTimes() {
		return this.times;
	}

	public void setCo2(double[] co2) {
		this.co2 = co2;
	}

	public void setCo2Uint(String co2Uint) {
		this.co2Uint = co2Uint;
	}

	public void setCost(double[] cost) {
		this.cost = cost;
	}

	public void setCostUint(String costUint) {
		this.costUint = costUint;
	}

	public void setCurrentIndex(int currentIndex) {
		this.currentIndex = currentIndex;
	}

	public void setPower(double[] power) {
		this.power = power;
	}

	public void setPowerUnit(String powerUnit) {
		this.powerUnit = powerUnit;
	}

	public void setTimes(String[] times) {
		this.times = times;
	}
}
