/*
 * Identifies one device inside a zone by an ieee string and an ep integer. Unlike the reply beans
 * it does not extend BaseBean and keeps its fields private.
 */
package com.app.owon.PartitionArming.Bean;

import java.io.Serializable;

public class SecurityZoneDeviceBean implements Serializable {
	
	private static final long serialVersionUID = 1L;

	private int ep;
	
	private String ieee;

	public int getEp() {
		return ep;
	}

	public String getIeee() {
		return ieee;
	}

	public void setEp(int ep) {
		this.ep = ep;
	}

	public void setIeee(String ieee) {
		this.ieee = ieee;
	}
}
