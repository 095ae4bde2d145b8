/*
 * Adds a device address (ieee, ep) and a switchgear value to BaseBean's common fields.
 */
package owon.sdk.entity;

public class BaseReturnBean extends BaseBean {

	private int ep;
	private String ieee;
	/**
	 * Starts at 255 rather than Java's default of 0, so getSwitchgear returns 255 unless
	 * setSwitchgear has been called.
	 */
	private int switchgear = 255;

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
