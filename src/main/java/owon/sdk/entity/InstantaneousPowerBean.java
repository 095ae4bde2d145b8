/*
 * Pairs one power reading with a long time value.
 */
package owon.sdk.entity;

import java.io.Serializable;

public class InstantaneousPowerBean extends BaseBean implements Serializable {
    private static final long serialVersionUID = 1L;
    private double power;
    private long time;

    /**
     * The no-argument constructor leaves power at 0.0 and time at 0, so both setters are needed to
     * fill it.
     */
    public InstantaneousPowerBean() {
    }

    public double getPower() {
        return power;
    }

    public long getTime() {
        return time;
    }

    public void setPower(double power) {
        this.power = power;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public InstantaneousPowerBean(double power, long time) {
        this.power = power;
        this.time = time;
    }
}
