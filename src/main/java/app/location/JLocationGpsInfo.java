/*
 * Holds one GPS reading as plain public fields: time, tag, position, altitude, bearing and
 * accuracy, all printed by toString.
 */
package app.location;

public final class JLocationGpsInfo
{
	public long time;
	public String tag;
	public double latitude;
	public double longitude;
	public double altitude;
	public double bearing;
	public double accuracy;

	@Override
	public final String toString()
	{
		return "JLocationGpsInfo{time=" + time + ", tag='" + tag
				+ "', latitude=" + latitude + ", longitude=" + longitude
				+ ", altitude=" + altitude + ", bearing=" + bearing
				+ ", accuracy=" + accuracy + "}";
	}
}
