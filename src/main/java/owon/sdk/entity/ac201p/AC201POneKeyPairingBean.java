/*
 * Carries ep, ieee and switchgear through plain getters and setters on top of BaseBean, with no
 * validation; each int field stays 0 until set.
 */
package owon.sdk.entity.ac201p;

import owon.sdk.entity.BaseBean;

public class AC201POneKeyPairingBean extends BaseBean{
	private int ep;
	private String ieee;
	private int switchgear;
	
	public int getEp() {
		return ep;
	}

	public String getIeee() {
		return ieee;
	}

	public int getSwitchgear() {
		return switchgear;
	}

	public void setEp(int ep) {
		this.ep = ep;
	}

	public void setIeee(String ieee) {
		this.ieee = ieee;
	}

	public void setSwitchgear(int switchgear) {
		this.switchgear = switchgear;
	}

}
