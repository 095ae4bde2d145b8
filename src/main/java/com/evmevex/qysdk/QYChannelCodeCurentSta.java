/*
 * Holds the current encoding state of one stream: a string resolution and int frame rate, picture
 * quality, I-frame interval, encode mode, bit-rate type and module index.
 * QYChannelCodeSta.setCurentsta copies each of these seven values through the getters into its own
 * instance.
 */
package com.evmevex.qysdk;

public class QYChannelCodeCurentSta {
	
	/* 编码分辨率 */ 
    private String resolution;  
    
    /* 编码分辨率对应的帧率 */ 
    private int frameRate;       
    
    /* 编码的图片质量 */ 
    private int picQuality;      
    
    /* I帧间隔 */ 
    private int iFrameInterval;     
    
    /* 编码模式 */ 
    private int encondeMode;     
    
    /* 比特率模式 */ 
    private int bitRateType;    
    
    /* 第几路视频流的编码 */
    private int module;     
	/**
	 * Plain accessors; ints default to 0 and resolution to null.
	 */
	public int getBitRateType() {
		return bitRateType;
	}
	public int getEncondeMode() {
		return encondeMode;
	}
	public int getFrameRate() {
		return frameRate;
	}
	
	public int getModule() {
		return module;
	}
	
	public int getPicQuality() {
		return picQuality;
	}
	
	public String getResolution() {
		return resolution;
	}
	
	public int getiFrameInterval() {
		return iFrameInterval;
	}
	
	public void setBitRateType(int bitRateType) {
		this.bitRateType = bitRateType;
	}
	
	public void setEncondeMode(int encondeMode) {
		this.encondeMode = encondeMode;
	}
	
	public void setFrameRate(int frameRate) {
		this.frameRate = frameRate;
	}
	
	public void setModule(int module) {
		this.module = module;
	}
	
	public void setPicQuality(int picQuality) {
		this.picQuality = picQuality;
	}
	
	/**
	 * The string is kept as passed; no format is checked.
	 */
	public void setResolution(String resolution) {
		this.resolution = resolution;
	}
	
	public void setiFrameInterval(int iFrameInterval) {
		this.iFrameInterval = iFrameInterval;
	}
}
