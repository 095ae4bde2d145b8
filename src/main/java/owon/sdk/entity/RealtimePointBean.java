/*
 * Holds a length int and two arrays, long[] time and double[] power, stored by reference; length
 * is set separately and is never computed from or checked against either array's size.
 */
package owon.sdk.entity;

public class RealtimePointBean extends BaseBean {

    private int length;
    private long[] time;
    private double[] power;

    public int getLength() {
        return length;
    }

    public double[] getPower() {
        return power;
    }

    public long[] getTime() {
        return time;
    }

    public void setLength(int length) {
        this.length = length;
    }

    public void setPower(double[] power) {
        this.power = power;
    }

    public void setTime(long[] time) {
        this.time = time;
    }

}
