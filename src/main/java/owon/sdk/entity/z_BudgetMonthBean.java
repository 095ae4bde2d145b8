/*
 * Holds cost, co2 and power as doubles; each reads 0.0 until set and is stored as given, with no
 * rounding.
 */
package owon.sdk.entity;

public class z_BudgetMonthBean extends BaseBean {
    private double cost;
    private double co2;
    private double power;

    public double getCo2() {
        return this.co2;
    }

    public double getCost() {
        return this.cost;
    }

    public double getPower() {
        return this.power;
    }

    public void setCo2(double co2) {
        this.co2 = co2;
    }

    public void setCost(double cost) {
        this.cost = cost;
    }

    public void setPower(double power) {
        this.power = power;
    }
}
