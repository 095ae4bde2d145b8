package owon.sdk.entity;

public class WA211SetupSystemModeBean  extends BaseBean{

	/**
	 *  0x00  off
        0x01 auto
        0x03 cool
     	0x04 heat
     	0x07	Fan only
     	0x08	Dry
     	0xff invaild
	 */
	private int mode;
	/**
	 * endpoint
	 */
	private int ep;
	/**
	 * device unique mac
	 */
	private String ieee;
	
	
	/**
	 * mode starts at 255, which getMode reports as "off".
	 */
	public WA211SetupSystemModeBean(){
		// 255 :invaild
		mode=0xff;
	}
	public int getEp() {
		return ep;
	}
	public String getIeee() {
		return ieee;
	}
	/**
	 * Any value other than 1, 3, 4, 7 or 8, including 0 and 255, is reported as "off".
	 */
	public String getMode() {
		if(mode==3){
			return "cool";
		}else if(mode==4){
			return "heat";
		}else if(mode==1){
			return "auto";
		}else if(mode==7){
			return "fanOnly";
		}else if(mode==8){
			return "dry";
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
	public void setMode(int mode) {
		this.mode = mode;
	}
	
}
