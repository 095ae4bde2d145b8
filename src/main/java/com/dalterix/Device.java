package com.dalterix;

/**
 * A camera found on the LAN: its UID and address.
 */
public class Device {
	private String uid;
	private String ip;

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getIp() {
		return ip;
	}

	public void setIp(String ip) {
		this.ip = ip;
	}
}
