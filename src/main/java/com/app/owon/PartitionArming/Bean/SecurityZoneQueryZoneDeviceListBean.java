/*
 * Result of querying the devices in one zone: zoneId and dtype select the zone and kind, list
 * holds SecurityZoneDeviceBean entries, and start and count travel alongside. All values are
 * stored exactly as set.
 */
package com.app.owon.PartitionArming.Bean;

import java.io.Serializable;
import java.util.List;

import owon.sdk.entity.BaseBean;

public class SecurityZoneQueryZoneDeviceListBean extends BaseBean implements Serializable {
	
	private static final long serialVersionUID = 1L;
	
	public String command;

	/**
	 * Not tied to list.size(); the two can differ.
	 */
	public int count;
	
	public int dtype;
	
	/**
	 * Unlike the zone list bean, this field starts as null, so callers must null-check getList
	 * before iterating it.
	 */
	public List<SecurityZoneDeviceBean> list;
	
	public int start;
	
	public String type;
	
	public int zoneId;

	public String getCommand() {
		return command;
	}

	public int getCount() {
		return count;
	}

	public int getDtype() {
		return dtype;
	}

	public List<SecurityZoneDeviceBean> getList() {
		return list;
	}

	public int getStart() {
		return start;
	}

	public String getType() {
		return type;
	}

	public int getZoneId() {
		return zoneId;
	}

	public void setCommand(String command) {
		this.command = command;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public void setDtype(int dtype) {
		this.dtype = dtype;
	}

	public void setList(List<SecurityZoneDeviceBean> list) {
		this.list = list;
	}

	public void setStart(int start) {
		this.start = start;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setZoneId(int zoneId) {
		this.zoneId = zoneId;
	}
}
