/*
 * Plain holder for a pairing string, pair, and its integer pairID, read and written only through
 * the accessors.
 */
package owon.sdk.entity;

public class AC211PaircodeBean {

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
