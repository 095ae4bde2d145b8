/*
 * Holds free and total storage in MB, set via the constructor.
 */
package com.dalterix.gson;

public class DeviceInfo {

	/** MB单位 */
	public int free;
	/** MB单位 */
	public int totalSize;

	public DeviceInfo() {}

	public DeviceInfo(int free, int totalSize) {
		this.free = free;
		this.totalSize = totalSize;
	}

}
