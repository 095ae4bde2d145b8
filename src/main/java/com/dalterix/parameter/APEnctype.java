package com.dalterix.parameter;

/**
 * Wi-Fi encryption codes: 0 is invalid, 1 is open, 2 is WEP, and 3 to 10 pair a WPA variant with
 * TKIP or AES.
 */
public class APEnctype {

	/**
	 * 无效
	 */
	public static int WIFIAPENC_INVALID = 0;

	public static int WIFIAPENC_NONE = 1; //无加密

	public static int WIFIAPENC_WEP = 2;// wep

	public static int WIFIAPENC_WPA_TKIP = 3;//wpa tkip

	public static int WIFIAPENC_WPA_AES = 4;//wpa aes

	public static int WIFIAPENC_WPA2_TKIP = 5;//wpa2 tkip

	public static int WIFIAPENC_WPA2_AES = 6;// wap2 aes


	public static int WIFIAPENC_WPA_PSK_TKIP = 7;//WPA_PSK TKIP

	public static int WIFIAPENC_WPA_PSK_AES = 8;//WPA_PSK AES

	public static int WIFIAPENC_WPA2_PSK_TKIP = 9;//WPA2_PSK TKIP

	public static int WIFIAPENC_WPA2_PSK_AES = 10;//WAP2_PSK AES
}
