/*
 * Holds an endpoint number and an int status code, with BaseBean's common fields.
 */
package owon.sdk.entity;

public class BleDeviceDeleteBean extends BaseBean {
	private int ep;
	private int status;

	public int getEp() {
		return ep;
	}

	public int getStatus() {
		return status;
	}

	public void setEp(int ep) {
		this.ep = ep;
	}

	public void setStatus(int status) {
		this.status = status;
	}

}
