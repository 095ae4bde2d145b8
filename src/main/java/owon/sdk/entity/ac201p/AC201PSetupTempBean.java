/*
 * Keeps the cooling and heating setpoints as ints in hundredths, alongside ep and ieee.
 */
package owon.sdk.entity.ac201p;

import owon.sdk.entity.BaseBean;

/**
 * 控制设备bean
 */

public class AC201PSetupTempBean extends BaseBean {
	private int cTemp=255;
	private int hTemp=255;
	private int ep;
	private String ieee;

	public int getEp() {
		return ep;
	}

	public String getIeee() {
		return ieee;
	}

	/**
	 * Divides by 100.0 so the result keeps its fraction, e.g. 2550 gives 25.5; the unset default
	 * 255 gives 2.55.
	 */
	public double getcTemp() {
		 return cTemp/100.0;
	}

	public double gethTemp() {
		 return hTemp/100.0;
	}

	public void setEp(int ep) {
		this.ep = ep;
	}

	public void setIeee(String ieee) {
		this.ieee = ieee;
	}

	public void setcTemp(int cTemp) {
		this.cTemp = cTemp;
	}

	public void sethTemp(int hTemp) {
		this.hTemp = hTemp;
	}

}
