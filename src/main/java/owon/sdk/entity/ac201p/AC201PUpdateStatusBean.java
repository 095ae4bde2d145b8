/*
 * Holds a status update with temperatures, humidity, power and system codes, ep and ieee. Like
 * AC201PParameterBean it stores raw ints and labels power and system on read, but it knows fewer
 * codes: 5 and 255 get no label of their own here.
 */
package owon.sdk.entity.ac201p;

import java.io.Serializable;

import owon.sdk.entity.BaseBean;

/**
 * 状态更新bean
 */

public class AC201PUpdateStatusBean extends BaseBean implements Serializable {
	private static final long serialVersionUID = 1L;
	private int coolTemper;
	private int currentTemper;
	private int ep;
	private int heatTemper;
	private int humidity;
	private String ieee;
	private int power;
	private int system;

	public int getCoolTemper() {
		return coolTemper;
	}

	public int getCurrentTemper() {
		return currentTemper;
	}

	public int getEp() {
		return ep;
	}

	public int getHeatTemper() {
		return heatTemper;
	}

	public int getHumidity() {
		return humidity;
	}

	public String getIeee() {
		return ieee;
	}

	/**
	 * Only 3, 2 and 1 are named (strong, medium, weak); every other code, including 0, 5 and 255,
	 * reads as auto.
	 */
	public String getPower() {
		String powerStr = "auto";
		if (power == 3) {
			return "strong";
		} else if (power == 2) {
			return "medium";
		} else if (power == 1) {
			return "weak";
		}
		return powerStr;
	}

	/**
	 * Codes 3, 4, 1, 7 and 8 give cool, heat, auto, fanOnly and dry; 255 reads as off here, not
	 * default as in AC201PParameterBean.
	 */
	public String getSystem() {
		String sys = "off";
		if (system == 3) {
			sys = "cool";
		} else if (system == 4) {
			sys = "heat";
		} else if (system == 1) {
			sys = "auto";
		} else if (system == 7) {
			sys = "fanOnly";
		} else if (system == 8) {
			sys = "dry";
		}
		return sys;
	}

	public void setCoolTemper(int coolTemper) {
		this.coolTemper = coolTemper;
	}

	public void setCurrentTemper(int currentTemper) {
		this.currentTemper = currentTemper;
	}

	public void setEp(int ep) {
		this.ep = ep;
	}

	public void setHeatTemper(int heatTemper) {
		this.heatTemper = heatTemper;
	}

	public void setHumidity(int humidity) {
		this.humidity = humidity;
	}

	public void setIeee(String ieee) {
		this.ieee = ieee;
	}

	public void setPower(int power) {
		this.power = power;
	}

	public void setSystem(int system) {
		this.system = system;
	}

}
