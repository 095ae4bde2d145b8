/*
 * Holds one year's power, cost and CO2 series with a unit label for each. currentIndex selects one
 * series, and getMax returns the peak of that series.
 */
package owon.sdk.entity;

public class HistoryBean extends BaseBean {

    private double[] co2;
    private double[] cost;
    private int year;
    private double[] power;
    private int currentIndex;

    /**
     * Unit labels start as non-null Strings, so their getters return null only if a setter was
     * given null.
     */
    private String costUnit = "";
    private String powerUnit = "";
    private String co2Unit = "";

    public double[] getCo2() {
        return co2;
    }

    /**
     * Scans for the largest entry starting from 0. A null or empty array, or one with only
     * negative values, therefore yields 0, and NaN entries are skipped because any comparison with
     * NaN is false. For example, {1.5, 4.0, 2.5} gives 4.0.
     */
    public double getCo2Max() {
        double max = 0;
        if (co2 != null) {
            for (int i = 0; i < co2.length; i++) {
                if (co2[i] > max) {
                    max = co2[i];
                }
            }
        }
        return max;
    }

    public String getCo2Unit() {
        return co2Unit;
    }

    public double[] getCost() {
        return cost;
    }

    /**
     * Same scan as getCo2Max, applied to cost, with the same 0 result for null, empty or
     * all-negative input.
     */
    public double getCostMax() {
        double max = 0;

        if (cost != null) {
            for (int i = 0; i < cost.length; i++) {
                if (cost[i] > max) {
                    max = cost[i];
                }
            }
        }
        return max;
    }

    public String getCostUnit() {
        return costUnit;
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    /**
     * Maps currentIndex 0 to power, 1 to cost and 2 to CO2. Any other index returns 0, so
     * currentIndex 5 gives 0 even when every series has data.
     */
    public double getMax() {
        switch (getCurrentIndex()) {
            case 0:
                return getPowerMax();
            case 1:
                return getCostMax();
            case 2:
                return getCo2Max();
        }
        return 0;
    }

    public double[] getPower() {
        return power;
    }


    /**
     * Same scan as getCo2Max, applied to power.
     */
    public double getPowerMax() {
        double max = 0;
        if (power != null) {
            for (int i = 0; i < power.length; i++) {
                if (power[i] > max) {
                    max = power[i];
                }
            }
        }
        return max;
    }

    public String getPowerUnit() {
        return powerUnit;
    }

    public int getYear() {
        return year;
    }

    public void setCo2(double[] co2) {
        this.co2 = co2;
    }

    public void setCo2Unit(String co2Unit) {
        this.co2Unit = co2Unit;
    }

    public void setCost(double[] cost) {
        this.cost = cost;
    }

    public void setCostUnit(String costUnit) {
        this.costUnit = costUnit;
    }

    public void setCurrentIndex(int currentIndex) {
        this.currentIndex = currentIndex;
    }

    public void setPower(double[] power) {
        this.power = power;
    }

    public void setPowerUnit(String powerUnit) {
        this.powerUnit = powerUnit;
    }

    public void setYear(int year) {
        this.year = year;
    }
}
