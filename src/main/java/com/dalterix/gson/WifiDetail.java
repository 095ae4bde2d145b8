package com.dalterix.gson;

public class WifiDetail {

	public String ssid;
	public int mode;
	public int enctype;
	public int signal;
	public int status;


	/**
	 * Leaves ssid null and the ints at 0, which are WIFIAPMODE_NULL and WIFIAPENC_INVALID.
	 */
	public WifiDetail() {
	}

	/**
	 * 
	 * @param mode 模式   参考APMode
	 * @param enctype 加密方式 参考APEnctype
	 * @param signal 信号强度
	 */
	public WifiDetail(String ssid, int mode, int enctype, int signal, int status) {
		this.ssid = ssid;
		this.mode = mode;
		this.enctype = enctype;
		this.signal = signal;
		this.status = status;
	}


}
