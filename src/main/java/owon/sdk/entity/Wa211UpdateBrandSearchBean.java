/*
 * Reports the progress of a brand match for one device endpoint, carrying a status with brand and
 * group ids. It has only the implicit constructor, so status, brandId and groupId start at 0,
 * which is neither listed status value.
 */
package owon.sdk.entity;

import java.io.Serializable;

public class Wa211UpdateBrandSearchBean extends BaseBean implements Serializable{
	
	
	/**
	 * With the id fixed at 1, streams written before a field change still deserialize.
	 */
	private static final long serialVersionUID = 1L;

    // 1 matching completed,
	// 2 matching exit;
	 private int status;
	/**
	 * endpoint
	 */
	 private int ep;
	 /**
	  * device unique mac address
	  */
	 private String ieee;
	 /**
	  * brand id
	  */
	 private int brandId;
	 /**
	  * group id
	  */
	 private int groupId;
	 
	public int getBrandId() {
		return brandId;
	}
	public int getEp() {
		return ep;
	}
	public int getGroupId() {
		return groupId;
	}
	public String getIeee() {
		return ieee;
	}
	public int getStatus() {
		return status;
	}
	public void setBrandId(int brandId) {
		this.brandId = brandId;
	}
	public void setEp(int ep) {
		this.ep = ep;
	}
	public void setGroupId(int groupId) {
		this.groupId = groupId;
	}
	public void setIeee(String ieee) {
		this.ieee = ieee;
	}
	public void setStatus(int status) {
		this.status = status;
	}
	 
	 
	 
}
