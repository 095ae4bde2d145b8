/*
 * Holds an area string, a dst flag and a float timezone; the float type keeps fractional values
 * such as 5.5, and dst reads false until set.
 */
package owon.sdk.entity;

public class z_GetTimezoneFormSegX3Bean extends BaseBean {
    private String area;
    private boolean dst;
    private float timezone;

    public String getArea() {
        return this.area;
    }

    public float getTimezone() {
        return this.timezone;
    }

    public boolean isDst() {
        return this.dst;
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
