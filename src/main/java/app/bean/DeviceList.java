/*
 * Carries one page of a device-list reply as plain fields: a success flag with its description,
 * the paging numbers, and untyped lists of per-device values. Each list is set and read whole
 * through its own accessor pair, with no checks, copies or conversion.
 */
package app.bean;

import java.util.List;

/**
 * One page of the camera-cloud device list, one list entry per device (channel lists hold one list
 * per device).
 */
public class DeviceList {
	private boolean result;
	private String description;
	/**
	 * The int paging fields read 0 until their setters run.
	 */
	private int page;
	private int pageSize;
	private int size;
	/**
	 * The lists are raw, so elements are unchecked: a wrong element type surfaces only as a
	 * ClassCastException where a reader casts it.
	 */
	private List deviceNos;
	private List serials;
	private List typeNames;
	private List nicks;
	private List longitudes;
	private List latitudes;
	private List types;
	private List states;
	private List chanNos;
	private List chanNames;
	private List chanStates;

	public boolean isResult() {
		return result;
	}

	public void setResult(boolean result) {
		this.result = result;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public int getPage() {
		return page;
	}

	public void setPage(int page) {
		this.page = page;
	}

	public int getPageSize() {
		return pageSize;
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}

	public int getSize() {
		return size;
	}

	public void setSize(int size) {
		this.size = size;
	}

	/**
	 * Returns null until setDeviceNos runs, as every list field does, so readers must check before
	 * indexing.
	 */
	public List getDeviceNos() {
		return deviceNos;
	}

	/**
	 * Stores the caller's reference, not a copy, so later changes to that list show through
	 * getDeviceNos.
	 */
	public void setDeviceNos(List deviceNos) {
		this.deviceNos = deviceNos;
	}

	public List getSerials() {
		return serials;
	}

	public void setSerials(List serials) {
		this.serials = serials;
	}

	public List getTypeNames() {
		return typeNames;
	}

	public void setTypeNames(List typeNames) {
		this.typeNames = typeNames;
	}

	public List getNicks() {
		return nicks;
	}

	public void setNicks(List nicks) {
		this.nicks = nicks;
	}

	public List getLongitudes() {
		return longitudes;
	}

	public void setLongitudes(List longitudes) {
		this.longitudes = longitudes;
	}

	public List getLatitudes() {
		return latitudes;
	}

	public void setLatitudes(List latitudes) {
		this.latitudes = latitudes;
	}

	public List getTypes() {
		return types;
	}

	public void setTypes(List types) {
		this.types = types;
	}

	public List getStates() {
		return states;
	}

	public void setStates(List states) {
		this.states = states;
	}

	public List getChanNos() {
		return chanNos;
	}

	public void setChanNos(List chanNos) {
		this.chanNos = chanNos;
	}

	public List getChanNames() {
		return chanNames;
	}

	public void setChanNames(List chanNames) {
		this.chanNames = chanNames;
	}

	public List getChanStates() {
		return chanStates;
	}

	public void setChanStates(List chanStates) {
		// A null argument is stored as given, and getChanStates then returns null.
		this.chanStates = chanStates;
	}
}
