/*
 * Plain holder for a network's ssid, status and Pwd values.
 */
package com.dalterix.gson;

public class CameraNet {

	public String ssid;

	public int status;

	public String Pwd;

}
