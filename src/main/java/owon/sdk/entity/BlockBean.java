/*
 * Holds one pricing block: int startPower and endPower bounds, a double tariffRate, and index and
 * order numbers. It does not extend BaseBean. Nothing here checks that startPower is below
 * endPower, or that index and order are unique.
 */
package owon.sdk.entity;

public class BlockBean {
	private int endPower;
	private int index;
	private int order;
	private int startPower;
	/**
	 * A double, so rates with a fraction are kept as is.
	 */
	private double tariffRate;

	public int getEndPower() {
		return endPower;
	}

	public int getIndex() {
		return index;
	}

	public int getOrder() {
		return order;
	}

	public int getStartPower() {
		return startPower;
	}

	public double getTariffRate() {
		return tariffRate;
	}

	public void setEndPower(int endPower) {
		this.endPower = endPower;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public void setOrder(int order) {
		this.order = order;
	}

	public void setStartPower(int startPower) {
		this.startPower = startPower;
	}

	public void setTariffRate(double tariffRate) {
		this.tariffRate = tariffRate;
	}
}
