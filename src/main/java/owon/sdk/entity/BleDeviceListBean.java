/*
 * Holds a device list as four separate arrays (devType, ep, ieee, netState) plus one overall
 * status int. Nothing here checks that the arrays share a length or order.
 */
package owon.sdk.entity;

public class BleDeviceListBean extends BaseBean {
	private int[] devType;
	private int[] ep;
	private String[] ieee;
	private int[] netState;
	private int status;

	/**
	 * Each getter returns the stored array itself, so a write into it changes this bean. Each
	 * getter returns null if the matching setter was never called.
	 */
	public int[] getDevType() {
		return devType;
	}

	public int[] getEp() {
		return ep;
	}

	public String[] getIeee() {
		return ieee;
	}

	public int[] getNetState() {
		return netState;
	}

	public int getStatus() {
		return status;
	}

	public void setDevType(int[] devType) {
		this.devType = devType;
	}

	public void setEp(int[] ep) {
		this.ep = ep;
	}

	public void setIeee(String[] ieee) {
		this.ieee = ieee;
	}

	public void setNetState(int[] netState) {
		this.netState = netState;
	}

	public void setStatus(int status) {
		this.status = status;
	}
}
