/*
 * Carries the endpoint, device address string, brand id and group id for a brand search. Every
 * member is a plain field with a getter and setter, and none of them is validated.
 */
package owon.sdk.entity;

public class WA211BrandSearchBean extends BaseBean{

	/**
	 * endpoint
	 */
	private int ep;
	/**
	 * device unique mac address
	 */
	private String ieee;
	
	//品牌id
    private int brandId;
    //组id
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
