/*
 * Holds a priceFlag and a single flatPrice double as plain get/set pairs; both read 0 until set.
 */
package owon.sdk.entity;

public class QueryPriceFlatBean extends BaseBean {

    private int priceFlag;
    private double flatPrice;

    public double getFlatPrice() {
        return flatPrice;
    }

    public int getPriceFlag() {
        return priceFlag;
    }

    public void setFlatPrice(double flatPrice) {
        this.flatPrice = flatPrice;
    }

    public void setPriceFlag(int priceFlag) {
        this.priceFlag = priceFlag;
    }

}
