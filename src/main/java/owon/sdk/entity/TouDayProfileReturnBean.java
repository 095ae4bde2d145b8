/*
 * Holds a day-profile query result: one id, one name and several int and String arrays. Each array
 * is stored and returned by reference, with no copying or checks.
 */
package owon.sdk.entity;

/** 
 * TOU查询日配置返回【码表返回数组,需要转成Boolean数字】 
 */
public class TouDayProfileReturnBean extends BaseBean {

	private int id;
	private String pieName;
	/**
	 * The arrays stay null until their setters run, and nothing here makes them share a length.
	 * Code that indexes several of them together must check each length itself.
	 */
	private int[] dayLable;
	private int[] dayStartTime;
	private String[] specialLable;
	private int[] month;
	private int[] week;
	private int[] specialDate;
	public int[] getDayLable() {
		return dayLable;
	}
	public int[] getDayStartTime() {
		return dayStartTime;
	}
	public int getId() {
		return id;
	}
	public int[] getMonth() {
		return month;
	}
	public String getPieName() {
		return pieName;
	}
	public int[] getSpecialDate() {
		return specialDate;
	}
	public String[] getSpecialLable() {
		return specialLable;
	}
	public int[] getWeek() {
		return week;
	}
	public void setDayLable(int[] dayLable) {
		this.dayLable = dayLable;
	}
	public void setDayStartTime(int[] dayStartTime) {
		this.dayStartTime = dayStartTime;
	}
	public void setId(int id) {
		this.id = id;
	}
	public void setMonth(int[] month) {
		this.month = month;
	}
	public void setPieName(String pieName) {
		this.pieName = pieName;
	}
	public void setSpecialDate(int[] specialDate) {
		this.specialDate = specialDate;
	}
	public void setSpecialLable(String[] specialLable) {
		this.specialLable = specialLable;
	}
	public void setWeek(int[] week) {
		this.week = week;
	}

}
