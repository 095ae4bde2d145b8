/*
 * Holds one stream's frame rate, picture quality, module index and resolution. QYChannelCodeSta
 * keeps ten of these and resets unused slots to 0 and an empty resolution.
 */
package com.evmevex.qysdk;

public class QYChannelCodeModule {
	
	/* 编码分辨率对应的帧率 */ 
    private int framerate; 
    
    /* 编码的图片质量 */
	private int picQuality;      
	
	/* 第几路视频流的编码 */ 
	private int module;     
    
	/**
	 * Starts null; only the reset in QYChannelCodeSta sets it to an empty string.
	 */
	private String resolution;
	
	public int getFramerate() {
		return framerate;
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
	
	public void setFramerate(int framerate) {
		this.framerate = framerate;
	}
	
	public void setModule(int module) {
		this.module = module;
	}
	
	public void setPicQuality(int picQuality) {
		this.picQuality = picQuality;
	}
	
	public void setResolution(String resolution) {
		this.resolution = resolution;
	}
}
