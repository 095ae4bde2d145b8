/*
 * Holds an endpoint, device address and pair query code. The code starts at 0 unless set, and is
 * returned unchanged.
 */
package owon.sdk.entity;

public class Wa211QueryPairBean extends BaseBean{
	
	/**
	 * endpoint
	 */
	private int ep;
	/**
	 * device unique mac
	 */
	private String ieee;
	/**
	 * 0xff invaild
	 * 
	 */
	private int code;
	
	
	public Wa211QueryPairBean(){
		
	}
	public int getCode() {
		return code;
	}
	public int getEp() {
		return ep;
	}
	public String getIeee() {
		return ieee;
	}
	public void setCode(int code) {
		this.code = code;
	}
	public void setEp(int ep) {
		this.ep = ep;
	}
	public void setIeee(String ieee) {
		this.ieee = ieee;
	}

	
}
