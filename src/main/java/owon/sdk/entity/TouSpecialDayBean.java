package owon.sdk.entity;

import java.io.Serializable;

/**
 * A special day of a TOU day profile: month and day of month, its name, and its row state in the
 * special-day list.
 */
public class TouSpecialDayBean implements Serializable {
	private static final long serialVersionUID = 1L;
	private int month;
	private int day;
	private String name;
	private int index;

	public TouSpecialDayBean() {
	}

	public TouSpecialDayBean(int month, int day, String name) {
		this.month = month;
		this.day = day;
		this.name = name;
	}

	public int getMonth() {
		return month;
	}

	public void setMonth(int month) {
		this.month = month;
	}

	public int getDay() {
		return day;
	}

	public void setDay(int day) {
		this.day = day;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}
}
