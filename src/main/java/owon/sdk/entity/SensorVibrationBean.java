/*
 * Holds one vibration sensor report as four public fields with matching getters and setters. It is
 * Serializable with a fixed serialVersionUID, so instances can go through Java serialization.
 */
package owon.sdk.entity;

import java.io.Serializable;

/** 振动传感器实体类 */
public class SensorVibrationBean extends BaseBean implements Serializable {
	/**
	 * Kept at 1L. Changing it makes previously serialized instances fail to deserialize.
	 */
	private static final long serialVersionUID = 1L;
	public int ep;
	public String ieee;
	public int isNew;
	public int status;
	public int getEp() {
		return ep;
	}
	public String getIeee() {
		return ieee;
	}
	public int getIsNew() {
		return isNew;
	}
	public int getStatus() {
		return status;
	}
	public void setEp(int ep) {
		this.ep = ep;
	}
	public void setIeee(String ieee) {
		this.ieee = ieee;
	}
	public void setIsNew(int isNew) {
		this.isNew = isNew;
	}
	public void setStatus(int status) {
		this.status = status;
	}
}
