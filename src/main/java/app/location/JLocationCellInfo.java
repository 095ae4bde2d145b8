/*
 * Holds one cell-tower reading as plain public fields: time, network codes, radio details and
 * carrier, with toString printing every field on one line.
 */
package app.location;

public final class JLocationCellInfo
{
	public long time;
	public int mcc;
	public int mnc;
	public int lac;
	public int cid;
	public int bsss;
	public String radioType;
	public String generation;
	public String carrier;

	@Override
	public final String toString()
	{
		return "JLocationCellInfo{time=" + time + ", mcc=" + mcc + ", mnc="
				+ mnc + ", lac=" + lac + ", cid=" + cid + ", bsss=" + bsss
				+ ", radioType='" + radioType + "', generation='" + generation
				+ "', carrier='" + carrier + "'}";
	}
}
