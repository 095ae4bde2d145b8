/*
 * Adds a device address, an ieee string plus an ep endpoint number, to BaseBean's common fields.
 */
package owon.sdk.entity;

public class BaseALLBean extends BaseBean {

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
