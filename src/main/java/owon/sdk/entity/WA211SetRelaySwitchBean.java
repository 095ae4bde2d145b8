package owon.sdk.entity;

public class WA211SetRelaySwitchBean  extends BaseBean{

	/**
	 * endpoint
	 */
	private int ep;
	/**
	 * mac
	 * device unique mac
	 */
	private String ieee;
	
	// value 0x01,0x00
	private int switchgear;
	
	public WA211SetRelaySwitchBean(){
		
	}
	public int getEp() {
		return ep;
	}
	public String getIeee() {
		return ieee;
	}
	/**
	 *  control switch 0x01 on  0x00 off  key value on /off
	 * @return
	 */
	public String getSwitchgear() {
		// Only 1 reads as "on". 0, an unset field and any other value read as "off".
		if(switchgear==1){
			return "on";
		}else{
			return "off";
		}
		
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
