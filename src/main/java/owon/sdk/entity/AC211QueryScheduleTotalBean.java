/*
 * Flat, serializable schedule record for one device endpoint. It carries the same five settings as
 * AC211SetupScheduleBean (enable, fanMode, setpoint, startTime, sysMode) plus ieee, ep and week,
 * so each record stands on its own.
 */
package owon.sdk.entity;

import java.io.Serializable;

public class AC211QueryScheduleTotalBean extends BaseBean implements
		Serializable {
	/**
	 * Fixed at 1; changing it makes instances serialized with the old value fail to deserialize.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * Fields are public as well as exposed through accessors, so they can be set either way, and
	 * the setters add no checks or conversions.
	 */
	public int enable;
	public int ep;
	public int fanMode;
	public String ieee;
	public int setpoint;
	public int startTime;
	public int sysMode;
	public int week;

	public int getEnable() {
		return enable;
	}

	public int getEp() {
		return ep;
	}

	public int getFanMode() {
		return fanMode;
	}

	public String getIeee() {
		return ieee;
	}

	public int getSetpoint() {
		return setpoint;
	}

	public int getStartTime() {
		return startTime;
	}

	public int getSysMode() {
		return sysMode;
	}

	public int getWeek() {
		return week;
	}

	public void setEnable(int enable) {
		this.enable = enable;
	}

	public void setEp(int ep) {
		this.ep = ep;
	}

	public void setFanMode(int fanMode) {
		this.fanMode = fanMode;
	}

	public void setIeee(String ieee) {
		this.ieee = ieee;
	}

	public void setSetpoint(int setpoint) {
		this.setpoint = setpoint;
	}

	public void setStartTime(int startTime) {
		this.startTime = startTime;
	}

	public void setSysMode(int sysMode) {
		this.sysMode = sysMode;
	}

	public void setWeek(int week) {
		this.week = week;
	}
}
