/*
 * Stores a parameter reading (temperatures, pairCode, power, system and more) as raw ints and
 * turns power and system into readable labels. Setters take the raw codes while getPower and
 * getSystem return strings, so a value read back cannot be passed straight into its setter.
 */
package owon.sdk.entity.ac201p;

import java.io.Serializable;

import owon.sdk.entity.BaseBean;

/**
 * 获取参数bean
 */

public class AC201PParameterBean extends BaseBean implements Serializable{
	private static final long serialVersionUID = 1L;
	/**
	 * Starts at 255 rather than 0, so a bean whose cache was never set reports 255.
	 */
	private int cache=255;
	private int coolTemper;
	private int currentTemper;
	private int ep;
	private int heatTemper;
	private String ieee;
	private int isNew;
	private int pairCode;
	private int power;
	private int status;
	private int system;
	
	public int getCache() {
		return cache;
	}
	public int getCoolTemper() {
		return coolTemper;
	}
	/**
	 * Widens the stored int to double; the setter takes an int, so the result never has a
	 * fraction, e.g. 235 reads back as 235.0.
	 */
	public double getCurrentTemper() {
		return currentTemper;
	}
	public int getEp() {
		return ep;
	}
	public int getHeatTemper() {
		return heatTemper;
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
	 * Codes 3, 2, 1 and 5 map to strong, medium, weak and auto, and 255 maps to default. Any other
	 * code, including the unset 0, falls through to auto.
	 */
	public String getPower() {
		String powerStr="auto";
		if(power==3){
			return "strong";
		}else if(power==2){
			return "medium";
		}else if(power==1){
			return "weak";
		}else if(power==5){
			return "auto";
		}else if(power==255){
			powerStr = "default";
		}
		return powerStr;
	}
	public int getStatus() {
		return status;
	}
	/**
	 * Codes 3, 4, 1, 7 and 8 map to cool, heat, auto, fanOnly and dry, and 255 maps to default.
	 * Everything else, including the unset 0, reads as off.
	 */
	public String getSystem() {
		String sys="off";
        if(system==3){
        	sys="cool";
        }else if(system==4){
        	sys="heat";
        }else if(system==1){
        	sys="auto";
        }else if(system==7){
        	sys="fanOnly";
        }else if(system==8){
        	sys="dry";
        }else if(system==255){
        	sys="default";
        }
		return sys;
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
