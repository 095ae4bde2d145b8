/*
 * Reply to the zone list query (type 1367 in SecurityZoneAddFragment). It holds a count, command
 * and type, and a list of SecurityZoneInfoBean entries that the fragment scans for used zone ids.
 */
package com.app.owon.PartitionArming.Bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import owon.sdk.entity.BaseBean;

public class SecurityZoneQueryZoneListBean extends BaseBean implements Serializable {

	private static final long serialVersionUID = 1L;

	public String command;

	public int count;
	
	/**
	 * Starts as an empty list, so getList is non-null unless setList(null) is called. The fragment
	 * calls size() on it without a check.
	 */
	public List<SecurityZoneInfoBean> list = new ArrayList<SecurityZoneInfoBean>();
	
	public String type;

	public String getCommand() {
		return command;
	}

	public int getCount() {
		return count;
	}

	public List<SecurityZoneInfoBean> getList() {
		return list;
	}

	public String getType() {
		return type;
	}

	public void setCommand(String command) {
		this.command = command;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public void setList(List<SecurityZoneInfoBean> list) {
		this.list = list;
	}

	public void setType(String type) {
		this.type = type;
	}
}
