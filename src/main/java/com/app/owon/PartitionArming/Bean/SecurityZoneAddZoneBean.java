/*
 * Holds an add-zone reply: the command and type strings and an integer errorCode. The fragment
 * reads success and the failure text from it through the isResult and getDescription methods
 * inherited from BaseBean.
 */
package com.app.owon.PartitionArming.Bean;

import java.io.Serializable;

import owon.sdk.entity.BaseBean;

/**
 * Fields are public and also reachable through getters and setters, so either path reads the same
 * value.
 */
public class SecurityZoneAddZoneBean extends BaseBean implements Serializable {
	
	private static final long serialVersionUID = 1L;
	
	public String command;

	public int errorCode;
	
	public String type;

	public String getCommand() {
		return command;
	}

	public int getErrorCode() {
		return errorCode;
	}

	public String getType() {
		return type;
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
}
