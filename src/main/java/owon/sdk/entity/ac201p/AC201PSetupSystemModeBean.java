/*
 * Holds ep, ieee and a system mode code, which is kept as an int and rendered as a label only on
 * read.
 */
package owon.sdk.entity.ac201p;

import owon.sdk.entity.BaseBean;

public class AC201PSetupSystemModeBean extends BaseBean {
	private int ep;
	private String ieee;
	private int mode=255;

	public int getEp() {
		return ep;
	}

	public String getIeee() {
		return ieee;
	}

	public String getMode() {
		// Codes 3, 4, 1, 7 and 8 give cool, heat, auto, fanOnly and dry; the default 255 and any
		// other code read as off.
		String modeStr = "off";
		if (mode == 3) {
			modeStr = "cool";
		} else if (mode == 4) {
			modeStr = "heat";
		} else if (mode == 1) {
			modeStr = "auto";
		} else if (mode == 7) {
			modeStr = "fanOnly";
		} else if (mode == 8) {
			modeStr = "dry";
		}
		return modeStr;
	}

	public void setEp(int ep) {
		this.ep = ep;
	}

	public void setIeee(String ieee) {
		this.ieee = ieee;
	}

	public void setMode(int mode) {
		this.mode = mode;
	}

}
