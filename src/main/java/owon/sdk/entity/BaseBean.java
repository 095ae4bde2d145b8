/*
 * Common base for most beans in this package. It holds a description, a gmac string, a boolean
 * result and an int sequence, each behind a plain getter and setter.
 */
package owon.sdk.entity;

/**
 * 表示控制命令对应的一个状态封装
 */

public class BaseBean {

	private String description;
	private String gmac;
	/**
	 * Reads false until setResult is called.
	 */
	private boolean result;
	/**
	 * Starts at 0. Nothing here checks it for uniqueness or order.
	 */
	private int sequence;

	public String getDescription() {
		return description;
	}

	public String getGmac() {
		return gmac;
	}

	public int getSequence() {
		return sequence;
	}

	public boolean isResult() {
		return result;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setGmac(String gmac) {
		this.gmac = gmac;
	}

	public void setResult(boolean result) {
		this.result = result;
	}

	public void setSequence(int sequence) {
		this.sequence = sequence;
	}

}
