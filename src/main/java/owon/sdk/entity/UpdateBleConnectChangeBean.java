/*
 * Reports a change in a device's network state, carrying its device type, address string and
 * endpoint in private fields behind plain accessors. Every field starts at null or 0.
 */
package owon.sdk.entity;

/**
 * ammelter,waterM蓝牙设备的状态变化更新
 */
public class UpdateBleConnectChangeBean extends BaseBean {

	private int devType, netState;
	private String ieee;
	private int ep;
	public int getDevType() {
		return devType;
	}

	public int getEp() {
		return ep;
	}

	public String getIeee() {
		return ieee;
	}

	public int getNetState() {
		return netState;
	}

	public void setDevType(int devType) {
		this.devType = devType;
	}

	public void setEp(int ep) {
		this.ep = ep;
	}

	public void setIeee(String ieee) {
		this.ieee = ieee;
	}

	public void setNetState(int netState) {
		this.netState = netState;
	}
}
