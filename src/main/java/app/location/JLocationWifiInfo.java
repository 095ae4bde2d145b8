/*
 * Holds one Wi-Fi reading as plain public fields: time, ssid, state, level and macAddress, all
 * printed by toString.
 */
package app.location;

public final class JLocationWifiInfo
{
	public long time;
	public String ssid;
	public String state;
	public int level;
	public String macAddress;

	@Override
	public final String toString()
	{
		return "JLocationWifiInfo{time=" + time + ", ssid='" + ssid
				+ "', state='" + state + "', level=" + level
				+ ", macAddress='" + macAddress + "'}";
	}
}
