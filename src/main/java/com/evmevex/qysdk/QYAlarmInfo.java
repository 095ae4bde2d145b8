/*
 * Holds one alarm event: the channel ID, an int type, and strings for the time, content, video
 * URL, screenshot URL and linked action script. Getters and setters only store and return the
 * values. Strings start null and numbers start at 0.
 */
package com.evmevex.qysdk;

public class QYAlarmInfo {

	/**
	 * A long, unlike the int alarm type.
	 */
	private long   channelID;
	private int	   alarmtype;
	private String alarmtime;
	private String content;
	/**
	 * URLs and the time are kept as plain strings with no parsing.
	 */
	private String videoUrl;
	private String screenShotUrl;
	private String postAlarmActionScript;          //告警联动脚本接口
	
	public String getAlarmtime() {
		return alarmtime;
	}

	public int getAlarmtype() {
		return alarmtype;
	}

	public long getChannelID() {
		return channelID;
	}

	public String getContent() {
		return content;
	}

	public String getPostAlarmActionScript() {
		return postAlarmActionScript;
	}

	public String getScreenShotUrl() {
		return screenShotUrl;
	}

	public String getVideoUrl() {
		return videoUrl;
	}
	
	public void setAlarmtime(String alarmtime) {
		this.alarmtime = alarmtime;
	}

	public void setAlarmtype(int alarmtype) {
		this.alarmtype = alarmtype;
	}

	public void setChannelID(long channelID) {
		this.channelID = channelID;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setPostAlarmActionScript(String postAlarmActionScript) {
		this.postAlarmActionScript = postAlarmActionScript;
	}

	public void setScreenShotUrl(String screenShotUrl) {
		this.screenShotUrl = screenShotUrl;
	}

	public void setVideoUrl(String videoUrl) {
		this.videoUrl = videoUrl;
	}	
}
