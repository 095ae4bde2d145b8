/*
 * Holds a series of power readings with a unit, title, year array and current index, and derives a
 * chart maximum from the readings.
 */
package owon.sdk.entity;

/**
 * 设备电量信息. <br/>
 *
 */
public class EnergyPowerBean extends BaseBean {
    private double[] power;
    /**
     * Defaults to the empty string rather than null until setPowerUnit is called.
     */
    private String powerUnit = "";
    private int currentIndex;
    private int[] year;
    private String title;

    public int getCurrentIndex() {
        return currentIndex;
    }

    /**
     * Returns the peak only when currentIndex is 0 and 0 for any other index; power {2.5, 7.1}
     * gives 7.1 at index 0 and 0 at index 1.
     */
    public double getMax() {
        if (getCurrentIndex() != 0) {
            return 0;
        }
        return getPowerMax();
    }

    public double[] getPower() {
        return power;
    }

    /**
     * Scans for the largest value starting from 0, so a null array, an empty array or all-negative
     * readings return 0; {3.0, -1.0, 5.5} returns 5.5.
     */
    public double getPowerMax() {
        double sub = 0;
        if (power != null) {
            for (int i = 0; i < power.length; i++) {
                if (power[i] > sub) {
                    sub = power[i];
                }
            }
        }
        return sub;
    }

    public String getPowerUnit() {
        return powerUnit;
    }

    public String getTitle() {
        return title;
    }

    public int[] getYear() {
        return year;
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

    public void setTitle(String title) {
        this.title = title;
    }

    public void setYear(int[] year) {
        this.year = year;
    }
}
