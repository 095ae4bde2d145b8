/*
 * Holds a brand search request's brandId, ep, groupId and ieee as plain fields with matching
 * getters and setters on top of BaseBean, with no conversion or checking.
 */
package owon.sdk.entity.ac201p;

import owon.sdk.entity.BaseBean;

/**
 * 品牌搜索bean
 */

public class AC201PBrandSearchBean extends BaseBean {
	private int brandId;
	private int ep;
	private int groupId;
	private String ieee;
	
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

}
