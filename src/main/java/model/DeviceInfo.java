/*
 * Plain data holder with no logic: each field has a getter and setter that store any value
 * unchecked, nulls included for the strings.
 */
package model;

/**
 * A camera of the camera-cloud account as the local camera table (IpcDatabase) keeps it: the device,
 * its first channel and its place in the list.
 */
public class DeviceInfo {
	private long deviceNo;
	private String deviceSerial;
	private String deviceTypeName;
	private String nickName;
	/**
	 * Longitude and latitude are held as whole numbers in long fields, so fractional degrees
	 * cannot be stored as they are.
	 */
	private long longitude;
	private long latitude;
	private int type;
	/**
	 * deviceStatus and deviceChannelState are separate ints, so the device and its channel can
	 * hold different states.
	 */
	private int deviceStatus;
	/**
	 * Only one channel's number, name and state fit in this object.
	 */
	private int deviceChannelNo;
	private String deviceChannelName;
	private int deviceChannelState;
	/**
	 * listNo is an int set by the caller; nothing here keeps it unique or in step with the list.
	 */
	private int listNo;

	public long getDeviceNo() {
		return deviceNo;
	}

	public void setDeviceNo(long deviceNo) {
		this.deviceNo = deviceNo;
	}

	public String getDeviceSerial() {
		return deviceSerial;
	}

	public void setDeviceSerial(String deviceSerial) {
		this.deviceSerial = deviceSerial;
	}

	public String getDeviceTypeName() {
		return deviceTypeName;
	}

	public void setDeviceTypeName(String deviceTypeName) {
		this.deviceTypeName = deviceTypeName;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public long getLongitude() {
		return longitude;
	}

	public void setLongitude(long longitude) {
		this.longitude = longitude;
	}

	public long getLatitude() {
		return latitude;
	}

	public void setLatitude(long latitude) {
		this.latitude = latitude;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getDeviceStatus() {
		return deviceStatus;
	}

	public void setDeviceStatus(int deviceStatus) {
		this.deviceStatus = deviceStatus;
	}

	public int getDeviceChannelNo() {
		return deviceChannelNo;
	}

	public void setDeviceChannelNo(int deviceChannelNo) {
		this.deviceChannelNo = deviceChannelNo;
	}

	public String getDeviceChannelName() {
		return deviceChannelName;
	}

	public void setDeviceChannelName(String deviceChannelName) {
		this.deviceChannelName = deviceChannelName;
	}

	public int getDeviceChannelState() {
		return deviceChannelState;
	}

	public void setDeviceChannelState(int deviceChannelState) {
		this.deviceChannelState = deviceChannelState;
	}

	public int getListNo() {
		return listNo;
	}

	public void setListNo(int listNo) {
		this.listNo = listNo;
	}
}
