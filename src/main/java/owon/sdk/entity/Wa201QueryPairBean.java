/*
 * Holds the reply to a pair query: endpoint, device address, code, description, a success flag and
 * a sequence number. It extends no base class and is not Serializable, so it only offers plain
 * getters and setters.
 */
package owon.sdk.entity;

public class Wa201QueryPairBean {

	/**
	 * endpoint
	 */
	private int ep;
	/**
	 * device unique mac
	 */
	private String ieee;
	/**
	 * 0xff invaild
	 * 
	 */
	private int code;

	/**
	 * Null until set, and never filled in by this class.
	 */
	private String description;
	/**
	 * Whether the operation succeeded
	 */
	private boolean result;
	/**
	 * Order number
	 */
	private int sequence;

	public Wa201QueryPairBean() {

	}

	public int getCode() {
		return code;
	}

	public String getDescription() {
		return description;
	}

	public int getEp() {
		return ep;
	}

	public String getIeee() {
		return ieee;
	}

	public int getSequence() {
		return sequence;
	}

	/**
	 * Defaults to false, so an unfilled reply reads as failed.
	 */
	public boolean isResult() {
		return result;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setEp(int ep) {
		this.ep = ep;
	}

	public void setIeee(String ieee) {
		this.ieee = ieee;
	}

	public void setResult(boolean result) {
		this.result = result;
	}

	public void setSequence(int sequence) {
		this.sequence = sequence;
	}
}
