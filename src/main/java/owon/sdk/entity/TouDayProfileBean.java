/*
 * Holds one time-of-use day profile with its name, id and list position, its special days and time
 * periods, month and day selection arrays, and delete and save flags. Nothing here is validated or
 * derived.
 */
package owon.sdk.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * TOU 日配置
 */
public class TouDayProfileBean implements Serializable {
	private static final long serialVersionUID = 1L;
	private boolean isDelete,isSave;
	/** 默认设置名称为空(需要另一个名字在表哥中展示),当用户没有修改日文件时,就显示(唯一标识配置文件的ID),用户已经修改了文件名称之后就以用户设置的为准 */
	private String name = "";
	
	/** 入网后码表返回以表带过来的日文件ID为标识 */
	private int id;

	/** 该日文件在管理界面列表中的位置 */
	private int index;
	private ArrayList<TouSpecialDayBean> specialDayBeans;
	private ArrayList<TouTimePeriodBean> timePeriodBeans;
	/** 一年中的月份 [ 0=Jan 1=Feb 2=Mar ... 11=Dec ]  跟码表查询返回的String数组对应id */
	private Boolean[] month;
	/** 一月中的日期 don't care of Day or last day of month  第31个是last of month 跟码表查询返回的String数组对应id*/
	private Boolean[] day;

	/**
	 * Stores the given name as is, so passing null replaces the empty-string default with null.
	 */
	public TouDayProfileBean(String name){
		this.name = name;
	}

	/**
	 * Leaves name as the empty string and every list, array and number at its default of null or
	 * 0.
	 */
	public TouDayProfileBean(){

	}


	public boolean isDelete() {
		return isDelete;
	}

	public boolean isSave() {
		return isSave;
	}

	public void setSave(boolean save) {
		isSave = save;
	}

	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	/**
	 * Returns the stored list itself, not a copy, so adding to it changes this profile. It is null
	 * until setSpecialDayBeans is called.
	 */
	public ArrayList<TouSpecialDayBean> getSpecialDayBeans() {
		return specialDayBeans;
	}
	public ArrayList<TouTimePeriodBean> getTimePeriodBeans() {
		return timePeriodBeans;
	}
	public void setSpecialDayBeans(ArrayList<TouSpecialDayBean> specialDayBeans) {
		this.specialDayBeans = specialDayBeans;
	}
	public void setTimePeriodBeans(ArrayList<TouTimePeriodBean> timePeriodBeans) {
		this.timePeriodBeans = timePeriodBeans;
	}
	/**
	 * Elements are Boolean objects, so an entry never filled in reads null, not false.
	 */
	public Boolean[] getMonth() {
		return month;
	}
	public Boolean[] getDay() {
		return day;
	}
	public void setMonth(Boolean[] month) {
		this.month = month;
	}
	public void setDay(Boolean[] day) {
		this.day = day;
	}

	public void setDelete(boolean delete) {
		isDelete = delete;
	}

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


}
