package com.dalterix.gson;

/**
 * 文件名：AlarmTime.java 功能描述：
 * 报警时间段
 */
public class AlarmTime {
	/**
	 * 开始时
	 */
	public String starthoure;
	/**
	 * 结束时
	 */
	public String endhour;
	/**
	 * 开始分
	 */
	public String startminute;
	/**
	 * 结束分
	 */
	public String endminute;
}
