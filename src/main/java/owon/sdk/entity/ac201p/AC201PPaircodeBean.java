/*
 * Pairs a String pair with an int pairID; unlike the other beans here it extends nothing and is
 * not Serializable.
 */
package owon.sdk.entity.ac201p;

public class AC201PPaircodeBean{
	private String pair;
	private int pairID;
	
	public String getPair() {
		return pair;
	}

	public int getPairID() {
		return pairID;
	}

	public void setPair(String pair) {
		this.pair = pair;
	}

	public void setPairID(int pairID) {
		this.pairID = pairID;
	}
}
