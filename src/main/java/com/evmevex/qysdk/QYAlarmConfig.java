/*
 * Holds one alarm setup: the integer flags and values, a 30-entry region table and seven
 * QYDayTimes entries that the constructor creates. Callers change the region table through
 * setRegionSetting, and they reach the day entries through getDays, since no setter replaces them.
 */
package com.evmevex.qysdk;

public class QYAlarmConfig {
	
	private int curIndex;
	/**
	 * Always exactly 30 entries; setRegionSetting fills it in place and never replaces it.
	 */
	private final int[] regionSetting = new int[30];  //定义监测区域
	
	private int sensitive ;		///< 灵敏度
	private int interval ;		///< 两次动检间隔
	
	private int enable ;		///< 是否启动布防
	private int record ;		///< 是否录像
	private int preRecord ;		///< 预录时间
	private int shotSnap ;		///< 是否抓图
	private int sendEmail;		///< 发送邮件
	private int sendFtp ;		///< 发送至FTP
	private int alarmOut ;		///< 触发告警输出
	private int buzzerMoo ;		///< 设备鸣笛
	
	/**
	 * One entry per index 0 to 6, each created in the constructor, so no slot is ever null.
	 */
	private final QYDayTimes[] days = new QYDayTimes[7];      /* 告警时间段 */

	public QYAlarmConfig() {
		for (int i=0;i<7;i++){
			days[i] = new QYDayTimes();
		}
	}

	public int getAlarmOut() {
		return alarmOut;
	}

	public int getBuzzerMoo() {
		return buzzerMoo;
	}

	public int getCurIndex() {
		return curIndex;
	}

	/**
	 * Returns the internal array, so edits made by the caller change this config.
	 */
	public QYDayTimes[] getDays() {
		return days;
	}

	public int getEnable() {
		return enable;
	}

	public int getInterval() {
		return interval;
	}

	public int getPreRecord() {
		return preRecord;
	}

	public int getRecord() {
		return record;
	}

	/**
	 * Returns the internal array, so writes made by the caller change this config directly.
	 */
	public int[] getRegionSetting() {
		return regionSetting;
	}

	public int getSendEmail() {
		return sendEmail;
	}

	public int getSendFtp() {
		return sendFtp;
	}

	public int getSensitive() {
		return sensitive;
	}

	public int getShotSnap() {
		return shotSnap;
	}

	public void setAlarmOut(int alarmOut) {
		this.alarmOut = alarmOut;
	}

	public void setBuzzerMoo(int buzzerMoo) {
		this.buzzerMoo = buzzerMoo;
	}

	public void setCurIndex(int curIndex) {
		this.curIndex = curIndex;
	}

	public void setEnable(int enable) {
		this.enable = enable;
	}

	public void setInterval(int interval) {
		this.interval = interval;
	}

	public void setPreRecord(int preRecord) {
		this.preRecord = preRecord;
	}

	public void setRecord(int record) {
		this.record = record;
	}

	/**
	 * Copies up to 30 values and zero-fills the rest, e.g. a 10-element input sets indices 0 to 9
	 * and clears 10 to 29; values past index 29 are ignored, and a null array throws
	 * NullPointerException.
	 */
	public void setRegionSetting(int[] regionSet) {
		int len = 30;
		for (int i=0;i<len;i++){
			if (i<regionSet.length)
				this.regionSetting[i] = regionSet[i];
			else
				this.regionSetting[i] = 0;
		}
	}

	public void setSendEmail(int sendEmail) {
		this.sendEmail = sendEmail;
	}

	public void setSendFtp(int sendFtp) {
		this.sendFtp = sendFtp;
	}

	public void setSensitive(int sensitive) {
		this.sensitive = sensitive;
	}

	public void setShotSnap(int shotSnap) {
		this.shotSnap = shotSnap;
	}
}
