package owon.sdk.entity;

public class WA211SetupPowerBean  extends BaseBean{
	/**
	 * 
	 * 0x00 off
       0x01 weak
       0x02 Medium
	   0x03 Strong	
	   0x05 auto
	   0xff invaild

	 */
	// 255 :invaild
	private int airFlow=0xff;
	
	
	/**
	 * endpoint
	 */
	private int ep;
	/**
	 * device unique mac
	 */
	private String ieee;
	
	/**
	 * Resets airFlow to the 255 marker, matching the field default.
	 */
	public WA211SetupPowerBean(){
		airFlow=0xff;
	}
	
	/**
	 * Maps 1, 2, 3 and 5 to names. 0, 255 and any other value give null.
	 */
	public String getAirFlow() {
		if(airFlow==3){
			return "strong";
		}else if(airFlow==2){
			return "medium";
		}else if(airFlow==1){
			return "weak";
		}else if(airFlow==5){
			return "auto";
		}else{
			return null;
		}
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
