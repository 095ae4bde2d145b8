/*
 * Carries price and startElect as two double arrays next to BaseBean's fields. Both arrays are
 * stored and returned by reference, and their lengths are not compared.
 */
package owon.sdk.entity;

public class BlockReturnBean extends BaseBean {
	private double[] price;
	private double[] startElect;

	public double[] getPrice() {
		return price;
	}

	public double[] getStartElect() {
		return startElect;
	}

	public void setPrice(double[] price) {
		this.price = price;
	}

	public void setStartElect(double[] startElect) {
		this.startElect = startElect;
	}

}
