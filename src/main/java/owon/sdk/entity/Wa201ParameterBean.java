/*
 * Caches one device's reported parameters: endpoint, address, pair code, status, mode, fan and
 * swing text, current, heat and cool temperatures, a new-device flag and four group study flags.
 * Values are stored as given. The temperatures are plain doubles with no scaling, and the mode,
 * fan and swing strings are not checked against any list.
 */
package owon.sdk.entity;

import java.io.Serializable;

public class Wa201ParameterBean extends BaseBean implements Serializable{
	/**
	 * With the id fixed at 1, streams written before a field change still deserialize, and missing
	 * fields take Java defaults.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * 
	 * cache : request cloud one time 0x01
	 * request device status info cache.
	 * 请求云端查看是否有请求一次
	 * 1:cache 0x01
	 * 0:cahce 0x0
	 * 255:cache invaild
	 */
	private int cache=0xff;
	/**
	 * endpoint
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
	 * status
	 * 
	 */
	private int status;

	/**
	 * 设置模式[auto:""自动"", hot:""制冷"", cool:""制热"", auto_dry:""除湿"", auto_wind:""仅风"", auto_sleep:""睡觉""]
	 */
	private String system;
	/**
	 * 风向
	 * power
	 * [auto:""自动"", Hight:""高级风"", Medim:""中级风"", Low:""低级风""]
	 */
	
	private String power;
	
	/**
	 * 不能调整[取消auto:""自动"", Up:""向上"", down:""向下"", forward:""向前"", backward:""向后"", weft:""横向""]
	 * 扫风设置
	 */
	private String swing;
	/**
	 * 当前温度
	 */
	private double currentTemper;
	/**
	 * 0.5温度精度
	 * 制热温度
	 */
	private double heatTemper;
   /**
    * 制冷温度
    */
	private double coolTemper;
	/**
	 * 0x00 new device   0x01 no  new device
	 */
	private int isNew;
	/**
	 *  关联key功能  需要设备不断上报ep（type value）
	 */
	private boolean group1isStudy;
	
	/**
	 * Like group1isStudy, the group 2 to 4 flags start false until a setter marks them.
	 */
	private boolean group2isStudy;
	
	private boolean group3isStudy;
	
	private boolean group4isStudy;
	
	
	/**
	 * The constructor repeats the field initializer's 0xff. Removing either one keeps the default,
	 * but removing both leaves cache at 0.
	 */
	public Wa201ParameterBean(){
		// 255: cache invaild
		cache=0xff;
	}
	public int getCache() {
		return cache;
	}
	public double getCoolTemper() {
		return coolTemper;
	}
	public double getCurrentTemper() {
		return currentTemper;
	}
	public int getEp() {
		return ep;
	}
	public double getHeatTemper() {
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
	 * Returns the stored text unchanged. It is null until setPower is called.
	 */
	public String getPower() {
		return power;
	}
	public int getStatus() {
		return status;
	}
	public String getSwing() {
		return swing;
	}
	public String getSystem() {
		return system;
	}
	
	
	
	/**
	 * The is-prefix getters fit the boolean bean convention, so the properties are named
	 * group1isStudy through group4isStudy.
	 */
	public boolean isGroup1isStudy() {
		return group1isStudy;
	}
	public boolean isGroup2isStudy() {
		return group2isStudy;
	}
	public boolean isGroup3isStudy() {
		return group3isStudy;
	}
	public boolean isGroup4isStudy() {
		return group4isStudy;
	}
	public void setCache(int cache) {
		this.cache = cache;
	}
	public void setCoolTemper(double coolTemper) {
		this.coolTemper = coolTemper;
	}
	public void setCurrentTemper(double currentTemper) {
		this.currentTemper = currentTemper;
	}
	public void setEp(int ep) {
		this.ep = ep;
	}
	public void setGroup1isStudy(boolean group1Study) {
		group1isStudy = group1Study;
	}
	public void setGroup2isStudy(boolean group2Study) {
		group2isStudy = group2Study;
	}
	public void setGroup3isStudy(boolean group3Study) {
		group3isStudy = group3Study;
	}
	public void setGroup4isStudy(boolean group4Study) {
		group4isStudy = group4Study;
	}
	public void setHeatTemper(double heatTemper) {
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
	public void setPower(String power) {
		this.power = power;
	}
	public void setStatus(int status) {
		this.status = status;
	}
	public void setSwing(String swing) {
		this.swing = swing;
	}
	public void setSystem(String system) {
		this.system = system;
	}	
}
