package owon.sdk.entity;

import java.io.Serializable;

/**
 * One TOU price: its id on the meter, label, price, currency code and unit, the colour it is drawn
 * with, and the row state of the price list (index 0 normal, 1 delete mode, 2 confirm).
 */
public class TouPriceBean implements Serializable {
	private static final long serialVersionUID = 1L;
	private int id;
	private int index;
	private String lable;
	private double price;
	private int currency;
	private String unit;
	private int color;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public String getLable() {
		return lable;
	}

	public void setLable(String lable) {
		this.lable = lable;
	}

	public double getPrice() {
		return price;
	}

	public void setPrice(double price) {
		this.price = price;
	}

	public int getCurrency() {
		return currency;
	}

	public void setCurrency(int currency) {
		this.currency = currency;
	}

	public String getUnit() {
		return unit;
	}

	public void setUnit(String unit) {
		this.unit = unit;
	}

	public int getColor() {
		return color;
	}

	public void setColor(int color) {
		this.color = color;
	}
}
