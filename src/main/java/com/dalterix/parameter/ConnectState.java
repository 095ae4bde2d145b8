package com.dalterix.parameter;

/**
 * 设备连接状态
 */
public enum ConnectState {
	/**
	 *连接中
	 */
	CONNECTING,
	/**
	 * 连接成功
	 */
	CONNECTED,
	/**
	 * 连接断开
	 */
	DISCONNECTED,
	/**
	 * 连接失败，密码错误
	 */
	WRONG_PASSWORD,// 密码错误
	/**
	 * 连接失败，未知设备
	 */
	UNKNOWN_DEVICE,// 未知设备
	/**
	 * 连接失败
	 */
	CONNECT_FAILED,// 连接失败
}
