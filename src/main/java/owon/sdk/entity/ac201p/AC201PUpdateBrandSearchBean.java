/*
 * Holds a brand search update with brandId, ep, groupId, ieee and a status code. It has the same
 * fields as AC201PBrandSearchBean plus status, and is Serializable where that one is not.
 */
package owon.sdk.entity.ac201p;

import java.io.Serializable;

import owon.sdk.entity.BaseBean;

/**
 * 品牌搜索bean
 */

public class AC201PUpdateBrandSearchBean extends BaseBean implements Serializable {
	private static final long serialVersionUID = 1L;
	private int brandId;
	private int ep;
	private int groupId;
	private String ieee;
	/**
	 * Stored as given with no mapping to a label; it stays 0 until setStatus is called.
	 */
	private int status;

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
