/*
 * Carries a cooling and heating temperature setpoint with an endpoint and device address. The
 * temperatures are stored as integers scaled by 100.
 */
package owon.sdk.entity;

public class WA211SetupTempBean  extends BaseBean{
	/**
	 *0.5度精度
	 */
	// 255 invaild
	private int cTemp=0xff;
	// 255 invaild
	private int hTemp=0xff;
	/**
	 * endpoint
	 */
	private int ep;
	/**
	 * device unique mac
	 */
	private String ieee;
	
	
	public WA211SetupTempBean(){
		
	}
	
	public int getEp() {
		return ep;
	}

	public String getIeee() {
		return ieee;
	}
	/**
	 * hTemp 默认255  已无效温度显示大于40度的需要设置这个值，否则属于默认值   显示40度 有的设备默认值会显示16度 设置255表示无效已设置
	 */
	
	public double getcTemp() {
		// Dividing by 100 turns a stored 2350 into 23.5. The default 255 reads back as 2.55.
		return (double)cTemp/100;
	}
	public double gethTemp() {
		return (double)hTemp/100;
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
