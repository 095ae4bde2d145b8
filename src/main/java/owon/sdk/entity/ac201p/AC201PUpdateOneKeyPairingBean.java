/*
 * Carries count, ep, ieee and pairingCode through plain accessors, with no conversion.
 */
package owon.sdk.entity.ac201p;

import java.io.Serializable;

import owon.sdk.entity.BaseBean;

/**
 * 一键匹配
 */

public class AC201PUpdateOneKeyPairingBean extends BaseBean implements Serializable {

	/**
	 * Stored as given; nothing here ties it to the length or content of pairingCode.
	 */
	private int count;
	private int ep;
	private String ieee;
	/**
	 * Kept as a String, unlike the int pairCode in AC201PParameterBean, so it is null until set.
	 */
	private String pairingCode;
	private static final long serialVersionUID = 1L;

	public int getCount() {
		return count;
	}

	public int getEp() {
		return ep;
	}

	public String getIeee() {
		return ieee;
	}

	public String getPairingCode() {
		return pairingCode;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public void setEp(int ep) {
		this.ep = ep;
	}

	public void setIeee(String ieee) {
		this.ieee = ieee;
	}

	public void setPairingCode(String pairingCode) {
		this.pairingCode = pairingCode;
	}
}
