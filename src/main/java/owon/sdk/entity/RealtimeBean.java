/*
 * Holds a long time value, a power value and three sums (sumPower, sumCo2 and sumPrice), all
 * doubles. Each is set independently and none is computed from another, so changing power leaves
 * sumPower untouched and the filler must keep them consistent.
 */
package owon.sdk.entity;

public class RealtimeBean extends BaseBean {

    private long time;
    private double power;
    private double sumPower;
    private double sumCo2;
    private double sumPrice;

    public double getPower() {
        return power;
    }

    public double getSumCo2() {
        return sumCo2;
    }

    public double getSumPower() {
        return sumPower;
    }

    public double getSumPrice() {
        return sumPrice;
    }

    public long getTime() {
        return time;
    }

    public void setPower(double power) {
        this.power = power;
    }

    public void setSumCo2(double sumCo2) {
        this.sumCo2 = sumCo2;
    }

    public void setSumPower(double sumPower) {
        this.sumPower = sumPower;
    }

    public void setSumPrice(double sumPrice) {
        this.sumPrice = sumPrice;
    }

    public void setTime(long time) {
        this.time = time;
    }

}
