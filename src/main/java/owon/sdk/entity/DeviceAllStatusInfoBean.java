/*
 * Holds one device's descriptive fields (model string, type, ep, id, ieee, link status, name,
 * profileid, iasZone and supportscene) as a serializable bean with plain getters and setters.
 * Nothing here validates or derives values. Every setter stores its argument as given, so null
 * strings and any int pass through unchanged.
 */
package owon.sdk.entity;

import java.io.Serializable;

public class DeviceAllStatusInfoBean implements Serializable {

	/**
	 * Fixed at 1, so Java deserialization accepts an older stream only while the field layout
	 * stays compatible; raise it when fields change incompatibly.
	 */
	private static final long serialVersionUID = 1L;
	private String devModel;
	private int deviceType;
	private int ep;
	private int id;
	private String ieee;
	private boolean linkStatus;
	private String name;
	private int profileid;
	private int iasZone;
	private int supportscene;

	public String getDevModel(){
		return this.devModel;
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

	/**
	 * The boolean accessor uses the get prefix here while DeviceInfoBean uses isLinkStatus;
	 * JavaBeans introspection reports a linkStatus property from either form.
	 */
	public boolean getLinkStatus(){
		return this.linkStatus;
	}

	public String getName(){
		return this.name;
	}

	public int getProfileid(){
		return this.profileid;
	}

	public int getSupportscene(){
		return this.supportscene;
	}

	public void setDevModel(String devModel){
		this.devModel = devModel;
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

	public void setSupportscene(int supportscene){
		this.supportscene = supportscene;
	}

}
