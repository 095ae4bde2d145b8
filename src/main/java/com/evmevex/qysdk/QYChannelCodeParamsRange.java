/*
 * Holds the allowed [min, max] pairs for frame rate, picture quality and I-frame interval, plus up
 * to three resolution choices, in fixed-size arrays.
 */
package com.evmevex.qysdk;

public class QYChannelCodeParamsRange {
	
    /**
     * Sizes are fixed here, two per range and three resolutions, and the final fields never point
     * to new arrays.
     */
    public QYChannelCodeParamsRange() {
    	this.frameRate = new int[2];
    	this.iFrameInterval = new int[2];
    	this.picQuality = new int[2];
    	this.resolutionList = new String[3];
	}

	/* 编码分辨率对应的帧率[Min : Max] */
    private final int frameRate[];
    
    /* 编码的图片质量 [Min : Max] */
    private final int picQuality[];
    
    /* I帧间隔 [Min : Max] */
    private final int iFrameInterval[]; 
    
    /* 可选的分辨率 */
    private final String resolutionList[]; 

	/**
	 * Getters return the internal arrays, so writes by the caller change this object.
	 */
	public int[] getFrameRate() {
		return frameRate;
	}

	public int[] getPicQuality() {
		return picQuality;
	}

	public String[] getResolutionList() {
		return resolutionList;
	}

	public int[] getiFrameInterval() {
		return iFrameInterval;
	}
	
	/**
	 * Index 0 holds min and 1 holds max; values are stored as given, without reordering.
	 */
	public void setFrameRate(int min, int max) {
		this.frameRate[0] = min;
		this.frameRate[1] = max;
	}
	
	public void setPicQuality(int min, int max) {
		this.picQuality[0] = min;
		this.picQuality[1] = max;
	}
	
	/**
	 * Exactly three slots, each of which may be null.
	 */
	public void setResolutionList(String res1, String res2, String res3) {
		this.resolutionList[0] = res1;
		this.resolutionList[1] = res2;
		this.resolutionList[2] = res3;
	}
	
	public void setiFrameInterval(int min, int max) {
		this.iFrameInterval[0] = min;
		this.iFrameInterval[1] = max;
	}
}
