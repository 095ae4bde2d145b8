/*
 * Holds a schedule query result: ep, ieee, startNum, count and a two-dimensional Integer table in
 * value. The fields are public as well as wrapped by getters, so either path reads and writes the
 * same state.
 */
package owon.sdk.entity.ac201p;

import java.io.Serializable;

import owon.sdk.entity.BaseBean;

/**
 * 查询定时任务bean
 */
public class AC201PQueryScheduleBean extends BaseBean implements Serializable {

	private static final long serialVersionUID = 1L;
	public int count;
	public int ep;
	public String ieee;
	public int startNum;
	public Integer[][] value;

	public int getCount() {
		return count;
	}

	public int getEp() {
		return ep;
	}

	public String getIeee() {
		return ieee;
	}

	public int getStartNum() {
		return startNum;
	}

	/**
	 * Returns the stored array itself, so changes made through it show up in this bean; it is null
	 * until setValue is called.
	 */
	public Integer[][] getValue() {
		return value;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public void setEp(int ep) {
		this.ep = ep;
	}

	public void setIeee(String ieee) {
		this.ieee = ieee;
	}

	public void setStartNum(int startNum) {
		this.startNum = startNum;
	}

	public void setValue(Integer[][] value) {
		this.value = value;
	}

	public static long getSerialversionuid() {
		return serialVersionUID;
	}

}
