/*
 * Describes a current and a next price period, each as a flag string, a double price and a
 * currency string, along with an int priceFlag and an int countdownTime. The two periods are
 * separate fields with no link between them, so updating the current period never moves the next
 * one into its place; whatever fills the bean must set all eight values itself. Strings stay null
 * and numbers stay 0 until set.
 */
package owon.sdk.entity;

public class QueryPriceTouBean extends BaseBean {

    private int priceFlag;
    private String nextPeriodFlag;
    private double nextPeriodPrice;
    private String nextPeriodCurrency;
    private String currentPeriodFlag;
    private double currentPeriodPrice;
    private String currentPeriodCurrency;
    /**
     * A plain int with no unit attached; the bean only stores it, and it does not count down on
     * its own.
     */
    private int countdownTime;

    public int getCountdownTime() {
        return countdownTime;
    }

    public String getCurrentPeriodCurrency() {
        return currentPeriodCurrency;
    }

    public String getCurrentPeriodFlag() {
        return currentPeriodFlag;
    }

    public double getCurrentPeriodPrice() {
        return currentPeriodPrice;
    }

    public String getNextPeriodCurrency() {
        return nextPeriodCurrency;
    }

    public String getNextPeriodFlag() {
        return nextPeriodFlag;
    }

    public double getNextPeriodPrice() {
        return nextPeriodPrice;
    }

    public int getPriceFlag() {
        return priceFlag;
    }

    public void setCountdownTime(int countdownTime) {
        this.countdownTime = countdownTime;
    }

    public void setCurrentPeriodCurrency(String currentPeriodCurrency) {
        this.currentPeriodCurrency = currentPeriodCurrency;
    }

    public void setCurrentPeriodFlag(String currentPeriodFlag) {
        this.currentPeriodFlag = currentPeriodFlag;
    }

    public void setCurrentPeriodPrice(double currentPeriodPrice) {
        this.currentPeriodPrice = currentPeriodPrice;
    }

    public void setNextPeriodCurrency(String nextPeriodCurrency) {
        this.nextPeriodCurrency = nextPeriodCurrency;
    }

    public void setNextPeriodFlag(String nextPeriodFlag) {
        this.nextPeriodFlag = nextPeriodFlag;
    }

    public void setNextPeriodPrice(double nextPeriodPrice) {
        this.nextPeriodPrice = nextPeriodPrice;
    }

    public void setPriceFlag(int priceFlag) {
        this.priceFlag = priceFlag;
    }

}
