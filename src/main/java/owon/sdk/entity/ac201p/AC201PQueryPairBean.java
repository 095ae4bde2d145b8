/*
 * Holds code, ep and ieee as plain fields on top of BaseBean; the accessors store and return
 * values unchanged, and code stays 0 until set.
 */
package owon.sdk.entity.ac201p;

import owon.sdk.entity.BaseBean;

/**
 * AC201P查询配对推送bean
 */

public class AC201PQueryPairBean extends BaseBean {
	private int code;
	private int ep;
	private String ieee;

	public int getCode() {
		return code;
	}

	public int getEp() {
		return ep;
	}

	public String getIeee() {
		return ieee;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public void setEp(int ep) {
		this.ep = ep;
	}

	public void setIeee(String ieee) {
		this.ieee = ieee;
	}

}
