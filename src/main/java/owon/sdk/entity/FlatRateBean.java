package owon.sdk.entity;

/**
 * Reply to the flat-rate query: the one price per kWh.
 */
public class FlatRateBean extends BaseBean {
	private double price;

	public double getPrice() {
		return price;
	}

	public void setPrice(double price) {
		this.price = price;
	}
}
