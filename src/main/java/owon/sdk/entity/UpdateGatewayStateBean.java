/*
 * Stores gmac in its own field. The overridden accessors use that field even when called through a
 * BaseHttpResponseBean reference.
 */
package owon.sdk.entity;

/**
 * 网关状态变化更新
 */
public class UpdateGatewayStateBean extends BaseHttpResponseBean {
	private String gmac;

	@Override
	public String getGmac() {
		return gmac;
	}

	@Override
	public void setGmac(String gmac) {
		this.gmac = gmac;
	}

}
