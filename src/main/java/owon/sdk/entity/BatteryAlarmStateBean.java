/*
 * Carries a battery alarm state code for the device endpoint named by ieee and ep, with BaseBean's
 * common fields.
 */
package owon.sdk.entity;

public class BatteryAlarmStateBean extends BaseBean {
	/**
	 * Stored as a plain int without validation, and it is 0 until set.
	 */
	private int batteryAlarmState;
	private int ep;
	private String ieee;

	public int getBatteryAlarmState() {
		return batteryAlarmState;
	}

	public int getEp() {
		return ep;
	}

	public String getIeee() {
		return ieee;
	}

	public void setBatteryAlarmState(int batteryAlarmState) {
		this.batteryAlarmState = batteryAlarmState;
	}

	public void setEp(int ep) {
		this.ep = ep;
	}

	public void setIeee(String ieee) {
		this.ieee = ieee;
	}
}
