/*
 * Holds an endpoint, device address and switchgear integer for a one-key pairing request. The
 * switchgear value is stored and returned unchanged, with no range check.
 */
package owon.sdk.entity;

public class WA211OneKeyPairingBean extends BaseBean{

	
	/**
	 * endpoint
	 */
	private int ep;
	/**
	 * device unique mac
	 */
	private String ieee;

	private int switchgear;
	
	
	
	
	public WA211OneKeyPairingBean(){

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
	public void setIeee(String ieee) {
		this.ieee = ieee;
	}
	public void setSwitchgear(int switchgear) {
		this.switchgear = switchgear;
	}
	
}
