/*
 * Carries a time zone change made of an area string, a daylight-saving flag and a float offset,
 * all private with accessors.
 */
package owon.sdk.entity;

/**
 * 时区修改更新
 */
public class UpdateTimezoneBean extends BaseBean {
	private String area;
	private boolean dst;
	/**
	 * As a float, it keeps non-whole offsets such as 5.5.
	 */
	private float timezone;
	public String getArea() {
		return area;
	}
	public float getTimezone() {
		return timezone;
	}
	public boolean isDst() {
		return dst;
	}
	public void setArea(String area) {
		this.area = area;
	}
	public void setDst(boolean dst) {
		this.dst = dst;
	}
	public void setTimezone(float timezone) {
		this.timezone = timezone;
	}
	
}
