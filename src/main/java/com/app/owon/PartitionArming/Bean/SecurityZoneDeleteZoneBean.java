/*
 * Holds a delete-zone message: the zoneId of the zone concerned, the command and type strings and
 * an errorCode. It extends BaseBean, so result and description come from there.
 */
package com.app.owon.PartitionArming.Bean;

import java.io.Serializable;

import owon.sdk.entity.BaseBean;

public class SecurityZoneDeleteZoneBean extends BaseBean implements Serializable {
	
	private static final long serialVersionUID = 1L;
	
	public String command;

	public int errorCode;
	
	public String type;
	
	/**
	 * The zone this delete refers to. It stays 0 until setZoneId or a parser fills it.
	 */
	public int zoneId;

	public String getCommand() {
		return command;
	}

	public int getErrorCode() {
		return errorCode;
	}

	public String getType() {
		return type;
	}

	public int getZoneId() {
		return zoneId;
	}

	public void setCommand(String command) {
		this.command = command;
	}

	public void setErrorCode(int errorCode) {
		this.errorCode = errorCode;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setZoneId(int zoneId) {
		this.zoneId = zoneId;
	}
}
