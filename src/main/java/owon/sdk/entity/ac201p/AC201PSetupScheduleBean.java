/*
 * Describes one schedule entry as five int fields (enable, fanMode, setpoint, startTime, sysMode),
 * each public and also reachable through getters and setters. It is Serializable and declares
 * Cloneable, every field is 0 until set, and no code is mapped to a label here.
 */
package owon.sdk.entity.ac201p;

import java.io.Serializable;

import owon.sdk.entity.BaseBean;

public class AC201PSetupScheduleBean extends BaseBean implements Serializable,Cloneable{

	private static final long serialVersionUID = 1L;
	public int enable;
	public int fanMode;
	public int setpoint;
	public int startTime;
	public int sysMode;
	
	public int getEnable() {
		return enable;
	}
	public int getFanMode() {
		return fanMode;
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
	public void setEnable(int enable) {
		this.enable = enable;
	}
	public void setFanMode(int fanMode) {
		this.fanMode = fanMode;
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
	
}
