package owon.sdk.entity;

import java.io.Serializable;

/**
 * Holds raw int codes that getSystem and getPower turn into names.
 */
public class Wa211ParameterBean extends BaseBean implements Serializable{

	private static final long serialVersionUID = 1L;
    /**
	 * cache : request cloud one time 0x01
	 * request device status info cache.
	 * 向云端发送相关配对信息
	 * 1:cache 0x01
	 * 0:cahce 0x0
	 */
    private int cache=0xff;
    /** endpoint
	 */
	private int ep;
	/**
	 * device unique mac
	 */
	private String ieee;
	/**
	 * device pair status
	 * 设备配对的状态信息
	 */

	private int pairCode;
	/**
	 * device status
	 * 0 off
	 * 1 on
	 * 
	 */
	private int status;
	/**
	 * heating  mode  when system set must used.
	 * 0 off 
	 * 3 cool
	 * 4 heat
	 * 1 auto
	 * 7 fanOnly
	 * 8 dry
	 * 255 default
	 */
	private int system;
	/**
	 * fan spped
	 * 3 strong
	 * 2 medium
	 * 1 weak
	 * 5 auto
	 * 255 default
	 */
	private int power;
	/**
	 * 当前温度
	 */
	private int currentTemper;
	
	private int humidity;
	
	/**
	 * 0.5  5度的精度温度的扩大
	 * 制热温度
	 */
	private int heatTemper;
   /**
    * 制冷温度
    */
	private int coolTemper;
	/**
	 * 0x00 new device   0x01 validate
	 */
	private int isNew;
	
	
	 
	  
	/**
	 * system and power are not set here, so a new instance holds 0 in both. getSystem then reads
	 * "off" and getPower reads "auto", not "default".
	 */
	public Wa211ParameterBean(){
		// 255: cache invaild
		cache=0xff;
	}
	public int getCache() {
		return cache;
	}
	public int getCoolTemper() {
		return coolTemper;
	}
	/**
	 * 当前温度
	 * @return
	 */
	public double getCurrentTemper() {
		// The stored int is widened to double with no scaling.
		return currentTemper;
	}
	public int getEp() {
		return ep;
	}
	/**
	 * Heat and cool temperatures are returned as raw ints with no scaling.
	 */
	public int getHeatTemper() {
		return heatTemper;
	}
	public int getHumidity() {
		return humidity;
	}
	public String getIeee() {
		return ieee;
	}
	public int getIsNew() {
		return isNew;
	}
	public int getPairCode() {
		return pairCode;
	}
	/**
	 * 255 gives "default". 0 and any other unlisted value fall through to "auto".
	 */
	public String getPower() {
		if(power==3){
			//strong
			return "strong";
		}else if(power==2){
			return "medium";
		}else if(power==1){
			return "weak";
		}else if(power==5){
			return "auto";
		}
		else if(power==255){
			return "default";
		}
		else{
			return "auto";
		}
	}
	public int getStatus() {
		return status;
	}
	/**
	 * 255 gives "default". 0 and any other unlisted value give "off".
	 */
	public String getSystem() {
		if(system==3){
			return "cool";
		}else if(system==4){
			return "heat";
		}else if(system==1){
			return "auto";
		}else if(system==7){
			return "fanOnly";
		}else if(system==8){
			return "dry";
		}
		else if(system==255){
			return "default";
		}else {
			return "off";
		}
	}
	public void setCache(int cache) {
		this.cache = cache;
	}
	public void setCoolTemper(int coolTemper) {
		this.coolTemper = coolTemper;
	}
	public void setCurrentTemper(int currentTemper) {
		this.currentTemper = currentTemper;
	}
	public void setEp(int ep) {
		this.ep = ep;
	}
	public void setHeatTemper(int heatTemper) {
		this.heatTemper = heatTemper;
	}
	public void setHumidity(int humidity) {
		this.humidity = humidity;
	}
	public void setIeee(String ieee) {
		this.ieee = ieee;
	}
	public void setIsNew(int isNew) {
		this.isNew = isNew;
	}
	public void setPairCode(int pairCode) {
		this.pairCode = pairCode;
	}
	public void setPower(int power) {
		this.power = power;
	}
	public void setStatus(int status) {
		this.status = status;
	}
	public void setSystem(int system) {
		this.system = system;
	}
	
}
