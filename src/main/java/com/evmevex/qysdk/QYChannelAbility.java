package com.evmevex.qysdk;

/**
 * Holds one channel's capability values as thirteen ints, twelve capability values plus a result
 * code, each with a plain getter and setter. Nothing is validated or combined here, so every value
 * reads back exactly as it was set, and any value that is never set reads 0.
 */
public class QYChannelAbility { 
	
	private int ptz ;              ///< ptz能力
	private int talk ;             ///< 双向语音
	private int video ;            ///< 视频输入能力：是否支持水平反转,是否可调节色彩
	private int venc ;             ///< 编码能力：编码格式,表明一个通道如何编码
	private int audio ;            ///< 音频能力
	private int flip ;             ///< flip mirror能力
	private int recPlan ;          ///< 录像计划
	private int warnPlan ;         ///< 布防计划
	private int aperture ;         ///< 光圈调节
	private int focus ;            ///< 聚焦调节
	private int zoom ;             ///< 焦距调节
	private int replay ;           ///< 回放能力
	/**
	 * Stored beside the capability values in the same object, with no link between them in this
	 * class.
	 */
	private int errorNo ;          ///< 结果码
	
	/**
	 * Getters return the stored int unchanged.
	 */
	public int getAperture() {
		return aperture;
	}
	public int getAudio() {
		return audio;
	}
	public int getErrorNo() {
		return errorNo;
	}
	public int getFlip() {
		return flip;
	}
	public int getFocus() {
		return focus;
	}
	public int getPtz() {
		return ptz;
	}
	
	public int getRecPlan() {
		return recPlan;
	}
	
	public int getReplay() {
		return replay;
	}
	
	public int getTalk() {
		return talk;
	}
	
	public int getVenc() {
		return venc;
	}
	
	public int getVideo() {
		return video;
	}
	
	public int getWarnPlan() {
		return warnPlan;
	}
	
	public int getZoom() {
		return zoom;
	}
	
	/**
	 * Setters accept any int, including negative values.
	 */
	public void setAperture(int aperture) {
		this.aperture = aperture;
	}
	
	public void setAudio(int audio) {
		this.audio = audio;
	}
	
	public void setErrorNo(int errorNo) {
		this.errorNo = errorNo;
	}
	
	public void setFlip(int flip) {
		this.flip = flip;
	}
	
	public void setFocus(int focus) {
		this.focus = focus;
	}
	
	public void setPtz(int ptz) {
		this.ptz = ptz;
	}
	
	public void setRecPlan(int recPlan) {
		this.recPlan = recPlan;
	}
	
	public void setReplay(int replay) {
		this.replay = replay;
	}
	
	public void setTalk(int talk) {
		this.talk = talk;
	}
	
	public void setVenc(int venc) {
		this.venc = venc;
	}
	
	public void setVideo(int video) {
		this.video = video;
	}
	
	public void setWarnPlan(int warnPlan) {
		this.warnPlan = warnPlan;
	}
	public void setZoom(int zoom) {
		this.zoom = zoom;
	}
	               
}
