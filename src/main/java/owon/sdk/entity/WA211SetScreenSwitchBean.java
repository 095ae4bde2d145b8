/*
 * Carries a screen switch setting for one device endpoint. getSwitchgear returns the raw stored
 * integer, not a mapped name, and no value is checked.
 */
package owon.sdk.entity;

public class WA211SetScreenSwitchBean extends BaseBean{
	
	// value 0x01,0x00
	private int switchgear;
	/**
	 * endpoint
	 */
	private int ep;
	/**
	 * mac
	 */
	private String ieee;
	
	public WA211SetScreenSwitchBean(){
		
	}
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
	/**
	 * device unique mac
	 */
	public void setIeee(String ieee) {
		this.ieee = ieee;
	}
	public void setSwitchgear(int switchgear) {
		this.switchgear = switchgear;
	}
}
