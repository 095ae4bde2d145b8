package app.model;

import java.io.Serializable;

/**
 * One recording period of a camera: the week days it applies to (bit 0 Sunday ... bit 6 Saturday)
 * and its start and end as hhmm numbers (e.g. 830 for 08:30, 2400 for midnight at the end).
 */
public class ScheduleItem implements Serializable {
	private static final long serialVersionUID = 1L;
	private int weekMask;
	private int startTime;
	private int endTime;

	public int getWeekMask() {
		return weekMask;
	}

	public void setWeekMask(int weekMask) {
		this.weekMask = weekMask;
	}

	public int getStartTime() {
		return startTime;
	}

	public void setStartTime(int startTime) {
		this.startTime = startTime;
	}

	public int getEndTime() {
		return endTime;
	}

	public void setEndTime(int endTime) {
		this.endTime = endTime;
	}
}
