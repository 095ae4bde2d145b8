/*
 * One entry from the zone list query: zoneId, name, an arming flag and the counters actCount and
 * trigCount. SecurityZoneAddFragment compares getZoneId of every entry with candidate ids 1 to 4
 * to find a free zone.
 */
package com.app.owon.PartitionArming.Bean;

import java.io.Serializable;

/**
 * Cloneable is declared but clone is not overridden, so a copy made through Object.clone shares
 * the name reference.
 */
public class SecurityZoneInfoBean implements Serializable, Cloneable {

	private static final long serialVersionUID = 1L;
	
	public int actCount;
	
	public boolean arming;
	
	public String name;
	
	public int trigCount;
	
	/**
	 * Matched against 1 to 4 when choosing a new zone id. Duplicates in a list are not rejected
	 * here.
	 */
	public int zoneId;

	public int getActCount() {
		return actCount;
	}

	public String getName() {
		return name;
	}

	public int getTrigCount() {
		return trigCount;
	}

	public int getZoneId() {
		return zoneId;
	}

	public boolean isArming() {
		return arming;
	}

	public void setActCount(int actCount) {
		this.actCount = actCount;
	}

	public void setArming(boolean arming) {
		this.arming = arming;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setTrigCount(int trigCount) {
		this.trigCount = trigCount;
	}

	public void setZoneId(int zoneId) {
		this.zoneId = zoneId;
	}
}
