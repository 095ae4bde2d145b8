/*
 * Holds one action status record: active and astatus codes as ints, a utc value, and a zone name,
 * on top of BaseBean's common fields.
 */
package owon.sdk.entity;

public class ActionInfoBean extends BaseBean {
	private int active;
	private int astatus;
	/**
	 * Declared long, so values beyond the int range are kept without truncation.
	 */
	private long utc;
	private String zoneName;

	public int getActive() {
		return active;
	}

	public int getAstatus() {
		return astatus;
	}

	public long getUtc() {
		return utc;
	}

	public String getZoneName() {
		return zoneName;
	}

	public void setActive(int active) {
		this.active = active;
	}

	public void setAstatus(int astatus) {
		this.astatus = astatus;
	}

	public void setUtc(long utc) {
		this.utc = utc;
	}

	public void setZoneName(String zoneName) {
		this.zoneName = zoneName;
	}
}
