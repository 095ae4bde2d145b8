/*
 * Serializable result of a schedule query: one device endpoint given by ieee and ep, a weeks
 * value, and a list of AC211SetupScheduleBean entries, with BaseBean's common fields.
 */
package owon.sdk.entity;

import java.io.Serializable;
import java.util.List;

public class AC211QueryScheduleBean extends BaseBean implements Serializable {
	/**
	 * BaseBean is not Serializable, so Java serialization writes only the fields declared here,
	 * and on reading, the inherited fields come back at the defaults set by BaseBean's no-arg
	 * constructor.
	 */
	private static final long serialVersionUID = 1L;

	public List<AC211SetupScheduleBean> schedule;
	public int ep;
	public String ieee;
	public int weeks;

	/**
	 * The content accessors read and write the field named schedule and hand over the list itself,
	 * not a copy.
	 */
	public List<AC211SetupScheduleBean> getContent() {
		return schedule;
	}

	public int getEp() {
		return ep;
	}

	public String getIeee() {
		return ieee;
	}

	public int getWeeks() {
		return weeks;
	}

	public void setContent(List<AC211SetupScheduleBean> schedule) {
		this.schedule = schedule;
	}

	public void setEp(int ep) {
		this.ep = ep;
	}

	public void setIeee(String ieee) {
		this.ieee = ieee;
	}

	public void setWeeks(int weeks) {
		this.weeks = weeks;
	}
}
