/*
 * Holds ep, ieee and an airFlow code, turning the code into a label only when it is read.
 */
package owon.sdk.entity.ac201p;

import owon.sdk.entity.BaseBean;

public class AC201PSetupPowerBean extends BaseBean {
	private int airFlow=255;
	private int ep;
	private String ieee;
	/**
	 * Codes 3, 2, 1 and 5 give strong, medium, weak and auto; any other code, including the
	 * default 255, yields null, so callers get no label for it.
	 */
	public String getAirFlow() {
		String air = null;
		if(airFlow==3){
			air = "strong";
		}else if(airFlow==2){
			air = "medium";
		}else if(airFlow==1){
			air = "weak";
		}else if(airFlow==5){
			air = "auto";
		}
		return air;
	}
	
	public int getEp() {
		return ep;
	}
	public String getIeee() {
		return ieee;
	}
	public void setAirFlow(int airFlow) {
		this.airFlow = airFlow;
	}
	public void setEp(int ep) {
		this.ep = ep;
	}
	public void setIeee(String ieee) {
		this.ieee = ieee;
	}
	
}
