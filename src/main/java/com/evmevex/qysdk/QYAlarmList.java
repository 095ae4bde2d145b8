/*
 * Holds one alarm record: a string alarm ID, time, int type, content, video and screenshot URLs,
 * an action script, and long device and channel IDs. Every accessor only reads or writes its
 * field, with no checks. Strings default to null and IDs and type to 0.
 */
package com.evmevex.qysdk;

public class QYAlarmList {

	/* 告警ID */
    private String alarmID; 
    
    /* 告警时间 */
    private String time; 
    
    /* 告警类型 */
    private int type; 
    
    /* 告警内容 */
    private String content; 
    
    /* 视频地址 */
    private String videoUrl; 
    
    /* 告警截图地址 */
    private String shotUrl; 
    
    /* 告警联动操作 */
    private String actionScript; 
    
    /**
     * The device and channel IDs are longs, while alarmID is a string.
     */
    private long devID;  //设备ID
    private long channelID;  //通道ID
    
	public String getActionScript() {
		return actionScript;
	}
	
	/**
	 * Returns whatever was last set, or null if nothing was.
	 */
	public String getAlarmID() {
		return alarmID;
	}
	
	public long getChannelID() {
		return channelID;
	}
	
	public String getContent() {
		return content;
	}
	
	public long getDevID() {
		return devID;
	}
	
	public String getShotUrl() {
		return shotUrl;
	}
	
	public String getTime() {
		return time;
	}
	
	public int getType() {
		return type;
	}
	
	public String getVideoUrl() {
		return videoUrl;
	}
	
	/**
	 * Stores the reference as given.
	 */
	public void setActionScript(String actionScript) {
		this.actionScript = actionScript;
	}
	
	public void setAlarmID(String alarmID) {
		this.alarmID = alarmID;
	}
	
	public void setChannelID(long channelID) {
		this.channelID = channelID;
	}
	
	public void setContent(String content) {
		this.content = content;
	}
	
	public void setDevID(long devID) {
		this.devID = devID;
	}
	
	public void setShotUrl(String shotUrl) {
		this.shotUrl = shotUrl;
	}
	
	public void setTime(String time) {
		this.time = time;
	}
	
	public void setType(int type) {
		this.type = type;
	}
	
	public void setVideoUrl(String videoUrl) {
		this.videoUrl = videoUrl;
	}
}
