package owon.sdk.entity;

import java.io.Serializable;

/**
 * One period of a TOU day profile: start and end in minutes from midnight, the price (id, name,
 * price, colour) it is charged at, and its row state in the period list.
 */
public class TouTimePeriodBean implements Serializable {
	private static final long serialVersionUID = 1L;
	private int startTime;
	private int endTime;
	private int color;
	private String name;
	private int id;
	private double price;
	private int index;

	public TouTimePeriodBean() {
	}

	public TouTimePeriodBean(int startTime, int endTime, int color, String name) {
		this.startTime = startTime;
		this.endTime = endTime;
		this.color = color;
		this.name = name;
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

	public int getColor() {
		return color;
	}

	public void setColor(int color) {
		this.color = color;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public double getPrice() {
		return price;
	}

	public void setPrice(double price) {
		this.price = price;
	}

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}
}
