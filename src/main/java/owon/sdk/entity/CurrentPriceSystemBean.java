package owon.sdk.entity;

/**
 * Reply to the pricing-mode query: "flat", "block" or "tou".
 */
public class CurrentPriceSystemBean extends BaseBean {
	private String currentPriceSystem;

	public String getCurrentPriceSystem() {
		return currentPriceSystem;
	}

	public void setCurrentPriceSystem(String currentPriceSystem) {
		this.currentPriceSystem = currentPriceSystem;
	}
}
