package owon.sdk.entity;

public class WA211QueryScreenSwitchBean extends BaseBean{
	
	/**
	 * endpoint
	 */
	private int ep;
	/**
	 * 0x01 open
	 * 0x00 close
	 */
	private int switchgear;
	/**
	 * device unique mac 
	 * key 
	 * value mac
	 */
	private String ieee;
	
	

	
	public WA211QueryScreenSwitchBean(){

	}
	public int getEp() {
		return ep;
	}

	/**
	 * device unique mac
	 * @return
	 */
	public String getIeee() {
		return ieee;
	}
	/**
	 * switchgear 0xff ,invaild
	 * 0x01 open
	 * 0x00 close
	 * @return
	 */
	public int getSwitchgear() {
		// Returns the raw value. An unset bean gives 0, which reads as close, not as the 0xff
		// invalid marker.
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
