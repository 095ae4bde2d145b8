/*
 * Holds a network name, key and list of WifiDeviceBean entries. The setter stores the given Vector
 * reference and the getter returns it, so callers share one list, which is null until set.
 */
package owon.sdk.entity;

import java.util.Vector;

public class WIFIQueryAPBean  extends BaseBean{


	private String ssid;
	
	private String sskey;
	private Vector<WifiDeviceBean> wifiDeviceBeanList;
	public String getSsid() {
		return ssid;
	}
	public String getSskey() {
		return sskey;
	}
	
	public Vector<WifiDeviceBean> getWifiDeviceBeanList() {
		return wifiDeviceBeanList;
	}
	public void setSsid(String ssid) {
		this.ssid = ssid;
	}
	public void setSskey(String sskey) {
		this.sskey = sskey;
	}

	public void setWifiDeviceBeanList(Vector<WifiDeviceBean> wifiDeviceBeanList) {
		this.wifiDeviceBeanList = wifiDeviceBeanList;
	}
	
	
	
}
