/*
 * Serializable device record with the same identity fields as DeviceAllStatusInfoBean. It has no
 * model string or scene flag, and carries an untyped deviceParameter instead. All accessors store
 * and return values as given.
 */
package owon.sdk.entity;

import java.io.Serializable;

/**
 * 设备基本信息.<br>
 */
public class DeviceInfoBean implements Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * Typed as Object, so readers must check and cast to whatever was stored. Java serialization
	 * of this bean throws NotSerializableException if the stored object is not Serializable.
	 */
	private Object deviceParameter;
	private int deviceType;
	private int ep;
	private int id;
	private String ieee;
	private boolean linkStatus;
	private String name;
	private int profileid;
	private int iasZone;

	public Object getDeviceParameter(){
		return this.deviceParameter;
	}

	public int getDeviceType(){
		return this.deviceType;
	}

	public int getEp(){
		return this.ep;
	}

	public int getIasZone(){
		return this.iasZone;
	}

	public int getId(){
		return this.id;
	}

	public String getIeee(){
		return this.ieee;
	}

	public String getName(){
		return this.name;
	}

	public int getProfileid(){
		return this.profileid;
	}

	/**
	 * Named with the is prefix, unlike getLinkStatus in DeviceAllStatusInfoBean, so callers
	 * switching between the two beans must use different method names.
	 */
	public boolean isLinkStatus(){
		return this.linkStatus;
	}

	public void setDeviceParameter(Object deviceParameter){
		this.deviceParameter = deviceParameter;
	}

	public void setDeviceType(int deviceType){
		this.deviceType = deviceType;
	}

	public void setEp(int ep){
		this.ep = ep;
	}

	public void setIasZone(int iasZone){
		this.iasZone = iasZone;
	}

	public void setId(int id){
		this.id = id;
	}

	public void setIeee(String ieee){
		this.ieee = ieee;
	}

	public void setLinkStatus(boolean linkStatus){
		this.linkStatus = linkStatus;
	}

	public void setName(String name){
		this.name = name;
	}

	public void setProfileid(int profileid){
		this.profileid = profileid;
	}
}
